/*
 * Mutable bean holding one interval's start and end as strings; nothing here parses or checks the
 * format, or that start comes before end.
 */
package com.selvevex.selvevex.datatransfer.domain.event;

/**
 * A time interval, start and end as "HH:mm".
 */
public class TimeEvent {

    private String start;
    private String end;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
