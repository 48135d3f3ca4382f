/*
 * Deferred readiness check that FullScreenLoadListener posts to the main looper when a freshly
 * loaded ad is not yet enabled. If the ad is now enabled, it marks the holder loaded, stamps the
 * load time and signals onReady; otherwise it reports no fill and releases the holder. With a null
 * callback or no stored ad it does nothing.
 */
package ad.mediation;

public class DelayedAdCheckTask implements Runnable {

    public final FullScreenLoadListener listener;

    public DelayedAdCheckTask(FullScreenLoadListener listener) {

        this.listener = listener;
    }

    @Override
    public void run() {

        if (this.listener.callback != null && KsFullScreenVideoAdHolder.getAd(this.listener.holder) != null) {

            if (KsFullScreenVideoAdHolder.getAd(this.listener.holder).isAdEnable()) {

                KsFullScreenVideoAdHolder.setLoaded(this.listener.holder, true);

                KsFullScreenVideoAdHolder.setLoadTime(this.listener.holder, System.currentTimeMillis());

                this.listener.callback.onReady();

            } else {

                KsFullScreenVideoAdHolder.reportError(this.listener.holder,Integer.MIN_VALUE, "no fill", this.listener.callback);

                this.listener.holder.release();

            }

        }

    }

}
