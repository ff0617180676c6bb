/*
 * Contract for a transport that connects with a tag, a token and three arguments, streams audio,
 * text or commands, reports to a PosterListener and is ended by stop, cancel or finish.
 */
package com.alibaba.nls.poster;

import java.io.ByteArrayOutputStream;

public interface Poster {

    void setListener(PosterListener listener);

    void connect(String tag, String token, String args1, String args2, String args3);

    void stop();

    boolean sendAudio(ByteArrayOutputStream buffer, boolean encode);

    void pause();

    void resume();

    boolean isConnected();

    void sendText(String text);

    boolean sendCommand(String command, String params, boolean encode);

    void cancel();

    void sendControl(boolean start,String bizParams);

    void finish();

    void flush();
}
