// Stand-in helper shared by the ad SDK stand-ins: the plain block their ad views show.
package standin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class PlainAdView {
    /** Dark blue: stands apart from a white page, white text reads on it. */
    public static final int COLOR = 0xFF3949AB;

    private PlainAdView() {
    }

    /** One solid block in COLOR with the ad's text centred on it in white. */
    public static TextView block(Context context, CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(COLOR);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
