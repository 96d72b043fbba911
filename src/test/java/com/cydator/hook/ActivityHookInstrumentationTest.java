/*
 * Checks that the hook swallows the pause and stop of the one activity whose name it targets and
 * runs the stop action once, while other activities still receive their lifecycle calls. Target
 * counts its own onPause and onStop calls so the test can see which callbacks were delivered.
 */
package com.cydator.hook;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selrelor.sdk.TestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import kotlin.Unit;

public class ActivityHookInstrumentationTest extends TestBase {
    public static class Target extends Activity {
        int paused, stopped;

        @Override
        protected void onPause() {
            super.onPause();
            paused++;
        }

        @Override
        protected void onStop() {
            super.onStop();
            stopped++;
        }
    }

    /**
     * The subclass has a different class name but the same counters.
     */
    public static class Other extends Target {
    }

    @Test
    public void skipsTargetPauseAndStopOnce() {
        Target t = Robolectric.buildActivity(Target.class).setup().get();
        Target o = Robolectric.buildActivity(Other.class).setup().get();
        int[] n = {0};
        ActivityHookInstrumentation h = ActivityHookInstrumentation.Companion.getInstance();
        h.setTargetActivityName(t.getLocalClassName());
        h.setOnStopAction(() -> {
            n[0]++;
            return Unit.INSTANCE;
        });
        h.callActivityOnPause(t);
        h.callActivityOnStop(t);
        assertEquals(0, t.paused + t.stopped);
        assertEquals(1, n[0]);
        h.callActivityOnPause(o);
        h.callActivityOnStop(o);
        // A second stop of the target is delivered normally and does not run the action again, so
        // both the skip and the action happen only once.
        h.callActivityOnStop(t);
        assertEquals(2, o.paused + o.stopped);
        assertEquals(1, t.stopped);
        assertEquals(1, n[0]);
    }
}
