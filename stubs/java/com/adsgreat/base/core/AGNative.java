// Stand-in for the Adsgreat ad SDK: only the members this project calls.
package com.adsgreat.base.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.adsgreat.base.callback.AdEventListener;

/** An ad view: reports b (shown) when attached and a (clicked) when clicked. */
public class AGNative extends FrameLayout {
    final String slotId;
    final AdEventListener listener;
    private final String errorsMsg;

    AGNative(Context context, String slotId, AdEventListener listener, String errorsMsg) {
        super(context);
        this.slotId = slotId;
        this.listener = listener;
        this.errorsMsg = errorsMsg;
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                AGNative.this.listener.a(AGNative.this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (errorsMsg == null) listener.b(this);
    }

    public String getErrorsMsg() {
        return errorsMsg;
    }
}
