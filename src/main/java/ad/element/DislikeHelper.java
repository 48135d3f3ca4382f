/*
 * Shows a dislike button for an ad view and decides what a tap on it does. When both the ad SDK
 * data object and a dislike type are given, the tap goes to the SDK's own dislike handling.
 * Otherwise a small popup is anchored under the button, and tapping the popup collapses the ad
 * view and fires an optional DismissCallback.
 */
package ad.element;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.fentalix.inland.sdk.iad.R;

import common.util.ScreenUtils;

public class DislikeHelper {

    public static void bindDislike(@Nullable IBasicCPUData data, View floatView, View dislikeView, @Nullable Integer dislikeType) {
        bindDislikeWithCallback(data, floatView, dislikeView, dislikeType, null);
    }

    public static void bindDislikeWithCallback(@Nullable IBasicCPUData data, View floatView, View dislikeView, @Nullable Integer dislikeType, DismissCallback callback) {
        // A view hidden by the popup path had its height forced to 0, so it is restored to wrap
        // content before being shown again when bound anew.
        if (floatView.getVisibility() == View.GONE) {
            floatView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        floatView.setVisibility(View.VISIBLE);
        dislikeView.setVisibility(View.VISIBLE);
        dislikeView.setOnClickListener(v -> {
            // The callback is only reachable through the popup path; the SDK path never calls it.
            if (data == null || dislikeType == null) {
                showDislikePopup(floatView, dislikeView, callback);
            } else {
                data.handleDislikeClick(dislikeView, dislikeType);
            }
        });
    }

    public static void showDislikePopup(View floatView, View dislikeView, DismissCallback callback) {
        LayoutInflater inflater = (LayoutInflater) dislikeView.getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = inflater.inflate(R.layout.floatViewLayout, null);
        // Measuring with unspecified specs gives the content its natural size before the
        // wrap-content window is sized.
        popUpView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it without
        // collapsing the ad.
        final PopupWindow popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        Drawable backgroundDrawable = dislikeView.getContext().getResources().getDrawable(R.drawable.defaultIcon);
        popupWindow.setBackgroundDrawable(backgroundDrawable);
        // A 4dp offset converted to pixels shifts the popup equally right and down from the
        // button.
        int padding = ScreenUtils.dp2px(dislikeView.getContext(), 4f);
        popupWindow.showAsDropDown(dislikeView, padding, padding);
        popUpView.setOnClickListener(view -> {
            popupWindow.dismiss();
            // Height 0 and GONE together remove the ad's space from the list;
            // bindDislikeWithCallback undoes the height on the next bind.
            floatView.getLayoutParams().height = 0;
            floatView.setVisibility(View.GONE);
            if (callback != null) {
                callback.onDismiss();
            }
        });
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
