/*
 * Checks that a JPush custom-message broadcast becomes an EnterParkingEvent on the default
 * EventBus, carrying the mapId and parkId from the message extras. It also checks that nothing is
 * posted for an unknown stateId, or while the PUSH_SWITCH preference is false. Each test instance
 * registers itself on the bus and collects every EnterParkingEvent it receives into a list. push
 * builds the broadcast and drains the main looper, so delivery has finished before the assertions
 * run.
 */
package com.selvevex.selvevex.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selvevex.selvevex.common.util.PreferenceStore;
import com.selvevex.selvevex.datatransfer.domain.event.EnterParkingEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushReceiverTest {

    /**
     * Events delivered to onEvent, in arrival order; it starts empty in every test because JUnit
     * makes a fresh instance per test method.
     */
    public final List<Object> received = new ArrayList<>();

    @Subscribe
    public void onEvent(EnterParkingEvent event) {
        received.add(event);
    }

    @Before
    public void setUp() {
        // Registration must happen before push, or the posted event never reaches this instance's
        // onEvent.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Turns the switch back on, so a test that turned it off does not silence push handling in
        // later tests that share the preference store.
        PreferenceStore.getInstance().put("PUSH_SWITCH", true);
    }

    private void push(String extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        intent.putExtra("cn.jpush.android.MESSAGE", "msg");
        intent.putExtra("cn.jpush.android.EXTRA", extras);
        app.sendBroadcast(intent);
        // Runs the queued broadcast delivery on the main looper; without this the receiver may not
        // have run by the time the assertions check the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void customMessagePostsItsEventOnTheDefaultBus() {
        push("{\"stateId\":\"ENTER_PARKING\",\"mapId\":\"12\",\"parkId\":\"p7\"}");
        assertEquals(1, received.size());
        EnterParkingEvent event = (EnterParkingEvent) received.get(0);
        assertEquals("12", event.getMapId());
        assertEquals("p7", event.getParkId());
    }

    @Test
    public void unknownStateOrSwitchedOffPostsNothing() {
        // The unknown stateId is pushed while the switch is still on, so its empty result shows
        // the state filter at work, not the switch.
        push("{\"stateId\":\"SOMETHING_ELSE\"}");
        PreferenceStore.getInstance().put("PUSH_SWITCH", false);
        push("{\"stateId\":\"ENTER_PARKING\",\"mapId\":\"12\"}");
        assertTrue(received.isEmpty());
    }
}
