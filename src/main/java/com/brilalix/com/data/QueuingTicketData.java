/*
 * Holds a queuing ticket as read from a reply: reference and return code, branch details, the
 * ticket number and the number now being processed, three timestamps as text, a service
 * availability flag, a list of branches and the customer's names and mobile number. Members are
 * plain getters and setters; a nested type holds the reply to a cancel.
 */
package com.brilalix.com.data;

import java.io.Serializable;
import java.util.List;

/**
 * Gson bean.
 */
public class QueuingTicketData implements Serializable {
    private String refNo;
    private String returnCode;
    private String branchId;
    private String branchName;
    private String branchAddress;
    /**
     * ticketNo and processingTicketNo are strings, so any gap between them needs parsing by the
     * reader.
     */
    private String ticketNo;
    private String processingTicketNo;
    /**
     * All three times stay as the server's text; nothing here parses or compares them.
     */
    private String lastUpdateTime;
    private String ticketDateTime;
    private String currentDateTime;
    /**
     * A primitive boolean, so an absent key reads as false; getTicketSrvAvailable and
     * isTicketSrvAvailable both return it.
     */
    private boolean ticketSrvAvailable;
    /**
     * branches is null, not empty, when absent, and serializing this object also needs
     * QueuingBranchData to be serializable.
     */
    private List<QueuingBranchData> branches;
    private String firstName;
    private String lastName;
    /**
     * A single mobileNumber field here, unlike QueuingCounterData, which keeps both mobile and
     * mobileNumber.
     */
    private String mobileNumber;

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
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

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getProcessingTicketNo() {
        return processingTicketNo;
    }

    public void setProcessingTicketNo(String processingTicketNo) {
        this.processingTicketNo = processingTicketNo;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getTicketDateTime() {
        return ticketDateTime;
    }

    public void setTicketDateTime(String ticketDateTime) {
        this.ticketDateTime = ticketDateTime;
    }

    public String getCurrentDateTime() {
        return currentDateTime;
    }

    public void setCurrentDateTime(String currentDateTime) {
        this.currentDateTime = currentDateTime;
    }

    public boolean getTicketSrvAvailable() {
        return ticketSrvAvailable;
    }

    public void setTicketSrvAvailable(boolean ticketSrvAvailable) {
        this.ticketSrvAvailable = ticketSrvAvailable;
    }

    public List<QueuingBranchData> getBranches() {
        return branches;
    }

    public void setBranches(List<QueuingBranchData> branches) {
        this.branches = branches;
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

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public boolean isTicketSrvAvailable() {
        return ticketSrvAvailable;
    }

    /** The reply to a cancel. */
    public static class QueuingCancelResultData implements Serializable {
        /**
         * This type has no status field, unlike QueuingCounterData.QueuingCancelResultData; both
         * share the same simple name, so code using both must qualify them with the outer class.
         */
        private String returnCode;
        private String refNo;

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
    }
}
