/*
 * Robolectric tests that pin down what the launched app starts. The app should view a fixed page
 * with a toolbar colour, name Chrome as the package only when Chrome is enabled, and start nothing
 * when no browser is installed. It should also reopen the page after a return and should not
 * finish on back. Each test installs its browsers through Launch.device before calling
 * Launch.launch.
 */
package com.master.soccerroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final Uri PAGE = Uri.parse("https://game-landing.example/soccerroyale.html");

    /**
     * Consumes exactly one queued start. If nothing was started, tab is null and the first
     * assertion throws, failing the test.
     */
    private static Intent tab(ShadowActivity shadow) {
        Intent tab = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(PAGE, tab.getData());
        // Default 0 makes a missing colour extra fail this check instead of passing silently.
        assertEquals(0xFF4285F4, tab.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0));
        return tab;
    }

    @Test
    public void startOpensThePageInChrome() throws Exception {
        Launch.device(true, "com.android.chrome");
        assertEquals("com.android.chrome", tab(shadowOf(Launch.launch().get())).getPackage());
    }

    @Test
    public void startPinsNoPackageWhenChromeIsDisabled() throws Exception {
        Launch.device(true, "org.mozilla.firefox");
        Launch.device(false, "com.android.chrome");
        assertNull(tab(shadowOf(Launch.launch().get())).getPackage());
    }

    @Test
    public void startWithNoBrowserOpensNothingAndStays() throws Exception {
        Activity activity = Launch.launch().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void returnOpensThePageAgain() throws Exception {
        Launch.device(true, "com.android.chrome");
        ActivityController<? extends Activity> app = Launch.launch();
        ShadowActivity shadow = shadowOf(app.get());
        tab(shadow);
        // Confirms the first start queued only one page.
        assertNull(shadow.getNextStartedActivity());
        // Simulates leaving the app and coming back; the page is expected to be started a second
        // time.
        app.pause().stop().restart().start().resume();
        tab(shadow);
    }

    @Test
    public void backIsConsumed() throws Exception {
        Activity activity = Launch.launch().get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
