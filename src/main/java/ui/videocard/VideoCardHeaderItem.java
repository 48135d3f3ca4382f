/*
 * Delegate for HeaderData rows that uses the fixed header layout; bind does nothing, so the row
 * shows only what the layout itself contains.
 */
package ui.videocard;

import sdk.content.core.internal.feature.model.HeaderData;
import sdk.content.core.internal.feature.delegate.ItemDelegate;
import sdk.content.core.internal.feature.delegate.ViewHolder;

import com.bytedance.sdk.dp.R;

public class VideoCardHeaderItem extends ItemDelegate {

    @Override
    public Object getLayout() {
        return R.layout.ttdp_video_card_item_header;
    }

    @Override
    public boolean isMatch(Object obj, int relativePosition) {
        return obj instanceof HeaderData;
    }

    @Override
    public void bind(ViewHolder holder, Object obj, int relativePosition) {

    }
}
