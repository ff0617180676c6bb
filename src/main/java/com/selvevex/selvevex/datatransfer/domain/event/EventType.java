/*
 * Maps a push's stateId string to a constant and, through it, to the event class that a message of
 * that kind is read into.
 */
package com.selvevex.selvevex.datatransfer.domain.event;

/**
 * The push messages the app acts on, by their "stateId", each with the event class it is bound to.
 */
public enum EventType {

    /**
     * UNDEFINED has no event class, so getEventClass returns null for an unknown stateId, and
     * callers must check for that before using it.
     */
    UNDEFINED(null),
    ENTER_PARKING(EnterParkingEvent.class),
    LEAVE_PARKING(LeaveParkingEvent.class),
    LOCK_CHANGE(LockChangeEvent.class);

    private Class<?> eventClass;

    EventType(Class<?> eventClass) {
        this.eventClass = eventClass;
    }

    public Class<?> getEventClass() {
        return eventClass;
    }

    /**
     * Exact, case-sensitive match on the name. Null or anything unmatched gives UNDEFINED.
     */
    public static EventType instanceOf(String stateId) {
        for (EventType t : EventType.values()) {
            if (t.name().equals(stateId)) {
                return t;
            }
        }
        return UNDEFINED;
    }
}
