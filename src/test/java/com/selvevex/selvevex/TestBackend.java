/*
 * Shared by the activity tests: start a StandInServer on a free port and point ApiConfig at it,
 * store a signed-in state as login would, and poll a condition while driving the main looper.
 */
package com.selvevex.selvevex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvevex.backend.StandInServer;
import com.selvevex.selvevex.common.util.PreferenceStore;
import com.selvevex.selvevex.datatransfer.ApiConfig;

import java.util.concurrent.Callable;

/** Starts the stand-in backend for a test and signs the seed user in, as a finished login leaves it. */
public final class TestBackend {

    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer(StandInServer.DEFAULT_DATA);
        // start(0) returns the port the server bound, and that port becomes the base URL of every
        // API call.
        ApiConfig.setBaseUrl("http://localhost:" + server.start(0));
        return server;
    }

    public static void signIn(StandInServer server) {
        // The guide flag is set too, so a splash routed after signIn skips the guide.
        PreferenceStore.getInstance().put("User_Guide", true);
        PreferenceStore.getInstance().put("JWT",
                server.store.login(server.store.users.get("13800000000")).getString("jwt"));
    }

    /** Runs the main looper until the condition holds (the replies come from HTTP threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // At most 3000 rounds of 10 ms, about 30 s, each idling the main looper so posted replies
        // get handled. The final assert checks the condition once more and fails the test on
        // timeout.
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
