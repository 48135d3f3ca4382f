/*
 * Wraps one Ad instance for full-screen video. load destroys any previous ad, creates a new one
 * and starts loading with a listener that tracks readiness in the loaded and loadTime fields. In
 * that listener, f sets both fields, a and b clear them before forwarding dismiss or show, and c
 * clears them and reports an error. show calls through only when isReady sees a loaded ad younger
 * than CACHE_EXPIRE_MS.
 */
package ad.mediation;

import android.app.Activity;

import com.lechuan.midunovel.nativead.Ad;
import com.lechuan.midunovel.nativead.AdCallBack;

public class FoxFullScreenVideoLoader {

    /** 缓存过期时间：30分钟 */
    public static final long CACHE_EXPIRE_MS = 30 * 60 * 1000;

    public Ad ad;

    /**
     * Set only by f; cleared by resetState from a, b, c, destroy and each load.
     */
    public boolean loaded = false;

    public long loadTime = 0;

    public FoxFullScreenVideoLoader(Activity activity) {
    }

    private AdCallBack createAdCallback(final AdCallbacks.FullScreenVideoCallback callback) {
        return new AdCallBack() {

            @Override
            public void a() {
                resetState();
                if (callback != null) {
                    callback.onAdDismiss();
                }
            }

            // Clearing state before forwarding onAdShow makes a shown ad read as not ready until
            // the next load.
            @Override
            public void b() {
                resetState();
                if (callback != null) {
                    callback.onAdShow(null);
                }
            }

            @Override
            public void c() {
                notifyError(Integer.MIN_VALUE, "onFailedToReceiveAd", callback);
            }

            @Override
            public void d() {

            }

            @Override
            public void e() {

            }

            // loaded is set between onLoaded and onReady, so a handler running inside onReady
            // already sees isReady return true.
            @Override
            public void f() {
                if (callback != null) {
                    callback.onLoaded();
                }

                loaded = true;
                loadTime = System.currentTimeMillis();

                if (callback != null) {
                    callback.onReady();
                }
            }

            @Override
            public void g() {

            }

            @Override
            public void h() {

            }

        };
    }

    private void notifyError(int codeNoFill, String noFill, AdCallbacks.FullScreenVideoCallback callback) {
        resetState();

        if (callback != null) {
            callback.onError(codeNoFill, noFill);
        }
    }

    private void resetState() {
        loaded = false;
        loadTime = 0;
    }

    public void destroy() {
        resetState();

        if (ad != null) {
            ad.destroy();
        }
        ad = null;
    }

    /**
     * Every load first destroys the current ad, so the holder carries at most one Ad at a time;
     * appKey and pid go to the Ad constructor.
     */
    public void load(Activity activity, String appKey, String pid, final AdCallbacks.FullScreenVideoCallback callback) {
        // reset state
        destroy();

        ad = new Ad(appKey, pid);

        ad.init(activity, null, 2, createAdCallback(callback));
        ad.loadAd(activity, true);
    }

    public boolean show(Activity activity) {
        if (!isReady()) {
            return false;
        }

        ad.show();

        return true;
    }

    /**
     * Example: with loadTime at 0 ms, an elapsed 1,800,001 ms exceeds 30*60*1000 = 1,800,000, so
     * the ad has expired. At exactly 1,800,000 ms it is still ready, because the comparison is
     * strict.
     */
    public boolean isReady() {
        boolean timeout = (System.currentTimeMillis() - loadTime) > CACHE_EXPIRE_MS;
        return ad != null && loaded && !timeout;
    }

}
