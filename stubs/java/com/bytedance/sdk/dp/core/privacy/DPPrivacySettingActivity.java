// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp.core.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.base.AppContext;

/**
 * The SDK's privacy settings screen; it shows nothing.
 */
public class DPPrivacySettingActivity extends Activity {

    public static void start() {
        Context context = AppContext.get();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DPPrivacySettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
