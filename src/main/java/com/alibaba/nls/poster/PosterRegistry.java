/*
 * Holds a static list of server URLs for each transport and exposes the list chosen by
 * PosterFactory as activeUrls, which starts as the WebSocket list.
 */
package com.alibaba.nls.poster;

import java.util.ArrayList;

public class PosterRegistry {

    private static String defaultTag = "";
    private static String servletPath = "/speechtrans/servlet?";
    private static ArrayList<String> websocketUrls = new ArrayList<String>();
    private static ArrayList<String> httpUrls = new ArrayList<String>();
    private static String fallbackUrl = "";

    private static String pendingToken = "";
    public static ArrayList<String> activeUrls = websocketUrls;

    /**
     * The HTTP list gets two empty entries here, while the WebSocket list starts empty.
     */
    static
    {
        httpUrls.add("");
        httpUrls.add("");
    }


    /**
     * A type with no case leaves activeUrls as it was. activeUrls points at the list itself rather
     * than a copy, so later changes to that list show through.
     */
    public static void selectUrls(PosterFactory.PosterType type) {
        switch (type)
        {
            case WEBSOCKET_POSTER:
                activeUrls = websocketUrls;
                break;
            case HTTP_POSTER:
                activeUrls = httpUrls;
                break;
            default:
                break;
        }
    }
}
