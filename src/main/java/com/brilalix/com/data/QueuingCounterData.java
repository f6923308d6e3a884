/*
 * Holds one queuing booking as read from a reply: status, reference, date, a timeslot, the booked
 * services, branch details, customer names and numbers, flags and a local selected mark. Two
 * static helpers turn the timeslot and the server date into display text, and a nested type holds
 * the reply to a cancel. Gson fills the fields; the helpers use no instance state, so they can
 * also format values from elsewhere.
 */
package com.brilalix.com.data;

import java.io.Serializable;
import java.util.List;

/**
 * Gson bean.
 */
public class QueuingCounterData implements Serializable {
    private String status;
    private String refNo;
    private String date;
    /**
     * Uses QueuingServiceTimeslotData's nested TimeslotData; getTimeslotString below formats a
     * value of that type.
     */
    private QueuingServiceTimeslotData.TimeslotData timeslot;
    private List<QueuingServiceData> services;
    /**
     * Integer rather than int, so an absent quota stays null and can be told apart from 0.
     */
    private Integer quota;
    private String branchId;
    private String branchName;
    private String branchAddress;
    private String firstName;
    private String lastName;
    /**
     * mobile and mobileNumber are separate fields, and each setter writes only its own, so they
     * can hold different values.
     */
    private String mobile;
    private String mobileNumber;
    /**
     * Boolean wrappers stay null when the key is absent; unboxing null in a condition throws
     * NullPointerException, so compare with Boolean.TRUE.equals or check for null first.
     */
    private Boolean isBookedAlready;
    private Boolean isFull;
    /**
     * One service name per En, Sc and Tc suffix; nothing here chooses among them.
     */
    private String serviceNameEn;
    private String serviceNameSc;
    private String serviceNameTc;
    /**
     * A primitive boolean defaulting to false; getSelected and isSelected read this same field.
     */
    private boolean selected;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public QueuingServiceTimeslotData.TimeslotData getTimeslot() {
        return timeslot;
    }

    public void setTimeslot(QueuingServiceTimeslotData.TimeslotData timeslot) {
        this.timeslot = timeslot;
    }

    public List<QueuingServiceData> getServices() {
        return services;
    }

    public void setServices(List<QueuingServiceData> services) {
        this.services = services;
    }

    public Integer getQuota() {
        return quota;
    }

    public void setQuota(Integer quota) {
        this.quota = quota;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getBranchAddress() {
        return branchAddress;
    }

    public void setBranchAddress(String branchAddress) {
        this.branchAddress = branchAddress;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public Boolean getIsBookedAlready() {
        return isBookedAlready;
    }

    public void setIsBookedAlready(Boolean isBookedAlready) {
        this.isBookedAlready = isBookedAlready;
    }

    public Boolean getIsFull() {
        return isFull;
    }

    public void setIsFull(Boolean isFull) {
        this.isFull = isFull;
    }

    public String getServiceNameEn() {
        return serviceNameEn;
    }

    public void setServiceNameEn(String serviceNameEn) {
        this.serviceNameEn = serviceNameEn;
    }

    public String getServiceNameSc() {
        return serviceNameSc;
    }

    public void setServiceNameSc(String serviceNameSc) {
        this.serviceNameSc = serviceNameSc;
    }

    public String getServiceNameTc() {
        return serviceNameTc;
    }

    public void setServiceNameTc(String serviceNameTc) {
        this.serviceNameTc = serviceNameTc;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /** "from - to" of a timeslot, "" for none. */
    public static String getTimeslotString(QueuingServiceTimeslotData.TimeslotData timeslot) {
        // A null timeslot gives "" so callers can put the result straight into text.
        if (timeslot == null) {
            return "";
        }
        // Plain concatenation, so from "09:00" and to "09:30" give "09:00 - 09:30", and a null end
        // shows as the text null.
        return timeslot.getTimeslotFrom() + " - " + timeslot.getTimeslotTo();
    }

    /** A server date (yyyy-MM-dd) as dd/MM/yyyy; the text as it is when it does not parse. */
    public static String convertDateFormat(String date) {
        // A null date gives "" rather than null.
        if (date == null) {
            return "";
        }
        try {
            // New formatters on each call, because SimpleDateFormat keeps mutable state and is not
            // thread-safe; Locale.US keeps digits ASCII. The parser is lenient by default, so
            // out-of-range fields roll over instead of failing, and parse may stop before the end
            // of the text, so anything after the date part is dropped.
            java.util.Date d = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).parse(date);
            return new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US).format(d);
        } catch (java.text.ParseException e) {
            // Text that does not start with a yyyy-MM-dd date, such as one already in dd/MM/yyyy
            // form, comes back unchanged.
            return date;
        }
    }

    /** The reply to a cancel. */
    public static class QueuingCancelResultData implements Serializable {
        /**
         * This cancel reply carries status as well as returnCode and refNo, unlike the cancel type
         * nested in QueuingTicketData.
         */
        private String returnCode;
        private String refNo;
        private String status;

        public String getReturnCode() {
            return returnCode;
        }

        public void setReturnCode(String returnCode) {
            this.returnCode = returnCode;
        }

        public String getRefNo() {
            return refNo;
        }

        public void setRefNo(String refNo) {
            this.refNo = refNo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
