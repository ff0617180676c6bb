/*
 * The engine-bound scan report: a Measurement with a count and a sequence number.
 */
package com.jalrovan.hybridlocationservice.common.report;

import com.jalrovan.hybridlocationservice.common.model.Measurement;

/**
 * The scan report the services hand to the position engine.
 */
public class MeasurementReport extends Measurement {
    private byte count;
    private int sequence;

    public void setCount(byte count) {
        this.count = count;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setMeasurements(com.jalrovan.hybridlocationservice.measurement.Measurement[] measurements) {
        // The array keeps its runtime type, so storing a plain ApSignal into getScans() throws
        // ArrayStoreException.
        setScans(measurements);
    }
}
