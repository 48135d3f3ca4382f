package ad.mediation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * GDT (external code 12, adapter key 1): every slot of NetworkSlotsTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class GdtSlotsTest extends NetworkSlotsTestBase {
    @Override
    int platform() {
        return 12;
    }

    @Test
    public void nativeDataLoadWithoutCallbackIgnoresNoAd() {
        AdRequestParams.NativeRequest request = AdRequestParams.NativeRequest.create();
        request.setPlatformType(ad.element.AdTypeMapper.toInternalType(platform()));
        request.setCodeId(noAdCode());
        request.setCount(1);
        AdShower.load(activity, request, (AdCallbacks.NativeCallback) null);
        // the SDK's no-ad answer runs on the main looper and must not throw
        shadowOf(Looper.getMainLooper()).idle();
    }
}
