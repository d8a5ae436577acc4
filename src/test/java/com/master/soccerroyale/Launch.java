/*
 * Sets up fake browser packages on the Robolectric device, starts the app the way the home screen
 * does, and prints every activity the app asked to start. Call device before launch, so that the
 * app's first start already sees the installed browsers. MainActivityTest reuses both helpers, and
 * start is the manual entry point that takes its browser list from a system property.
 */
package com.master.soccerroyale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start, not a test: does the launcher's and the device's part and prints what the app opened.
 * mvn -q test -Dtest=Launch -Dbrowsers=com.android.chrome,org.mozilla.firefox
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** Installs each browser, enabled or not; the first one handles http://. */
    static void device(boolean enabled, String... browsers) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (String name : browsers) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            // Lets a caller install a browser that is present but disabled, which is how the tests
            // model a switched-off Chrome.
            info.applicationInfo.enabled = enabled;
            shadowOf(pm).installPackage(info);
        }
        if (browsers.length > 0) {
            ResolveInfo handler = new ResolveInfo();
            handler.activityInfo = new ActivityInfo();
            handler.activityInfo.packageName = browsers[0];
            handler.activityInfo.name = browsers[0] + ".Browser";
            handler.isDefault = true;
            shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), handler);
        }
    }

    /** Starts the app as the launcher does, from the manifest's MAIN/LAUNCHER entry. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        // If the manifest has no MAIN/LAUNCHER entry, this is null and the next statement throws
        // NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.master.soccerroyale");
        // setup drives the activity through create, start and resume, so anything the app starts
        // in those callbacks is already queued when this returns.
        return Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup();
    }

    @Test
    public void start() throws Exception {
        // The isEmpty check is needed because "".split(",") yields one empty name rather than
        // none; "a,b" yields two names.
        String names = System.getProperty("browsers", "");
        device(true, names.isEmpty() ? new String[0] : names.split(","));
        Activity activity = launch().get();
        ShadowActivity shadow = shadowOf(activity);
        // Pops the oldest queued start; it returns null once the queue is empty.
        Intent opened = shadow.getNextStartedActivity();
        if (opened == null) {
            System.out.println("nothing opened; the app stays on " + activity.getLocalClassName());
        }
        for (; opened != null; opened = shadow.getNextStartedActivity()) {
            // %08X prints the colour as eight hex digits, so 0xFF4285F4 prints as #FF4285F4, and a
            // missing extra prints #00000000.
            System.out.printf("opened %s in %s, toolbar colour #%08X%n", opened.getData(),
                    opened.getPackage() == null ? "no pinned package" : opened.getPackage(),
                    opened.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0));
        }
    }
}
