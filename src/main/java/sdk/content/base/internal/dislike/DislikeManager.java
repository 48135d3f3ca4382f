package sdk.content.base.internal.dislike;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.dislike.DPDislikeRelativeLayout;

/**
 * Shows the "dislike" choice under an anchor; picking it calls the listener.
 */
public class DislikeManager {

    private static final DislikeManager INSTANCE = new DislikeManager();

    public static DislikeManager getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, View anchor, final DPDislikeRelativeLayout.a_2 listener) {
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        TextView option = new TextView(activity);
        option.setText(R.string.ttdp_dislike_index_dislike_text);
        option.setBackgroundColor(Color.WHITE);
        option.setPadding(32, 24, 32, 24);
        final PopupWindow popup = new PopupWindow(option, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (listener != null) {
                    listener.a();
                }
            }
        });
        popup.showAsDropDown(anchor);
    }
}
