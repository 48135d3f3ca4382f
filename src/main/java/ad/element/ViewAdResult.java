/*
 * Ad result for draw requests that also carries a list of views, set and read through plain
 * accessors.
 */
package ad.element;

import android.view.View;

import ad.mediation.AdRequestParams;

import java.util.List;

public class ViewAdResult extends AdResponse<AdRequestParams.DrawRequest> {

    public List<View> views;

    public void setViews(List<View> views) {
        this.views = views;
    }

    public List<View> getViews() {
        return views;
    }

}
