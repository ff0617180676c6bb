/*
 * Runs one speech session over a WebSocketClient. connect stores the credentials and opens a fresh
 * socket. The send*Request methods send buildRequest's JSON under a command and set connected from
 * whether that send succeeded. handleTextMessage turns server frames into a session id, a ready
 * signal or a result. Audio and commands go out only while connected; while paused, audio collects
 * in pending under its own lock, and flush sends it as one binary frame. finish flushes before it
 * sends the finish command, so held audio always precedes it.
 */
package com.alibaba.nls.poster;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.nls.client.SpeechResults.TextResult;
import com.alibaba.nls.client.core.config.RecognitionConfig;
import com.alibaba.nls.client.core.poster.socket.WebSocketClient;
import com.alibaba.nls.codec.SpeechEncoder;
import com.alibaba.nls.util.SdkConfig;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Speech session over a WebSocket. Every request is a JSON text frame with a "command"; audio goes
 * as binary frames. The server's text frames carry "status", "ack", "id", "bytes" and "result".
 * The server URL is the first of PosterRegistry.activeUrls, or the second once a 302 has been seen.
 * A session that drops before its final result is resumed by the next connect with its id.
 */
public class WebSocketPoster extends BasePoster {

    /**
     * Static, so it is shared by every instance: once it is true, every later connect picks the
     * second URL.
     */
    static boolean redirected = false;

    boolean resumingSession;
    boolean connected;
    boolean running;

    WebSocketClient client;
    private String tag, token, args1, args2, args3;
    private String sessionId;
    private boolean paused;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final SpeechEncoder encoder = new SpeechEncoder();

    public WebSocketPoster(Context ctx, RecognitionConfig opts) {
        super(ctx, opts);
        encoder.create(true);
    }

    @Override
    public void connect(String tag, String token, String args1, String args2, String args3) {
        this.tag = tag;
        this.token = token;
        this.args1 = args1;
        this.args2 = args2;
        this.args3 = args3;
        // An unfinished session is resumed rather than started again.
        resumingSession = sessionId != null;
        // With two active URLs and redirected true, index 1 selects the second. With a single URL
        // the size check fails, and a null url is handed to WebSocketClient.
        int index = redirected ? 1 : 0;
        String url = PosterRegistry.activeUrls.size() > index ? PosterRegistry.activeUrls.get(index) : null;
        // Set before the client exists, so running is already true while the connect is still in
        // progress.
        running = true;
        // Each connect makes a new client and replaces the field; only stop closes a client.
        client = new WebSocketClient(url, new WebSocketCallbacks(this));
        client.connect();
    }

    JSONObject buildRequest() {
        JSONObject request = new JSONObject();
        request.put("version", SdkConfig.protocolVersion);
        request.put("app", tag);
        request.put("token", token);
        // Always a three-element list in the order args1, args2, args3, with null entries kept.
        request.put("args", Arrays.asList(args1, args2, args3));
        return request;
    }

    void sendRecognizeRequest(JSONObject request) {
        open("start", request);
    }

    void sendTtsRequest(JSONObject request) {
        open("synthesize", request);
    }

    void sendResumeRequest(JSONObject request) {
        // Relies on sessionId still holding the unfinished session's id, which connect recorded in
        // resumingSession.
        request.put("id", sessionId);
        open("resume", request);
    }

    private void open(String command, JSONObject request) {
        request.put("command", command);
        // connected is the result of client.send, so a failed opening send leaves sendAudio and
        // sendCommand refusing everything.
        connected = client.send(request.toJSONString());
    }

    /** Start and resume acknowledgements make the listener ready; any other frame is a result. */
    void handleTextMessage(String message) {
        JSONObject json = JSONObject.parseObject(message);
        String ack = json.getString("ack");
        String id = json.getString("id");
        // All three acknowledgements store the server's id as the session to resume and post a
        // TYPE 1 message, but only when a listener is set; none of them reaches sendTextResult.
        if ("start".equals(ack) || "resume".equals(ack) || "synthesize".equals(ack)) {
            sessionId = id;
            if (listener != null) {
                Message msg = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putInt("TYPE", 1);
                msg.setData(data);
                msg.sendToTarget();
            }
            return;
        }
        // A finish acknowledgement clears the id, so the next connect starts a new session instead
        // of resuming; the frame still goes on to be delivered as a result.
        if ("finish".equals(ack)) {
            sessionId = null;
        }
        // fastjson's getIntValue yields 0 for a missing key, so a frame without "bytes" or
        // "status" reports 0.
        sendTextResult(new TextResult(json.getString("result"), json.getIntValue("bytes")), json.getIntValue("status"), id);
    }

    @Override
    public boolean sendAudio(ByteArrayOutputStream buffer, boolean encode) {
        // Before the opening request has been sent, audio is refused with false rather than held
        // in pending.
        if (!connected) {
            return false;
        }
        byte[] data = buffer.toByteArray();
        if (encode && encoder.isEncoderReady()) {
            // Reads the buffer as 16-bit little-endian PCM: 640 bytes become 320 samples, and an
            // odd trailing byte is dropped.
            short[] pcm = new short[data.length / 2];
            ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
            // encode returns the number of bytes it wrote, and copyOf trims the frame to that
            // length. If it returns 100, a 100-byte frame is sent. When the encoder is not ready,
            // the raw PCM bytes are sent.
            byte[] out = new byte[data.length + 1];
            data = Arrays.copyOf(out, encoder.encode(pcm, 0, pcm.length, out));
        }
        // Shares the lock with flush, so audio written while paused is always picked up by the
        // next flush. The method returns true even though nothing was sent yet.
        synchronized (pending) {
            if (paused) {
                pending.write(data, 0, data.length);
                return true;
            }
        }
        // The send happens outside the lock, so a slow send does not block pause or flush.
        return client.send(data);
    }

    @Override
    public void pause() {
        synchronized (pending) {
            paused = true;
        }
    }

    /** Sends the audio held back while paused. */
    @Override
    public void resume() {
        synchronized (pending) {
            paused = false;
        }
        // paused is cleared first, so any audio arriving after the flush goes straight to the
        // socket.
        flush();
    }

    @Override
    public void flush() {
        byte[] held;
        synchronized (pending) {
            // The copy and the reset happen under one lock, so each held byte is sent at most
            // once. When not connected, the copy is dropped, because pending is already empty.
            held = pending.toByteArray();
            pending.reset();
        }
        if (held.length > 0 && connected) {
            client.send(held);
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void sendText(String text) {
        // The text travels as the params of a "text" command and is sent only while connected.
        sendCommand("text", text, false);
    }

    @Override
    public boolean sendCommand(String command, String params, boolean encode) {
        if (!connected) {
            return false;
        }
        JSONObject frame = new JSONObject();
        frame.put("command", command);
        frame.put("params", params);
        return client.send(frame.toJSONString());
    }

    @Override
    public void sendControl(boolean start, String bizParams) {
        sendCommand(start ? "control_start" : "control_stop", bizParams, false);
    }

    @Override
    public void finish() {
        // Flushing first puts held audio ahead of the finish command. paused is left as it was, so
        // audio arriving later is still held.
        flush();
        sendCommand("finish", null, false);
    }

    @Override
    public void stop() {
        // client is null until the first connect.
        if (client != null) {
            client.close();
        }
        // Clearing the id means the next connect starts a new session rather than resuming this
        // one.
        sessionId = null;
        super.stop();
    }
}
