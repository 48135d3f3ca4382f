/*
 * Pairs an AdResponse typed to NativeViewRequest with a View, read and written through plain
 * accessors.
 */
package ad.element;

import android.view.View;

import ad.mediation.AdRequestParams;

public class BannerViewHolder extends AdResponse<AdRequestParams.NativeViewRequest> {

    public View view;

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
