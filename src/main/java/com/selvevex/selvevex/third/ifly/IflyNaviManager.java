/*
 * Process-wide speech helper: one instance tied to the application context, with a TextToSpeech
 * engine that init starts and release tears down.
 */
package com.selvevex.selvevex.third.ifly;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;

import java.util.Locale;

/**
 * 导航语音播报：通过系统TextToSpeech朗读导航提示
 */
public class IflyNaviManager implements AMapNaviListener, TextToSpeech.OnInitListener {
    private static IflyNaviManager instance;
    private final Context context;
    private TextToSpeech tts;

    private IflyNaviManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized IflyNaviManager getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored until release clears
        // the instance.
        if (instance == null) {
            instance = new IflyNaviManager(context);
        }
        return instance;
    }

    /**
     * 初始化语音引擎
     */
    public void init() {
        if (tts == null) {
            // The engine starts asynchronously; until onInit reports success, the language is
            // unset and the engine may not be ready to speak.
            tts = new TextToSpeech(context, this);
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS && tts != null) {
            tts.setLanguage(Locale.CHINESE);
        }
    }

    /**
     * 播报文本，打断正在播报的内容
     */
    public void speak(String text) {
        if (tts != null) {
            // QUEUE_FLUSH drops anything still queued; the text's hash code serves as the
            // utterance id.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(text.hashCode()));
        }
    }

    /**
     * 释放语音引擎
     */
    public void release() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        synchronized (IflyNaviManager.class) {
            // Cleared under the class lock, the same lock the synchronized getInstance holds, so
            // the next getInstance builds a fresh manager.
            instance = null;
        }
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
    }
}
