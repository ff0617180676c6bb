// Stand-in for the NLS client core's WebSocket client: no network. The frames go to a loopback
// peer on this machine, which recognises nothing: it counts the audio bytes it is sent and
// answers each JSON text frame with {"status":200,"ack":<its command>,"id":<session id, the
// frame's own "id" or a new one>,
// "bytes":<audio bytes so far>,"result":""}; after a "finish" frame it closes (1000). Every
// callback arrives on the main looper. refuseNextWith lets a test make the next handshake fail
// with an HTTP status.
package com.alibaba.nls.client.core.poster.socket;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import org.apache.http.client.HttpResponseException;

import java.io.IOException;

public class WebSocketClient {

  public interface SocketCallback {
    void onOpen();

    void onBinaryMessage(byte[] bytes);

    void onTextMessage(String message);

    void onDisconnect(int code, String reason);

    void onError(Exception ex);
  }

  private static int refusal;
  private static int sessions;

  public final String url;
  private final SocketCallback callback;
  private final Handler peer = new Handler(Looper.getMainLooper());
  private boolean open;
  private int audioBytes;
  private String session;

  public static void refuseNextWith(int httpStatus) {
    refusal = httpStatus;
  }

  public WebSocketClient(String url, SocketCallback callback) {
    this.url = url;
    this.callback = callback;
  }

  public void connect() {
    final int status = refusal;
    refusal = 0;
    peer.post(() -> {
      if (url == null || url.isEmpty()) {
        callback.onError(new IOException("no server address"));
      } else if (status != 0) {
        callback.onError(new HttpResponseException(status, "handshake refused"));
      } else {
        open = true;
        callback.onOpen();
      }
    });
  }

  public synchronized boolean send(byte[] data) {
    if (open) {
      audioBytes += data.length;
    }
    return open;
  }

  public synchronized boolean send(String text) {
    if (!open) {
      return false;
    }
    JSONObject frame = JSONObject.parseObject(text);
    final String command = frame.getString("command");
    JSONObject reply = new JSONObject();
    reply.put("status", 200);
    reply.put("ack", command);
    if (frame.containsKey("id")) {
      session = frame.getString("id");
    } else if (session == null) {
      session = "session-" + (++sessions);
    }
    reply.put("id", session);
    reply.put("bytes", audioBytes);
    reply.put("result", "");
    final String answer = reply.toJSONString();
    peer.post(() -> {
      if (open) {
        callback.onTextMessage(answer);
      }
    });
    if ("finish".equals(command)) {
      disconnect(1000, "finished");
    }
    return true;
  }

  public void close() {
    disconnect(1000, "closed");
  }

  /** Ends the connection from the peer's side with the given close code. */
  public void disconnect(final int code, final String reason) {
    peer.post(() -> {
      if (open) {
        open = false;
        callback.onDisconnect(code, reason);
      }
    });
  }
}
