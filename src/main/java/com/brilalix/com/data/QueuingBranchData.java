/*
 * Carries one branch's queuing state: three on/off switches for ticketing and reservations, plus
 * the ticket prefix and the processing and next ticket numbers, all stored and returned unchanged.
 */
package com.brilalix.com.data;

/**
 * ticket service branch
 */
public class QueuingBranchData {

    private String branchId;
    /**
     * The switches use Boolean, not boolean, so each can be null when unset; unboxing a null one
     * in an if or into a boolean variable throws NullPointerException, so check for null first.
     */
    private Boolean enableTicketing;
    private Boolean enableReservingCounter;
    private Boolean enableReservingRM;

    private String prefix;
    /**
     * Ticket numbers are kept as strings, so no arithmetic or ordering is done on them here.
     */
    private String processingTicketNo;
    private String nextTicketNo;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getProcessingTicketNo() {
        return processingTicketNo;
    }

    public void setProcessingTicketNo(String processingTicketNo) {
        this.processingTicketNo = processingTicketNo;
    }

    public String getNextTicketNo() {
        return nextTicketNo;
    }

    public void setNextTicketNo(String nextTicketNo) {
        this.nextTicketNo = nextTicketNo;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public Boolean getEnableTicketing() {
        return enableTicketing;
    }

    public void setEnableTicketing(Boolean enableTicketing) {
        this.enableTicketing = enableTicketing;
    }

    public Boolean getEnableReservingCounter() {
        return enableReservingCounter;
    }

    public void setEnableReservingCounter(Boolean enableReservingCounter) {
        this.enableReservingCounter = enableReservingCounter;
    }

    public Boolean getEnableReservingRM() {
        return enableReservingRM;
    }

    public void setEnableReservingRM(Boolean enableReservingRM) {
        this.enableReservingRM = enableReservingRM;
    }

}
