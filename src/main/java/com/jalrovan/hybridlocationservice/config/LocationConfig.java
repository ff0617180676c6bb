package com.jalrovan.hybridlocationservice.config;

/**
 * The settings screen's name for common.LocationConfig.
 */
public class LocationConfig extends com.jalrovan.hybridlocationservice.common.LocationConfig {
}
