package com.jalmezo.sdk;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;

import com.obnotix.sdk.AppCollapse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Run by CrashTest in a child JVM: sets up AppCollapse, whose context prints the activity it is
 * asked to start, then crashes in native code.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeCrashChild {

    @Test
    public void crash() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AppCollapse.getInstance().appCollapseInit(new ContextWrapper(game) {
            @Override
            public void startActivity(Intent intent) {
                System.out.println("started " + intent.getComponent().getClassName());
                System.out.flush();
            }
        });
        AppCollapse.getInstance().Exception();
    }

    /** Run with no native library on the path: the Java crash handler is set up all the same. */
    public static class WithoutLibrary {
        @Test
        public void setUp() {
            AppCollapse.getInstance().appCollapseInit(null);
            assertSame(AppCollapse.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        }
    }
}
