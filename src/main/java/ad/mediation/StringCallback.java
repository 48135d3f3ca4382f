/*
 * Single-method callback that hands one string result back to its caller.
 */
package ad.mediation;

@SuppressWarnings("WeakerAccess")
public interface StringCallback {
    void onResult(String result);
}
