/*
 * Drives a WebSocketPoster built by PosterFactory under Robolectric, recording each listener
 * callback as a string so a test can assert the order of ready, text results and finished. setUp
 * puts a main and a fallback URL in the static PosterRegistry, and tearDown clears them and the
 * static redirected flag, because both outlive a single test. Callbacks are delivered on the main
 * looper, so each step is followed by idle() before anything is asserted. The tests cover a full
 * session, the encoder on its own, the switch to the second server after a refused connect, and
 * resuming a dropped session.
 */
package com.alibaba.nls.poster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.nls.client.SpeechResults.BinaryResult;
import com.alibaba.nls.client.SpeechResults.TextResult;
import com.alibaba.nls.client.core.config.RecognitionConfig;
import com.alibaba.nls.client.core.poster.socket.WebSocketClient;
import com.alibaba.nls.codec.SpeechEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebSocketPosterTest {

    /**
     * Text events record code and biz, so an expected run such as "[text 1000 finished, finished]"
     * is compared as a single string.
     */
    static class Recorder implements PosterListener {
        final List<String> events = new ArrayList<>();
        final List<TextResult> results = new ArrayList<>();

        @Override
        public void onTextResult(TextResult response, int code, String biz) {
            events.add("text " + code + " " + biz);
            results.add(response);
        }

        @Override
        public void onBinaryResult(BinaryResult response, int code, String biz) {
            events.add("binary");
        }

        @Override
        public void onReady() {
            events.add("ready");
        }

        @Override
        public void onFinished() {
            events.add("finished");
        }
    }

    private final Recorder recorder = new Recorder();
    private WebSocketPoster poster;

    @Before
    public void setUp() {
        // Order matters: the first URL is the main server and the second is the one used after a
        // redirect.
        PosterRegistry.activeUrls.add("ws://speech.local/main");
        PosterRegistry.activeUrls.add("ws://speech.local/fallback");
        poster = (WebSocketPoster) PosterFactory.create(RuntimeEnvironment.getApplication(), new RecognitionConfig());
        poster.setListener(recorder);
    }

    @After
    public void tearDown() {
        PosterRegistry.activeUrls.clear();
        // Static state; it is reset so the redirect test cannot change where later tests connect.
        WebSocketPoster.redirected = false;
    }

    private static ByteArrayOutputStream audio(int n) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // n zero bytes; only the length matters to these tests, for example 320 bytes give 160
        // samples.
        out.write(new byte[n], 0, n);
        return out;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, where the poster delivers its callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sessionSendsAudioAndFinishes() {
        poster.connect("app", "token", null, null, null);
        idle();
        assertTrue(poster.isConnected());
        assertTrue(poster.sendAudio(audio(320), true));
        poster.pause();
        // Sent while paused. The expected 261 below is 161 for the first chunk plus these 100
        // bytes, so the paused audio is still counted, at its raw 100 bytes.
        poster.sendAudio(audio(100), false);
        poster.resume();
        poster.finish();
        idle();

        // Exactly four callbacks: ready, the session result, the finish result with code 1000,
        // then finished.
        assertEquals(4, recorder.events.size());
        assertEquals("ready", recorder.events.get(0));
        // The session id follows "session-"; the resume test compares this same event across
        // reconnects.
        assertTrue(recorder.events.get(1).startsWith("text 200 session-"));
        assertEquals("[text 1000 finished, finished]", recorder.events.subList(2, 4).toString());
        assertEquals(161 + 100, recorder.results.get(0).audioBytes); // 160 samples encoded, with their count
        assertEquals("", recorder.results.get(0).text);
        // After finish the poster is disconnected and refuses more audio.
        assertFalse(poster.isConnected());
        assertFalse(poster.sendAudio(audio(10), false));
    }

    @Test
    public void encoderEncodesTheRequestedSlice() {
        SpeechEncoder encoder = new SpeechEncoder();
        assertTrue(encoder.create(true));
        byte[] out = new byte[3];
        // Encodes two samples starting at index 2; the return value counts the bytes written, and
        // two samples give three just as 160 gave 161 above.
        assertEquals(3, encoder.encode(new short[] {0x100, 0x200, 0x300, 0x400, 0x500}, 2, 2, out));
        assertArrayEquals(new byte[] {2, 3, 4}, out);
        encoder.release();
    }

    @Test
    public void redirectSwitchesToTheSecondServer() {
        // Only the next connect is refused with 302; the second connect goes through.
        WebSocketClient.refuseNextWith(302);
        poster.connect("app", "token", null, null, null);
        idle();
        // A refused connect reports code -3 with a null biz, then finished, and never ready.
        assertEquals("[text -3 null, finished]", recorder.events.toString());
        assertTrue(WebSocketPoster.redirected);

        poster.setListener(recorder);
        poster.connect("app", "token", null, null, null);
        idle();
        // client and its url are package-visible fields, read directly from this package.
        assertEquals("ws://speech.local/fallback", poster.client.url);
        assertTrue(poster.isConnected());
    }

    @Test
    public void droppedSessionIsResumedWithItsId() {
        poster.connect("app", "token", null, null, null);
        idle();
        poster.sendAudio(audio(200), false);
        poster.sendControl(true, "biz");
        // Closes from the client side with 1006 to act as a lost connection; the poster reports
        // that code and reason.
        poster.client.disconnect(1006, "lost");
        idle();
        // Index 1 is the session result that followed ready.
        String session = recorder.events.get(1);
        assertEquals("[text 1006 lost, finished]", recorder.events.subList(2, 4).toString());

        recorder.events.clear();
        poster.setListener(recorder);
        poster.connect("app", "token", null, null, null);
        idle();
        // Reconnecting after the abnormal close sets resumingSession.
        assertTrue(poster.resumingSession);
        poster.sendAudio(audio(50), false);
        poster.finish();
        idle();
        // The resumed session keeps the first id; the new connection counted only its own audio.
        assertEquals(session, recorder.events.get(1));
        // results was not cleared together with events, so after the first connection's two text
        // results, index 2 belongs to the resumed session; 50 shows the 200 bytes sent before the
        // drop are not carried over.
        assertEquals(50, recorder.results.get(2).audioBytes);
    }
}
