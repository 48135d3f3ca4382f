// Stand-in for the Adsgreat ad SDK: only the members this project calls.
package com.adsgreat.base.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.adsgreat.base.callback.AdEventListener;

import standin.PlainAdView;

/** A filled ad: its fields are built from the slot id, its view is a plain block showing its title. */
public class AdvanceNative extends AGNative {
    AdvanceNative(Context context, String slotId, AdEventListener listener) {
        super(context, slotId, listener, null);
        addView(PlainAdView.block(context, getTitle()));
    }

    public String getTitle() {
        return "adsgreat ad " + slotId;
    }

    public String getDesc() {
        return "adsgreat " + slotId;
    }

    public String getIconUrl() {
        return "adsgreat://icon/" + slotId;
    }

    public String getImageUrl() {
        return "adsgreat://image/" + slotId;
    }

    public String getButtonStr() {
        return "open";
    }

    public void registeADClickArea(ViewGroup area) {
        area.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.a(AdvanceNative.this);
            }
        });
    }
}
