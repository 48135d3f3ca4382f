package news.detail.text;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty slot of the bottom bar, in place of a switched-off button.
 */
public class ActionPlaceholder extends FrameLayout {

    public ActionPlaceholder(Context context) {
        super(context);
    }
}
