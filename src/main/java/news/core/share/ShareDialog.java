package news.core.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The share sheet: copy link, report and privacy rows; a tap on a row closes it and tells the
 * callback.
 */
public class ShareDialog extends Dialog {

    public interface Callback {
        void onReport();

        void onCopyLink();

        void onPrivacy();
    }

    private Callback callback;
    private final TextView copyLink;
    private final TextView report;

    private ShareDialog(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        copyLink = row(root, "复制链接", 0);
        report = row(root, "举报", 1);
        row(root, "隐私设置", 2);
        setContentView(root);
    }

    public static ShareDialog create(Activity activity) {
        return new ShareDialog(activity);
    }

    private TextView row(LinearLayout root, String text, final int which) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback == null) {
                    return;
                }
                if (which == 0) {
                    callback.onCopyLink();
                } else if (which == 1) {
                    callback.onReport();
                } else {
                    callback.onPrivacy();
                }
            }
        });
        root.addView(row);
        return row;
    }

    public ShareDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public ShareDialog setCopyLinkVisible(boolean visible) {
        copyLink.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ShareDialog setReportVisible(boolean visible) {
        report.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
