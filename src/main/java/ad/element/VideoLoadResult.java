/*
 * Holds one full-screen video load outcome: the request object, a loaded flag that starts false,
 * and an error code and message. The fields are public and also reachable through getters and
 * setters, which do no checks, so callers decide which fields are meaningful.
 */
package ad.element;

import ad.mediation.AdRequestParams;

public class VideoLoadResult {

    public int errorCode;

    public AdRequestParams.FullScreenVideoRequest ad;

    public String errorMessage;

    public boolean loaded = false;

    public AdRequestParams.FullScreenVideoRequest getAd() {
        return ad;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setAd(AdRequestParams.FullScreenVideoRequest ad) {
        this.ad = ad;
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

    public boolean isLoaded() {
        return loaded;
    }

}
