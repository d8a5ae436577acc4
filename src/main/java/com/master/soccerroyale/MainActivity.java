/*
 * Opens a fixed landing page in a Custom Tab with a colored toolbar when the activity is created
 * and each time it returns to the foreground, so the activity sits behind the tab. openURL pins
 * the com.android.chrome package when appInstalledOrNot finds it installed and enabled, and
 * otherwise lets the system pick the handler. The mCreated flag links onCreate and onResume so
 * that a fresh start launches the tab once, not twice. openURLwithCallbacks binds to the Custom
 * Tabs service, warms it and launches the same page through a session whose callbacks log events.
 */
package com.master.soccerroyale;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsCallback;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public class MainActivity extends AppCompatActivity {
    /**
     * Set only when the service connection delivers a client, and set back to null on disconnect.
     */
    CustomTabsClient mClient;
    // Set by onCreate, which opens the page, so that the onResume right after it does not.
    private boolean mCreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpay);
        openURL();
        // Must come after openURL so that the onResume running next sees true and skips a second
        // launch.
        mCreated = true;
    }

    /**
     * Leaving out super.onBackPressed makes back do nothing, so the activity is not finished and
     * stays under the tab.
     */
    @Override
    public void onBackPressed() {


    }

    @Override
    public void onResume(){
        super.onResume();
        // onResume also runs right after onCreate, which has opened the page already; each later
        // return from the tab opens the page anew.
        if (!mCreated) {
            openURL();
        }
        // Cleared on every resume so only the first resume after creation is skipped; for example:
        // create (launch), resume (skip), tab closed, resume (launch).
        mCreated = false;
    }

    private void openURLwithCallbacks(){
    // Each override writes its argument to the error log under the "callbacks" tag and changes no
    // state.
    final CustomTabsCallback myCallback = new CustomTabsCallback() {
            @Override
            public void onNavigationEvent(int navigationEvent, Bundle extras) {
                Log.e("callbacks", String.valueOf(navigationEvent));
            }
            @Override
            public void extraCallback(String callbackName, Bundle args) {
                Log.e("callbacks", String.valueOf(callbackName));
            }
            @Override
            public void onMessageChannelReady(Bundle extras) {
                Log.e("callbacks", String.valueOf(extras));
            }
            @Override
            public void onPostMessage(String message, Bundle extras) {
                Log.e("callbacks", message);
            }
            @Override
            public void onRelationshipValidationResult(int relation, Uri requestedOrigin,
                                                       boolean result, Bundle extras) {
                Log.e("callbacks", String.valueOf(extras));
            }
        };



    // Connect to the Chrome Custom Tabs service.
    CustomTabsClient.bindCustomTabsService(this, "com.android.chrome", new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                //Pre-warming
                mClient = client;
                // Warmup with flags 0 readies the browser before launch, and mayLaunchUrl below
                // tells the session which URL is likely to load.
                mClient.warmup(0L);
                CustomTabsSession mCustomTabsSession = mClient.newSession(myCallback);
                mCustomTabsSession.mayLaunchUrl(Uri.parse("https://www.google.com"), null, null);
                CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                intentBuilder.setToolbarColor(getResources().getColor(R.color.blueGoogle));
                CustomTabsIntent mCustomTabsIntent = intentBuilder.build();
                // MainActivity.this is needed because a bare this inside the anonymous connection
                // would be the connection object.
                mCustomTabsIntent.launchUrl(MainActivity.this, Uri.parse("https://game-landing.example/soccerroyale.html"));
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mClient = null;
            }
    });
}




    private void openURL(){
        boolean applicationInstalledOrNot;

        try{
            applicationInstalledOrNot = appInstalledOrNot("com.android.chrome");
            Intent viewIntent =
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://"));
            String defaultBrowserPackageName;
            ResolveInfo resolveInfo =
                    getPackageManager().resolveActivity(viewIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // When no activity resolves, resolveInfo is null, so this line throws the
            // NullPointerException caught below and no tab opens.
            defaultBrowserPackageName = resolveInfo.activityInfo.packageName;


            CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
            intentBuilder.setToolbarColor(getResources().getColor(R.color.blueGoogle));
            CustomTabsIntent mCustomTabsIntent = intentBuilder.build();

            appInstalledOrNot(defaultBrowserPackageName);

            // Open in Chrome when it is installed, otherwise in the default Custom Tabs handler
            if (applicationInstalledOrNot) {
                // Setting the package sends the launch straight to that app rather than letting
                // the system resolve the handler.
                mCustomTabsIntent.intent.setPackage("com.android.chrome");
                mCustomTabsIntent.launchUrl(this, Uri.parse("https://game-landing.example/soccerroyale.html"));
            }else {
                // Builds a fresh intent with the same toolbar color and no package, so the system
                // chooses which app shows the page.
                CustomTabsIntent.Builder intentBuilder2 = new CustomTabsIntent.Builder();
                intentBuilder2.setToolbarColor(getResources().getColor(R.color.blueGoogle));
                CustomTabsIntent mCustomTabsIntent2 = intentBuilder2.build();
                mCustomTabsIntent2.launchUrl(this, Uri.parse("https://game-landing.example/soccerroyale.html"));
            }


        }
        catch (NullPointerException ex){

        }
    }

    /**
     * Returns true only when the package exists and its ApplicationInfo is enabled; a missing
     * package throws NameNotFoundException and gives false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            if (info.enabled){
                app_installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;

    }
}
