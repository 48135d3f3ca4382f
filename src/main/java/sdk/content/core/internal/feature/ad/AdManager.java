package sdk.content.core.internal.feature.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.base.AppContext;
import news.core.action.AdReadyEvent;
import sdk.content.core.internal.feature.bus.EventBus;

/**
 * Hands out the loaded ads of the content pages' ad slots. A slot (code id and page hash) is
 * loaded through the TT SDK and keeps what came back, an ad or the load error, until a loader is
 * asked for; an AdReadyEvent with the code id then tells the pages that the slot is ready.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    /** Loaded and not yet handed out, per slot. */
    private final Map<String, LinkedList<TtAdLoader>> ready = new HashMap<>();
    /** Slots with a load under way. */
    private final Set<String> loading = new HashSet<>();
    /** Loaders handed out, until their page is released. */
    private final List<TtAdLoader> handedOut = new ArrayList<>();
    private final Map<String, IDPAdListener> listeners = new HashMap<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    private static String key(AdConfig config) {
        return config.codeId + "#" + config.hash;
    }

    /**
     * One ready loader of the slot, or null; with none ready a load is started, so a later call
     * finds one.
     */
    public AdLoader getLoader(AdConfig config) {
        LinkedList<TtAdLoader> loaders = ready.get(key(config));
        if (loaders == null || loaders.isEmpty()) {
            preload(config, 1);
            return null;
        }
        TtAdLoader loader = loaders.removeFirst();
        handedOut.add(loader);
        return loader;
    }

    /**
     * Keeps the host's ad listener of a slot.
     */
    public void register(int type, AdConfig config, IDPAdListener listener) {
        listeners.put(key(config), listener);
    }

    /**
     * Loads the slot's ads (at least one) at its size; a slot already loading is not asked again.
     */
    public void preload(final AdConfig config, int count) {
        final String key = key(config);
        if (!loading.add(key)) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(config.codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(config.widthDp, config.heightDp)
                .setAdCount(Math.max(1, count))
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(AppContext.get());
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                List<TtAdLoader> loaders = new ArrayList<>();
                loaders.add(new TtAdLoader(config.hash, null, code, msg));
                keep(config, key, loaders);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                List<TtAdLoader> loaders = new ArrayList<>();
                for (TTNativeExpressAd ad : ads) {
                    loaders.add(new TtAdLoader(config.hash, ad, 0, null));
                }
                keep(config, key, loaders);
            }
        });
    }

    private void keep(AdConfig config, String key, List<TtAdLoader> loaders) {
        loading.remove(key);
        LinkedList<TtAdLoader> slot = ready.get(key);
        if (slot == null) {
            slot = new LinkedList<>();
            ready.put(key, slot);
        }
        slot.addAll(loaders);
        EventBus.getInstance().post(new AdReadyEvent(config.codeId));
    }

    /**
     * Destroys and drops the loaders of the page with this hash.
     */
    public void release(int hash) {
        release(handedOut, hash);
        for (LinkedList<TtAdLoader> slot : ready.values()) {
            release(slot, hash);
        }
    }

    private static void release(List<TtAdLoader> loaders, int hash) {
        Iterator<TtAdLoader> it = loaders.iterator();
        while (it.hasNext()) {
            TtAdLoader loader = it.next();
            if (loader.hash == hash) {
                loader.destroy();
                it.remove();
            }
        }
    }

    /**
     * One TT express ad of a slot, or the slot's load error, which bind reports on the main looper.
     */
    private static class TtAdLoader implements AdLoader {
        private final int hash;
        private final TTNativeExpressAd ad;
        private final int errorCode;
        private final String errorMsg;

        TtAdLoader(int hash, TTNativeExpressAd ad, int errorCode, String errorMsg) {
            this.hash = hash;
            this.ad = ad;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        @Override
        public View getView() {
            return ad == null ? null : ad.getExpressAdView();
        }

        @Override
        public void bind(Activity activity, final Listener listener) {
            if (ad == null) {
                // Reported after the caller's bind, as the SDK's own callbacks are.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errorCode, errorMsg);
                    }
                });
                return;
            }
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    listener.onAdClick();
                }

                @Override
                public void onAdShow(View view, int type) {
                    listener.onAdShow();
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    listener.onError(code, msg);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                }
            });
            ad.render();
        }

        @Override
        public void destroy() {
            if (ad != null) {
                ad.destroy();
            }
        }
    }
}
