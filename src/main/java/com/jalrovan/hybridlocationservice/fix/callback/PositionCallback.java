package com.jalrovan.hybridlocationservice.fix.callback;

import com.jalrovan.hybridlocationservice.fix.LocationFix;

/**
 * Callback receiving location fixes.
 */
public interface PositionCallback {
    /**
     * Called with a location fix
     * @param locationFix Location fix
     */
    void onPositionFix(LocationFix locationFix);
}
