package com.jalrovan.hybridlocationservice.measurement;

import com.jalrovan.hybridlocationservice.data.ApSignal;

/**
 * One access point reading as the services build it; the engine reads it as an ApSignal.
 */
public class Measurement extends ApSignal {
}
