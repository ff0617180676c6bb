/*
 * Checks PaymentService's refused-order path against a fresh StandInServer. Replies go to a
 * Handler on its own HandlerThread and are copied into a blocking queue, so pay() can wait with a
 * timeout instead of pumping the main looper. PayTask.lastOrder is static; it is cleared first, so
 * a null afterwards shows that no order reached PayTask.
 */
package com.selvevex.selvevex.datatransfer.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.selvevex.backend.StandInServer;
import com.selvevex.selvevex.common.util.PreferenceStore;
import com.selvevex.selvevex.datatransfer.ApiConfig;
import com.selvevex.selvevex.datatransfer.domain.BillType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PaymentServiceTest {

    private StandInServer server;
    private HandlerThread thread;
    private final BlockingQueue<Message> replies = new LinkedBlockingQueue<>();
    private Handler handler;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(StandInServer.DEFAULT_DATA);
        ApiConfig.setBaseUrl("http://localhost:" + server.start(0));
        thread = new HandlerThread("replies");
        thread.start();
        // Messages are copied because the looper recycles each one after handleMessage.
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        };
    }

    @After
    public void tearDown() {
        server.stop();
        thread.quit();
        // Clears the token so a later test starts signed out.
        PreferenceStore.getInstance().put("JWT", "");
    }

    private Message pay() throws InterruptedException {
        // The activity is built without running its lifecycle.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        new PaymentService().startPayment("5.00", BillType.PARKING_CONSUMPTION, "京A12345", activity, handler);
        // poll returns null if no reply arrives within 20 s.
        return replies.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void refusedOrderReportsFailure() throws Exception {
        PayTask.lastOrder = null;
        Message reply = pay();
        // The refused order must come back with what 303 while no order is ever handed to PayTask.
        assertEquals(303, reply.what);
        assertNull(PayTask.lastOrder);
    }
}
