package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.element.AdCallbacks;
import ad.element.AdInfo;
import ad.element.AdSdk;
import backend.BackendStandIn;

/**
 * The host app's part: its Application inits the SDK against the backend stand-in, and its
 * Activity loads one splash ad into its container. Run: mvn -B test -Dtest=HostAppExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {
    static final String SPLASH_UNIT = "2001";

    public static class HostActivity extends Activity {
        FrameLayout splashContainer;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            splashContainer = new FrameLayout(this);
            setContentView(splashContainer);
        }
    }

    @Test
    public void run() throws Exception {
        BackendStandIn server = new BackendStandIn().start();
        server.answer("/config/cn", "{\"enable_lock\":true,\"lock_interval_time\":600,\"lock_protect_time\":30}");
        server.answer("/config/pbeventsv2", "[]");
        server.answer("/ad/group", SPLASH_UNIT, "{\"unit_id\":2001,\"unit_switch\":1,\"group\":[{\"timeout\":3000,"
                + "\"ads\":[{\"platform\":11,\"ad_type\":5,\"params\":{\"id\":\"887000002\",\"price\":1.0,\"timeout\":3000}}]}]}");

        // Application.onCreate of the host.
        Application app = RuntimeEnvironment.getApplication();
        AdInfo info = new AdInfo();
        AdInfo.setAdId(info, server.url());
        AdInfo.setTitle(info, "5001001");
        AdSdk.init(app, info);
        System.out.println("HOST: init done");
        waitFor(() -> !server.posted("/config/cn").isEmpty() && AdSdk.AdSettings.isLockEnabled());
        System.out.println("HOST: cloud config from " + server.url() + ": lockEnabled=" + AdSdk.AdSettings.isLockEnabled()
                + " lockInterval=" + AdSdk.AdSettings.getLockInterval() + " lockFirstDelay=" + AdSdk.AdSettings.getLockFirstDelay());

        // The Activity shows a splash ad in its container.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        final String[] outcome = new String[1];
        AdSdk.Splash.load(activity, SPLASH_UNIT, activity.splashContainer, new AdCallbacks.TimeoutAdListener() {
            @Override
            public void onTimeout() {
                outcome[0] = "onTimeout";
            }

            @Override
            public void onAdShow() {
                outcome[0] = "onAdShow, container children=" + activity.splashContainer.getChildCount();
            }

            @Override
            public void onAdTimeOver() {
                System.out.println("HOST: splash onAdTimeOver");
            }

            @Override
            public void onAdClicked() {
                System.out.println("HOST: splash onAdClicked");
            }

            @Override
            public void onAdSkip() {
                System.out.println("HOST: splash onAdSkip");
            }

            @Override
            public void onAdClosedByUser() {
                System.out.println("HOST: splash onAdClosedByUser");
            }

            @Override
            public void onError(int errorCode, String msg) {
                outcome[0] = "onError " + errorCode + " " + msg;
            }
        });
        waitFor(() -> outcome[0] != null);
        System.out.println("HOST: splash load outcome: " + outcome[0]);
        AdSdk.Splash.destroy(activity, SPLASH_UNIT);
        server.stop();
    }

    interface Check {
        boolean done();
    }

    static void waitFor(Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!check.done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
