/*
 * Builds a poster for a transport type, keeps the newest one in a static field and points
 * PosterRegistry's active URL list at the same type.
 */
package com.alibaba.nls.poster;

import android.content.Context;

import com.alibaba.nls.client.core.config.RecognitionConfig;

public class PosterFactory {

    private static Poster instance = null;
    public static PosterType defaultType = PosterType.WEBSOCKET_POSTER;


    public static Poster createPoster(Context context, RecognitionConfig config, PosterType type){

        // Drops the previous instance first. Only WEBSOCKET_POSTER builds a poster, so any other
        // type returns null, although the URL list is still switched.
        instance = null;
        switch (type)
        {
            case WEBSOCKET_POSTER:
                instance = new WebSocketPoster(context, config);
                break;
            default:
                break;
        }

        PosterRegistry.selectUrls(type);

        return instance;
    }

    public static Poster create(Context context, RecognitionConfig config) {
        return createPoster(context, config, defaultType);
    }

    /**
     * Acts on the poster from the latest createPoster call.
     */
    public static void finishCurrent() {
        instance.finish();
    }

    public enum PosterType {
        HTTP_POSTER,
        WEBSOCKET_POSTER
    }
}
