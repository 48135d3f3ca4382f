package news.detail.view.digg;

import android.app.Activity;

import com.bytedance.sdk.dp.core.view.digg.MultiDiggView;

public class DiggViewFactory {

    public static MultiDiggView create(Activity activity) {
        return new MultiDiggView(activity);
    }
}
