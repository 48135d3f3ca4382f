package ad.element;

import android.view.View;

import ad.mediation.AdRequestParams.ImageRequest;

/**
 * Plain holder that links an ad view, its list position, its unit id and its request object, plus
 * whether it has been shown.
 */
public class AdElementHolder {

    public View adView;
    public int position;
    /**
     * Starts as false. Only setShown changes it, because this class never sets it on its own.
     */
    public boolean shown = false;
    public String adUnitId;
    public ImageRequest adElement;

    public ImageRequest getAdElement() {
        return adElement;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public void setAdElement(ImageRequest adElement) {
        this.adElement = adElement;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public int getPosition() {
        return position;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public View getAdView() {
        return adView;
    }

    public boolean isShown() {
        return shown;
    }
}
