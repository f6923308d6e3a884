/*
 * Holds a queuing customer's title, first and last name and mobile number split into a country
 * code and the number itself. Two setters write the same mobile field.
 */
package com.brilalix.com.data;

import java.io.Serializable;

/**
 * Gson bean.
 */
public class QueuingCustomerData implements Serializable {
    private String title;
    private String firstName;
    private String lastName;
    private String mobileCountryCode;
    /**
     * Only this field holds the number; there is no separate mobileNumber field.
     */
    private String mobileNo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMobileCountryCode() {
        return mobileCountryCode;
    }

    public void setMobileCountryCode(String mobileCountryCode) {
        this.mobileCountryCode = mobileCountryCode;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * Writes mobileNo, so setMobileNo and setMobileNumber change the same value and the last call
     * wins. Gson sets fields directly, not through setters, so a JSON key named mobileNumber does
     * not reach this field.
     */
    public void setMobileNumber(String mobileNumber) {
        this.mobileNo = mobileNumber;
    }
}
