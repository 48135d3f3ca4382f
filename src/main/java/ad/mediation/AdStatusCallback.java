/*
 * Callback pair that reports either a URL or an error message.
 */
package ad.mediation;

public interface AdStatusCallback {

    void onSuccess(String url);

    void onFailure(String errorMsg);
}
