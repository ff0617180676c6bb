/*
 * The read-only view of an engine position that the services consume.
 */
package com.jalrovan.hybridlocationservice.common.report;

/**
 * The position engine's result as the services read it (common.model.Position).
 */
public interface PositionResult {
    float getX();

    float getY();

    String getFloor();

    float getConfidence();

    String getMapName();
}
