package ad.element;

import android.view.View;

import ad.mediation.AdRequestParams.BannerRequest;

/**
 * Plain holder that links an ad view, its error code, its error message and its request object, plus
 * whether it has loaded.
 */
public class AdElementHolder {

    public View adView;
    public int errorCode;
    /**
     * Starts as false. Only setLoaded changes it, because this class never sets it on its own.
     */
    public boolean loaded = false;
    public String errorMessage;
    public BannerRequest adElement;

    public BannerRequest getAdElement() {
        return adElement;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public void setAdElement(BannerRequest adElement) {
        this.adElement = adElement;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public View getAdView() {
        return adView;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
