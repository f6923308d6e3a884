/*
 * Holds one date's queuing timeslots: the date string, a nullable isBookedAlready flag, and a list
 * of TimeslotData, each with an id, from and to times as strings, and an Integer quota.
 */
package com.brilalix.com.data;

import java.util.List;

/**
 * queuing service timeslot
 */
public class QueuingServiceTimeslotData {

    private String date;
    private Boolean isBookedAlready;
    private List<TimeslotData> timeslots;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Boolean getIsBookedAlready() {
        return isBookedAlready;
    }

    public void setIsBookedAlready(Boolean isBookedAlready) {
        this.isBookedAlready = isBookedAlready;
    }

    /**
     * Returns the stored list reference, so changes made through it affect this object.
     */
    public List<TimeslotData> getTimeslots() {
        return timeslots;
    }

    public void setTimeslots(List<TimeslotData> timeslots) {
        this.timeslots = timeslots;
    }

    /**
     * A static nested class, so instances are created without an outer QueuingServiceTimeslotData;
     * timeslotFrom and timeslotTo are not parsed or compared here.
     */
    public static class TimeslotData {

        private String timeslotId;
        private String timeslotFrom;
        private String timeslotTo;
        /**
         * Integer rather than int, so quota is null when unset, and auto-unboxing it then throws
         * NullPointerException.
         */
        private Integer quota;

        public String getTimeslotId() {
            return timeslotId;
        }

        public void setTimeslotId(String timeslotId) {
            this.timeslotId = timeslotId;
        }

        public String getTimeslotFrom() {
            return timeslotFrom;
        }

        public void setTimeslotFrom(String timeslotFrom) {
            this.timeslotFrom = timeslotFrom;
        }

        public String getTimeslotTo() {
            return timeslotTo;
        }

        public void setTimeslotTo(String timeslotTo) {
            this.timeslotTo = timeslotTo;
        }

        public Integer getQuota() {
            return quota;
        }

        public void setQuota(Integer quota) {
            this.quota = quota;
        }

    }

}
