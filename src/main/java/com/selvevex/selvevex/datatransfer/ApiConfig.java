/*
 * Holds the server base address in static fields that the network code reads on each call, so a
 * change made through setBaseUrl applies to the next request without a restart.
 */
package com.selvevex.selvevex.datatransfer;

/**
 * The backend's address. One base serves the JSON API, payments and web pages, so every name the
 * code reads holds the same value; setBaseUrl (the settings screen) changes them all.
 */
public class ApiConfig {

    /** When true, WeChat pay does nothing. */
    public static boolean testMode = false;

    public static String serverUrl;
    public static String jsonApiUrl;
    public static String API_BASE;
    public static String payServerUrl;
    public static String baseUrl;
    public static String webUrl;

    static {
        // Runs when the class loads, so every field is set before any request reads it.
        setBaseUrl("http://localhost:8080");
    }

    public static void setBaseUrl(String url) {
        serverUrl = jsonApiUrl = API_BASE = payServerUrl = baseUrl = webUrl = url;
    }
}
