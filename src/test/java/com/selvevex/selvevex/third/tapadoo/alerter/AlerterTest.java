package com.selvevex.selvevex.third.tapadoo.alerter;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.selvevex.selvevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AlerterTest {

    @Test
    public void alertShowsOverTheActivityAndHidesAfterItsDuration() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View decor = activity.getWindow().getDecorView();
        Alert alert = Alerter.create(activity).a("msg").a(R.color.colorPrimary).setDuration(1000).show();
        Alert infinite = Alerter.create(activity).a("stays").show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertSame(decor, alert.getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(alert.getParent());
        assertSame(decor, infinite.getParent());
    }
}
