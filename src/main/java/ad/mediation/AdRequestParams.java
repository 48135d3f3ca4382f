/*
 * Holds the parameters of one ad request per ad kind as mutable objects. AdRequestBase carries the
 * slot code id, platform type, test flag and a float timeout, and each nested subclass adds only
 * what its kind needs, such as a count, a size, a template id or a splash container. Each subclass
 * has a static create() that returns a fresh instance, which callers fill through setters or the
 * public fields. Adapters such as GdtAdAdapter read the values back through the getters and
 * forward them to platform loaders.
 */
package ad.mediation;

import android.view.ViewGroup;

/**
 * Plain mutable request holders; fields are public and setters do no validation except the count
 * caps in NativeRequest and FeedRequest.
 */
public class AdRequestParams {
    /**
     * Every request kind below extends this class, so an adapter can read code id, test mode and
     * timeout from any request without knowing its subtype.
     */
    public static class AdRequestBase {
        /**
         * platformType is the adapter key AdPlatformManager dispatches on; the ad count is in the
         * count fields declared in subclasses.
         */
        public int platformType;
        /**
         * GdtAdAdapter uses this value as the key of its per-slot loader maps, so two requests
         * with the same code id share one cached loader.
         */
        public String codeId;
        public boolean testMode;
        public float timeout;

        public String getCodeId() {
            return codeId;
        }

        public int getPlatformType() {
            return platformType;
        }

        public float getTimeout() {
            return timeout;
        }

        public boolean isTestMode() {
            return testMode;
        }

        public void setCodeId(String codeId) {
            this.codeId = codeId;
        }

        public void setTestMode(boolean testMode) {
            this.testMode = testMode;
        }

        public void setPlatformType(int platformType) {
            this.platformType = platformType;
        }

        public void setTimeout(float timeout) {
            this.timeout = timeout;
        }
    }

    /**
     * Adds no fields; create() gives a request that carries only the base values.
     */
    public static class PlainRequest extends AdRequestBase {
        public static PlainRequest create() {
            return new PlainRequest();
        }
    }

    public static class RewardVideoRequest extends AdRequestBase {
        /**
         * Defaults to 0 here, unlike DrawRequest, NativeRequest and FeedRequest, where it defaults
         * to 1.
         */
        public int count;
        /**
         * GdtAdAdapter forwards this unchanged to the reward video loader; nothing here checks it
         * for null.
         */
        public String templateId;

        public static RewardVideoRequest create() {
            return new RewardVideoRequest();
        }

        public String getTemplateId() {
            return templateId;
        }

        public int getCount() {
            return count;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Has the same count and template fields as RewardVideoRequest but is a separate subclass, so
     * one cannot be passed where the other is expected.
     */
    public static class NativeExpressRequest extends AdRequestBase {
        public int count;
        public String templateId;

        public static NativeExpressRequest create() {
            return new NativeExpressRequest();
        }

        public String getTemplateId() {
            return templateId;
        }

        public int getCount() {
            return count;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    public static class BannerRequest extends AdRequestBase {
        /**
         * Kept as a float here, but GdtAdAdapter casts it to int before loading, so 320.9 reaches
         * the banner loader as 320.
         */
        public float width;
        public float height;
        /**
         * Defaults to 0, and the setter stores any value unchanged.
         */
        public int count;

        public static BannerRequest create() {
            return new BannerRequest();
        }

        public float getHeight() {
            return height;
        }

        public int getCount() {
            return count;
        }

        public float getWidth() {
            return width;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setWidth(float width) {
            this.width = width;
        }
    }

    public static class DrawRequest extends AdRequestBase {
        /**
         * Draw sizes are ints, unlike the float sizes of the banner, native, feed and native view
         * requests.
         */
        public int width;
        public int height;
        /**
         * Defaults to one ad; unlike NativeRequest, the setter here does not cap the value.
         */
        public int count = 1;

        public static DrawRequest create() {
            return new DrawRequest();
        }

        public int getCount() {
            return count;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    public static class NativeRequest extends AdRequestBase {
        public float width;
        public float height;
        /**
         * The field starts at 1 without going through setCount, so the cap below only applies to
         * later setter calls.
         */
        public int count = 1;

        public static NativeRequest create() {
            return new NativeRequest();
        }

        public int getCount() {
            return count;
        }

        public float getHeight() {
            return height;
        }

        public float getWidth() {
            return width;
        }

        public void setCount(int count) {
            // Caps from above only: setCount(5) stores 3, while 0 or a negative count is stored as
            // given.
            if (count > 3) {
                count = 3;
            }
            this.count = count;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setWidth(float width) {
            this.width = width;
        }
    }

    /**
     * Same fields and count cap as NativeRequest; GdtAdAdapter forwards only the code id and count
     * of a feed request, not its size.
     */
    public static class FeedRequest extends AdRequestBase {
        public float width;
        public float height;
        public int count = 1;

        public static FeedRequest create() {
            return new FeedRequest();
        }

        public int getCount() {
            return count;
        }

        public float getHeight() {
            return height;
        }

        public float getWidth() {
            return width;
        }

        public void setCount(int count) {
            // Same cap as NativeRequest: values above three become three, and writing the public
            // field directly skips it.
            if (count > 3) {
                count = 3;
            }
            this.count = count;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setWidth(float width) {
            this.width = width;
        }
    }

    /**
     * Carries a size but no count; GdtAdAdapter passes both floats to the native view loader
     * unchanged.
     */
    public static class NativeViewRequest extends AdRequestBase {
        public float width;

        public float height;

        public static NativeViewRequest create() {
            return new NativeViewRequest();
        }

        public float getHeight() {
            return height;
        }

        public float getWidth() {
            return width;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setWidth(float width) {
            this.width = width;
        }
    }

    /**
     * Full-screen video and interstitial requests carry only the base fields, so adapters load,
     * check and show them by code id alone.
     */
    public static class FullScreenVideoRequest extends AdRequestBase {
        public static FullScreenVideoRequest create() {
            return new FullScreenVideoRequest();
        }
    }

    public static class InterstitialRequest extends AdRequestBase {
        public static InterstitialRequest create() {
            return new InterstitialRequest();
        }
    }

    public static class SplashRequest extends AdRequestBase {
        /**
         * Defaults to 0 and is forwarded to the splash loader as the ad count.
         */
        public int count;
        /**
         * GdtAdAdapter uses the same container twice: once when loading the splash ad and again
         * when asking the cached loader whether it can show.
         */
        public ViewGroup container;
        /**
         * Passed only to the show check in GdtAdAdapter, never to the splash load.
         */
        public Object extra;
        /**
         * Request timeout in ms; timeout of the base class carries the slot price.
         */
        public int requestTimeout;

        public int getRequestTimeout() {
            return requestTimeout;
        }

        public void setRequestTimeout(int requestTimeout) {
            this.requestTimeout = requestTimeout;
        }

        public static SplashRequest create() {
            return new SplashRequest();
        }

        public Object getExtra() {
            return extra;
        }

        public int getCount() {
            return count;
        }

        public ViewGroup getContainer() {
            return container;
        }

        public void setExtra(Object extra) {
            this.extra = extra;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setContainer(ViewGroup container) {
            this.container = container;
        }
    }

}
