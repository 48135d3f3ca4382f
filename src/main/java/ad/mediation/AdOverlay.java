package ad.mediation;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 全屏/开屏类广告的展示层：把广告容器铺满父布局，并在右上角加一个关闭（跳过）按钮。
 * Used by the GDT and Baidu loaders whose SDK only binds an ad into a container.
 */
final class AdOverlay {

    private AdOverlay() {
    }

    /**
     * Puts the container over the activity's content; false when the activity has no content view.
     */
    static boolean attach(Activity activity, ViewGroup adContainer, Runnable onClose) {
        if (activity == null) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        attach(content, adContainer, onClose);
        return true;
    }

    /**
     * Adds the container to parent with a close button (a dark shape with the word in white); a
     * click on it removes the container and runs onClose.
     */
    static void attach(ViewGroup parent, final ViewGroup adContainer, final Runnable onClose) {
        parent.addView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        float density = parent.getResources().getDisplayMetrics().density;
        int size = (int) (32 * density);
        TextView close = new TextView(parent.getContext());
        close.setText("close");
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        close.setMinWidth(size);
        close.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(0xFF212121);
        shape.setCornerRadius(size / 2f);
        close.setBackground(shape);
        close.setContentDescription("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detach(adContainer);
                if (onClose != null) {
                    onClose.run();
                }
            }
        });
        adContainer.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, size, Gravity.TOP | Gravity.END));
    }

    static void detach(View adContainer) {
        if (adContainer == null) {
            return;
        }
        ViewParent parent = adContainer.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adContainer);
        }
    }
}
