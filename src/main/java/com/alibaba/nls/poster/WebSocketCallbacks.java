/*
 * Adapts WebSocketClient events to a WebSocketPoster by reading and writing its fields directly.
 * On open it sends the first request, and incoming frames go out as binary results or to the
 * poster's text handler. Disconnect and error both clear the running and connected flags, resume
 * the poster and queue the end message. BasePoster's handler delivers these to the listener later,
 * on the main thread.
 */
package com.alibaba.nls.poster;

import com.alibaba.nls.client.SpeechResults.BinaryResult;
import com.alibaba.nls.client.core.log.DebugLog;
import com.alibaba.nls.client.core.log.Log2;
import com.alibaba.nls.client.core.poster.socket.WebSocketClient;

import org.apache.http.client.HttpResponseException;

class WebSocketCallbacks implements WebSocketClient.SocketCallback {
    final WebSocketPoster owner;

    WebSocketCallbacks(WebSocketPoster owner) {
        this.owner = owner;
    }

    @Override
    public void onOpen() {
        // TTS mode takes priority. Otherwise resumingSession chooses which recognition request
        // opens the session.
        if((!this.owner.resumingSession) && (!this.owner.ttsMode))
            this.owner.sendRecognizeRequest(this.owner.buildRequest());
        else if(this.owner.ttsMode)
        {
            this.owner.sendTtsRequest(this.owner.buildRequest());
        } else {
            this.owner.sendResumeRequest(this.owner.buildRequest());
        }
    }

    @Override
    public void onBinaryMessage(byte[] bytes) {
        BinaryResult result = new BinaryResult();
        result.data = bytes;
        // Code 2 is the FLAG that makes BasePoster's handler call onBinaryResult; the ID is an
        // empty string.
        this.owner.sendBinaryResult(result, 2, "");
    }

    @Override
    public void onTextMessage(String message) {
        DebugLog.info("WebSocket", "Message received:" + message);
        this.owner.handleTextMessage(message);
    }

    @Override
    public void onDisconnect(int code, String reason) {
        Log2.info("WebSocket", "disconnect code : " + code + " reason " + reason);
        // The close code and reason are reported only while the poster still counts as connected,
        // so a disconnect after onError has cleared the flag adds no result. Both branches send
        // the same result and differ only in the log line.
        if (this.owner.connected)
            if(!this.owner.ttsMode) {
                DebugLog.debug("WebSocket", "TEXT disconnect! ");
                this.owner.sendTextResult(null, code, reason);
            }
            else {
                DebugLog.debug("WebSocket", "tts disconnect! ");
                this.owner.sendTextResult(null, code, reason);
        }
        this.owner.resume();
        // Clears both flags under this callback's own lock, the same lock onError uses.
        synchronized (this) {
            this.owner.running = false;
            this.owner.connected = false;
        }
        this.owner.sendEndMessage();
    }

    @Override
    public void onError(Exception ex) {
        DebugLog.error("WebSocket", "on error:" + ex.toString());
        if ((ex instanceof HttpResponseException)) {
            HttpResponseException resError = (HttpResponseException)ex;
            // A 302 sets the static redirected flag shared by every WebSocketPoster; other errors
            // leave it as it is.
            if (resError.getStatusCode() == 302) {
                WebSocketPoster.redirected = true;
            }
        }
        synchronized (this) {
            this.owner.running = false;
            this.owner.connected = false;
        }
        if (!this.owner.ttsMode){
            // Errors are reported with code -3 and no result in both modes, followed by the end
            // message as in onDisconnect.
            this.owner.sendTextResult(null, -3, null);
        } else {
            DebugLog.error("WebSocket", "tts onError,  " + ex.getMessage());
            this.owner.sendTextResult(null, -3, null);
        }
        this.owner.resume();
        this.owner.sendEndMessage();
    }
}
