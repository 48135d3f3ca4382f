// Stand-in for the KS (kwad) ad SDK: only the members this project calls.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Both content pages: a plain text page naming the pos id and the item shown. The first item is
 * entered (and its video started) when the page resumes; a click moves to the next item, ending the
 * current one.
 */
class KsContentPageImpl implements KsContentPage, KsHorizontalFeedPage {
    final long posId;
    PageListener pageListener;
    VideoListener videoListener;
    ExternalViewControlListener viewControlListener;
    int position = -1;

    KsContentPageImpl(KsScene scene) {
        this.posId = scene.posId;
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void setExternalViewControlListener(ExternalViewControlListener listener) {
        viewControlListener = listener;
    }

    public Fragment getFragment() {
        if (posId <= 0) {
            return null;
        }
        PageFragment fragment = new PageFragment();
        fragment.page = this;
        return fragment;
    }

    void next(TextView view) {
        ContentItem item = new ContentItem();
        if (position >= 0) {
            item.position = position;
            if (videoListener != null) videoListener.onVideoPlayCompleted(item);
            if (pageListener != null) pageListener.onPageLeave(item);
        }
        position++;
        item = new ContentItem();
        item.position = position;
        view.setText("ks content " + posId + " item " + position);
        if (pageListener != null) pageListener.onPageEnter(item);
        if (videoListener != null) videoListener.onVideoPlayStart(item);
    }

    public static class PageFragment extends Fragment {
        KsContentPageImpl page;
        TextView view;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = new TextView(inflater.getContext());
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    page.next(view);
                }
            });
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (page != null && page.position < 0) {
                page.next(view);
            }
        }
    }
}
