package com.fentalix.inland.sdk.adcontent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import ad.element.AdCallbacks;
import ad.element.AdSdk;

/**
 * Full-screen splash shown between news reads; it closes when the ad ends or fails.
 */
public class NewsSplashActivity extends Activity {

    public static final String KEY_SPLASH_UNIT_ID = "BUNDLE_SPLASH_UNIT_ID";

    public FrameLayout container;
    public String splashUnitId;

    public static void start(Context context, String splashUnitId) {
        if (context == null || TextUtils.isEmpty(splashUnitId)) {
            return;
        }
        Intent intent = new Intent(context, NewsSplashActivity.class);
        intent.putExtra(KEY_SPLASH_UNIT_ID, splashUnitId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        splashUnitId = getIntent().getStringExtra(KEY_SPLASH_UNIT_ID);
        AdSdk.Splash.load(this, splashUnitId, container, new AdCallbacks.TimeoutAdListener() {
            @Override
            public void onTimeout() {
                finish();
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdTimeOver() {
                finish();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdSkip() {
                finish();
            }

            @Override
            public void onAdClosedByUser() {
                // SplashAdManager calls this right after the show; the splash ends on skip, time over, timeout or error
            }

            @Override
            public void onError(int errorCode, String msg) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdSdk.Splash.destroy(this, splashUnitId);
    }
}
