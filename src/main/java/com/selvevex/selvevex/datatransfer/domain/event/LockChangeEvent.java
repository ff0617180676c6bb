package com.selvevex.selvevex.datatransfer.domain.event;

/**
 * Pushed when a space lock opens or closes.
 */
public class LockChangeEvent {
}
