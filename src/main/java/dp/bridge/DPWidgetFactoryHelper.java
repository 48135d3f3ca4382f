/*
 * Implements IDPWidgetFactory by forwarding each method, with the same name and parameter types,
 * to an instance of com.bytedance.sdk.dp.DPWidgetFactoryProxy created by reflection. The single
 * shared instance is built when the class loads. Its constructor stores the proxy in a static
 * field, which every method then passes as the call target. Each method looks the proxy method up
 * again on every call. Any Throwable from lookup or invocation is logged under the method's name,
 * and the widget-creating methods then return null, so callers must handle a null widget.
 */
package dp.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dp.util.LogUtils;
import app.utils.Reflect;

import com.bytedance.sdk.dp.DPUser;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import org.json.JSONObject;

public class DPWidgetFactoryHelper implements IDPWidgetFactory {
    /**
     * This field is static even though the constructor sets it. It stays null if the proxy class
     * or its constructor cannot be reached, and nothing reports that here.
     */
    private static Object proxy;
    /**
     * Created eagerly when the class loads, which is when the proxy instantiation runs. The
     * constructor is private, so ordinary code can only use this instance.
     */
    public static volatile DPWidgetFactoryHelper instance = new DPWidgetFactoryHelper();


    private DPWidgetFactoryHelper() {
        try {
            // A failure here is swallowed without any log entry.
            proxy = Reflect.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy").constructor().newInstance();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public IDPWidget createDraw(@Nullable DPWidgetDrawParams params) {
        try {
            // The result is cast to IDPWidget. If the proxy returns another type, the
            // ClassCastException is caught and turned into a logged null.
            return (IDPWidget) Reflect.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy")
                    .method("createDraw", DPWidgetDrawParams.class).invoke(proxy, params);
        } catch (Throwable e) {
            LogUtils.error("RWidgetFactoryHelper", "createDraw reflect error: ", e);
            // Null means the draw widget could not be made. The grid and both news widget methods
            // below follow the same null-on-error rule.
            return null;
        }
    }

    @Override
    public IDPWidget createGrid(@Nullable DPWidgetGridParams params) {
        try {
            return (IDPWidget) Reflect.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy")
                    .method("createGrid", DPWidgetGridParams.class).invoke(proxy, params);
        } catch (Throwable e) {
            LogUtils.error("RWidgetFactoryHelper", "createGrid reflect error: ", e);
            return null;
        }
    }

    @Override
    public IDPWidget createNewsOneTab(@Nullable DPWidgetNewsParams params) {
        try {
            // Takes the same DPWidgetNewsParams type as createNewsTabs; only the proxy method name
            // differs.
            return (IDPWidget) Reflect.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy")
                    .method("createNewsOneTab", DPWidgetNewsParams.class).invoke(proxy, params);
        } catch (Throwable e) {
            LogUtils.error("RWidgetFactoryHelper", "createNewsOneTab reflect error: ", e);
            return null;
        }
    }

    @Override
    public IDPWidget createNewsTabs(@Nullable DPWidgetNewsParams params) {
        try {
            return (IDPWidget) Reflect.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy")
                    .method("createNewsTabs", DPWidgetNewsParams.class).invoke(proxy, params);
        } catch (Throwable e) {
            LogUtils.error("RWidgetFactoryHelper", "createNewsTabs reflect error: ", e);
            return null;
        }
    }

    @Override
    public void enterNewsDetail(@Nullable DPWidgetNewsParams params, long groupId, String logExtra) {
        try {
            // groupId is declared as primitive long in the lookup, so the target is a proxy method
            // that takes long, not Long.
            Reflect.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy")
                    .method("enterNewsDetail", DPWidgetNewsParams.class, long.class, String.class)
                    .invoke(proxy, params, groupId, logExtra);
        } catch (Throwable e) {
            LogUtils.error("RWidgetFactoryHelper", "enterNewsDetail reflect error: ", e);
        }
    }

    @Override
    public void loadNativeNews(@Nullable DPWidgetNewsParams params, @Nullable IDPNativeData.DPNativeDataListener listener) {
        try {
            // The listener goes straight to the proxy. If the lookup or call fails, the error is
            // only logged and the listener is never invoked from here.
            Reflect.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy")
                    .method("loadNativeNews", DPWidgetNewsParams.class, IDPNativeData.DPNativeDataListener.class)
                    .invoke(proxy, params, listener);
        } catch (Throwable e) {
            LogUtils.error("RWidgetFactoryHelper", "loadNativeNews reflect error: ", e);
        }
    }

    @Override
    public void loadSmallVideoCard(@Nullable DPWidgetVideoCardParams params, @Nullable Callback callback) {
        try {
            // The four card loaders differ only in proxy method name and params type. On failure
            // each one logs, and its callback gets nothing from this class.
            Reflect.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy")
                    .method("loadSmallVideoCard", DPWidgetVideoCardParams.class, Callback.class)
                    .invoke(proxy, params, callback);
        } catch (Throwable e) {
            LogUtils.error("RWidgetFactoryHelper", "loadSmallVideoCard reflect error: ", e);
        }
    }

    @Override
    public void loadVideoCard(@Nullable DPWidgetVideoCardParams params, @Nullable Callback callback) {
        try {
            Reflect.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy")
                    .method("loadVideoCard", DPWidgetVideoCardParams.class, Callback.class)
                    .invoke(proxy, params, callback);
        } catch (Throwable e) {
            LogUtils.error("RWidgetFactoryHelper", "loadVideoCard reflect error: ", e);
        }
    }

    @Override
    public void loadVideoSingleCard(@Nullable DPWidgetVideoSingleCardParams params, @Nullable Callback callback) {
        try {
            Reflect.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy")
                    .method("loadVideoSingleCard", DPWidgetVideoSingleCardParams.class, Callback.class)
                    .invoke(proxy, params, callback);
        } catch (Throwable e) {
            LogUtils.error("RWidgetFactoryHelper", "loadVideoSingleCard reflect error: ", e);
        }
    }

    @Override
    public void loadVideoSingleCard4News(@Nullable DPWidgetVideoSingleCardParams params, @Nullable Callback callback) {
        try {
            Reflect.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy")
                    .method("loadVideoSingleCard4News", DPWidgetVideoSingleCardParams.class, Callback.class)
                    .invoke(proxy, params, callback);
        } catch (Throwable e) {
            LogUtils.error("RWidgetFactoryHelper", "loadVideoSingleCard4News reflect error: ", e);
        }
    }

    @Override
    public void notifyUserInfo(@NonNull DPUser user) {
        try {
            // user is annotated @NonNull but is not checked here; it goes to the proxy as given.
            Reflect.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy")
                    .method("notifyUserInfo", DPUser.class).invoke(proxy, user);
        } catch (Throwable e) {
            LogUtils.error("RWidgetFactoryHelper", "notifyUserInfo reflect error: ", e);
        }
    }

    @Override
    public void pushNews(@Nullable DPWidgetNewsParams params) {
        try {
            // Like the other void forwards, this gives the caller no result and reports a failure
            // only in the log.
            Reflect.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy")
                    .method("pushNews", DPWidgetNewsParams.class).invoke(proxy, params);
        } catch (Throwable e) {
            LogUtils.error("RWidgetFactoryHelper", "pushNews reflect error: ", e);
        }
    }

    @Override
    public void uploadLog(String tag, String label, JSONObject jsonObject) {
        try {
            // tag, label and jsonObject are forwarded without null checks.
            Reflect.forName("com.bytedance.sdk.dp.DPWidgetFactoryProxy")
                    .method("uploadLog", String.class, String.class, JSONObject.class)
                    .invoke(proxy, tag, label, jsonObject);
        } catch (Throwable e) {
            LogUtils.error("RWidgetFactoryHelper", "uploadLog reflect error: ", e);
        }
    }
}
