package dp.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The red-packet module's draw view, as DPRedHelper hands it out.
 */
public class DrawView extends FrameLayout {

    public DrawView(Context context) {
        super(context);
    }
}
