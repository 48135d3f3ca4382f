package ad.mediation;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import ad.element.AdInfo;

/**
 * KS (external code 15, adapter key 4, app id in AdInfo.deepLink): every slot of NetworkSlotsTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class KuaishouSlotsTest extends NetworkSlotsTestBase {
    @Override
    int platform() {
        return 15;
    }

    @Override
    List<String> unserved() {
        return Collections.emptyList();
    }

    @Override
    void appIds(AdInfo info) {
        AdInfo.setDeepLink(info, "ks-app");
    }

    @Override
    String noAdCode() {
        // the loaders read the code id with Long.valueOf, so an empty one throws
        return "0";
    }

    @Test
    public void splashLoadWithoutAdObjectEndsInNoFill() throws Exception {
        // the SDK may answer a splash load with a null ad
        Field field = KsAdSDK.class.getDeclaredField("loadManager");
        field.setAccessible(true);
        Object sdkManager = field.get(null);
        field.set(null, new KsLoadManager() {
            @Override
            public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
                listener.onSplashScreenAdLoad(null);
            }
        });
        try {
            new KsSplashAdHelper().loadSplashAd(activity, "2101", 1, new FrameLayout(activity),
                    record(ad.mediation.AdCallbacks.SplashCallback.class));
        } finally {
            field.set(null, sdkManager);
        }
        assertEquals("no fill", error);
    }
}
