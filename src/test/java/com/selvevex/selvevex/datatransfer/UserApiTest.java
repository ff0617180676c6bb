/*
 * Calls UserApi against a fresh StandInServer and inspects the Message each call posts to a
 * Handler on the main looper. arg1 marks the outcome and obj carries the server's message text. A
 * refused connection yields what 900 with arg1 of -1. The handler copies each message into
 * replies, because the looper recycles the original after handleMessage returns. reply() pumps the
 * looper until a reply is there and requires exactly one.
 */
package com.selvevex.selvevex.datatransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selvevex.backend.StandInServer;
import com.selvevex.selvevex.common.util.PreferenceStore;
import com.selvevex.selvevex.datatransfer.client.UserApi;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account calls through HttpClient against the stand-in backend, and the reply envelope rules. */
@RunWith(RobolectricTestRunner.class)
public class UserApiTest {

    private static final String PHONE = "13800000000";

    private StandInServer server;
    private final List<Message> replies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(Message.obtain(msg));
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(StandInServer.DEFAULT_DATA);
        ApiConfig.setBaseUrl("http://localhost:" + server.start(0));
        // Each test starts with no token.
        PreferenceStore.getInstance().put("JWT", "");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits for the reply on the main looper, as the app's handlers get it. */
    private Message reply() throws InterruptedException {
        // Polls for up to 1000 rounds of 10 ms. It then requires exactly one reply, so a missing
        // or a doubled post fails the test.
        for (int i = 0; i < 1000 && replies.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, replies.size());
        return replies.remove(0);
    }

    @Test
    public void businessFailureCarriesMessage() throws Exception {
        UserApi.login(PHONE, "wrong", handler);
        Message login = reply();
        // A wrong password is a business failure: arg1 is neither 1 nor -1, the value a network
        // failure gives, and obj holds the server's error text.
        assertNotEquals(1, login.arg1);
        assertNotEquals(-1, login.arg1);
        assertEquals("手机号或密码错误", login.obj);

        // Still no token, so the server itself refuses getUserInfo and answers with its sign-in
        // message.
        PreferenceStore.getInstance().put("JWT", "");
        UserApi.getUserInfo(handler);
        Message info = reply();
        assertNotEquals(1, info.arg1);
        assertEquals("请先登录", info.obj);
    }

    @Test
    public void serverDownIsNetworkFailure() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once leaves a port that nothing listens on, so
        // the call's connection is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        ApiConfig.setBaseUrl("http://localhost:" + port);
        UserApi.getUserInfo(handler);
        Message info = reply();
        assertEquals(900, info.what);
        assertEquals(-1, info.arg1);
        assertTrue(info.obj instanceof String);
    }
}
