/*
 * A launch screen that starts DashBoard 300 ms after creation. If phone-state permission is
 * granted, it stores a device id, falling back to ANDROID_ID when the stored id is empty. Then,
 * when the PreferenceManager enabled flag is off, it sets that flag, takes a 10-minute wake lock
 * and records launch time, locale, time and screen size into GameConfig and preferences. Otherwise
 * it finishes at once. onDestroy releases any wake lock that is still held.
 */
package com.torbenia.callbreak;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.utils.GameConfig;
import com.utils.PreferenceManager;

import java.util.Locale;

public class Login extends Activity {
    private GameConfig config = GameConfig.getInstance();
    /**
     * Set by onResume and cleared by onPause, so the DashBoard branch in onResume runs only if
     * onResume fires again with no onPause in between.
     */
    boolean resumedOnce = false;
    PowerManager.WakeLock wakeLock;
    static int systemUiFlags;

    public void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= 19) {


            systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;

            getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
            final View decorView = getWindow().getDecorView();
            decorView
                    .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                        @Override
                        public void onSystemUiVisibilityChange(int i) {
                            decorView.setSystemUiVisibility(systemUiFlags);
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the whole process is killed, so no other activity in it
        // survives.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @SuppressLint({"InvalidWakeLockTag", "MissingPermission"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        hideSystemUi();

        // Posted before any early return, so the switch to DashBoard happens whether or not the
        // permission check below passes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Login.this, DashBoard.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
            }
        }, 300);

        TelephonyManager tm = (TelephonyManager) Login.this.getSystemService(TELEPHONY_SERVICE);

        // Without the permission none of the preference or config setup runs, but the delayed
        // DashBoard start still fires.
        if (androidx.core.content.ContextCompat.checkSelfPermission(Login.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        PreferenceManager.setDeviceId(tm.getDeviceId());

        if (PreferenceManager.getStoredDeviceId().equals("")) {

            PreferenceManager.setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        }

        if (!PreferenceManager.isEnabled()) {
            PreferenceManager.setEnabled(true);

            // Uses the since-boot clock, which keeps counting in deep sleep and is unaffected by
            // wall-clock changes.
            config.launchTime = SystemClock.elapsedRealtime();
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // FULL_WAKE_LOCK keeps the screen and CPU on; it is held only on this branch, so
            // onDestroy checks for null.
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WAKELOCK");
            // onDestroy releases the lock; the timeout releases it after 600000 ms otherwise.
            wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            PreferenceManager.setUserLanguage(Locale.getDefault().getLanguage());
            PreferenceManager.setLdate(System.currentTimeMillis());

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;

            // Pixel height goes into designWidth and pixel width into designHeight: a 720x1280
            // portrait display gives designWidth 1280 and designHeight 720.
            config.designWidth = height;
            config.designHeight = width;

        } else {
            // The runnable posted above is not cancelled here, so it still runs after this finish.
            PreferenceManager.ignoreFlag(false);

            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);


        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // wakeLock is null unless the enabled-flag branch ran, and isHeld is false once the
        // 10-minute timeout has passed.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the flag so the next onResume only re-arms it instead of launching DashBoard.
        resumedOnce = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumedOnce) {
            Intent i = new Intent(this, DashBoard.class);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);


        } else {
            resumedOnce = true;
        }

    }

}
