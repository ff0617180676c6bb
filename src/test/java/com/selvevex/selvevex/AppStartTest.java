package com.selvevex.selvevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selvevex.backend.StandInServer;
import com.selvevex.selvevex.common.util.PreferenceStore;
import com.selvevex.selvevex.ui.account.LoginActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The app's start as the launcher runs it: splash routing, the guide and the main shell. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
        MainActivity.exitPending = false;
    }

    private String routeFromSplash() {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(flash.isFinishing());
        return shadowOf(flash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashRoutesToGuideThenLoginThenMain() {
        assertEquals(GuideActivity.class.getName(), routeFromSplash());
        PreferenceStore.getInstance().put("User_Guide", true);
        assertEquals(LoginActivity.class.getName(), routeFromSplash());
        TestBackend.signIn(server);
        assertEquals(MainActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void guideShowsEnterOnLastPageAndOpensLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, guide.enterButton.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, guide.enterButton.getVisibility());
        guide.enterButton.performClick();
        assertTrue(PreferenceStore.getInstance().getBoolean("User_Guide", false));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void mainShellSwitchesTabsLoadsUserAndFirstBackGoesHome() throws Exception {
        TestBackend.signIn(server);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, main.contentPager.getAdapter().getCount());
        main.findViewById(R.id.rb_park).performClick();
        assertEquals(1, main.contentPager.getCurrentItem());
        main.findViewById(R.id.rb_my).performClick();
        assertEquals(2, main.contentPager.getCurrentItem());
        // 4 s after start the user is fetched and shown on the "my" tab
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        final TextView name = main.findViewById(R.id.tv_my_name);
        TestBackend.waitUntil(() -> "演示用户".equals(name.getText().toString()));
        assertEquals("京A12345", MainActivity.plateNum);

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, main.contentPager.getCurrentItem());
        assertEquals(main.getString(R.string.exit_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.exitPending);
    }
}
