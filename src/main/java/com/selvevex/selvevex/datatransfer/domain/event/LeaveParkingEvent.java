package com.selvevex.selvevex.datatransfer.domain.event;

/**
 * Pushed when the user's car leaves a park.
 */
public class LeaveParkingEvent {
}
