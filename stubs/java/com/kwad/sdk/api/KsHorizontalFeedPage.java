// Stand-in for the KS (kwad) ad SDK: only the members this project calls.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public interface KsHorizontalFeedPage {
    void setExternalViewControlListener(KsContentPage.ExternalViewControlListener listener);

    void setVideoListener(KsContentPage.VideoListener listener);

    /** Null when the scene's pos id is not positive (no fill). */
    Fragment getFragment();
}
