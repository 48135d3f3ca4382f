package ad.mediation;

/**
 * One-shot recheck run 1 second after an ad loaded but was not enabled.
 */
public class DelayedAdCheckTask implements Runnable {

    public final FullScreenLoadListener listener;

    public DelayedAdCheckTask(FullScreenLoadListener listener) {

        this.listener = listener;
    }

    @Override
    public void run() {

        // With a null callback or an ad already released, nothing happens and the holder stays not
        // ready.
        if (this.listener.callback != null && FullScreenVideoAdHolder2.getAd(this.listener.holder) != null) {

            if (FullScreenVideoAdHolder2.getAd(this.listener.holder).isAdEnable()) {

                FullScreenVideoAdHolder2.setLoaded(this.listener.holder, true);

                FullScreenVideoAdHolder2.setLoadTime(this.listener.holder, System.currentTimeMillis());

                this.listener.callback.onReady();

            } else {

                // Still not enabled after the delay: report no fill, then drop the ad.
                FullScreenVideoAdHolder2.reportError(this.listener.holder,-2147483648, "no fill", this.listener.callback);

                this.listener.holder.release();

            }

        }

    }

}
