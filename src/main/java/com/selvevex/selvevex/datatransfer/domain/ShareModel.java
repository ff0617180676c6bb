/*
 * Plain holder for space-sharing settings: start and end times as text, repeat periods and
 * excluded dates as string lists, a list of TimeEvent ranges and an untyped charge-standard value.
 * Unlike most of the other models, it is not Serializable, so it cannot go into an Intent as a
 * Serializable extra.
 */
package com.selvevex.selvevex.datatransfer.domain;

import com.selvevex.selvevex.datatransfer.domain.event.TimeEvent;
import java.util.List;

/**
 * The settings under which a user shares their own space.
 */
public class ShareModel {

    private String startTime;
    private String endTime;
    private List<String> repetitionPeriod;
    private List<String> unsharedDate;
    private List<TimeEvent> timeBoths;
    /**
     * Typed as Object, so any value can be stored, and a reader must cast it to whatever the
     * writer put in.
     */
    private Object chargeStandardRequests;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<String> getRepetitionPeriod() {
        return repetitionPeriod;
    }

    public void setRepetitionPeriod(List<String> repetitionPeriod) {
        this.repetitionPeriod = repetitionPeriod;
    }

    public List<String> getUnsharedDate() {
        return unsharedDate;
    }

    public void setUnsharedDate(List<String> unsharedDate) {
        this.unsharedDate = unsharedDate;
    }

    public List<TimeEvent> getTimeBoths() {
        return timeBoths;
    }

    public void setTimeBoths(List<TimeEvent> timeBoths) {
        this.timeBoths = timeBoths;
    }

    public Object getChargeStandardRequests() {
        return chargeStandardRequests;
    }

    public void setChargeStandardRequests(Object chargeStandardRequests) {
        this.chargeStandardRequests = chargeStandardRequests;
    }
}
