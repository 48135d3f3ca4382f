// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp.act;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPVideoCardListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The draw (full-screen vertical) player. It plays nothing: it shows a plain view and keeps the
 * playlist it was opened with.
 */
public class DPDrawPlayActivity extends Activity {

    /**
     * The playlist and listeners of the last h call; items do not fit in an Intent.
     */
    public static List<Object> sItems = new ArrayList<>();
    public static IDPVideoCardListener sListener;
    public static IDPAdListener sAdListener;

    /**
     * Opens the player on items, starting at position.
     */
    public static void h(List<?> items, String adCodeId, String nativeAdCodeId, int position, String scene,
                         IDPVideoCardListener listener, IDPAdListener adListener, int topPadding) {
        sItems = items == null ? new ArrayList<>() : new ArrayList<Object>(items);
        sListener = listener;
        sAdListener = adListener;
        Application app;
        try {
            app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return;
        }
        if (app == null) {
            return;
        }
        Intent intent = new Intent(app, DPDrawPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ad_code_id", adCodeId);
        intent.putExtra("native_ad_code_id", nativeAdCodeId);
        intent.putExtra("position", position);
        intent.putExtra("scene", scene);
        intent.putExtra("top_padding", topPadding);
        app.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new View(this));
    }
}
