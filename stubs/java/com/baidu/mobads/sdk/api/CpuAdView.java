// Stand-in for the Baidu mobads SDK (content side): only the members this project calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The content web page of one placement. requestData shows, on the main looper, a plain text view
 * naming the appsid, placement and custom user id; an empty appsid shows an error text.
 */
public class CpuAdView extends RelativeLayout {
    private final String appsid;
    private final int placeId;
    private final CPUWebAdRequestParam param;

    public CpuAdView(Context context, String appsid, int placeId, CPUWebAdRequestParam param) {
        super(context);
        this.appsid = appsid;
        this.placeId = placeId;
        this.param = param;
    }

    public void requestData() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                TextView page = new TextView(getContext());
                page.setText(TextUtils.isEmpty(appsid) ? "cpu error: appsid is empty"
                        : "cpu " + appsid + " " + placeId + " user " + param.customUserId);
                removeAllViews();
                addView(page);
            }
        });
    }

    public void onDestroy() {
        removeAllViews();
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
