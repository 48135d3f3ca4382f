// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Widgets are plain text pages. The news tabs name their list code id, report a finished refresh
 * when resumed and an item click when clicked. The draw page enters video 0 when resumed and moves
 * to the next video on each click (onDPPageChange).
 */
class DPSdkFactory {

    static IDPWidget draw(final DPWidgetDrawParams params) {
        final PageFragment fragment = new PageFragment();
        fragment.onShow = new Runnable() {
            int position = -1;

            public void run() {
                position++;
                fragment.view.setText("dp draw video " + position);
                Map<String, Object> map = new HashMap<>();
                map.put("position", position);
                if (params != null && params.listener != null) {
                    params.listener.onDPPageChange(position, map);
                    params.listener.onDPVideoPlay(map);
                }
            }
        };
        fragment.onClick = fragment.onShow;
        return widget(fragment);
    }

    static IDPWidget newsTabs(DPWidgetNewsParams newsParams) {
        final DPWidgetNewsParams params = newsParams != null ? newsParams : DPWidgetNewsParams.obtain();
        final PageFragment fragment = new PageFragment();
        fragment.onShow = new Runnable() {
            public void run() {
                fragment.view.setText("dp news tabs " + params.mAdNewsListCodeId);
                if (params.mListener != null) params.mListener.onDPRefreshFinish();
            }
        };
        fragment.onClick = new Runnable() {
            public void run() {
                Map<String, Object> map = new HashMap<>();
                map.put("code_id", params.mAdNewsListCodeId);
                if (params.mListener != null) params.mListener.onDPNewsItemClick(map);
            }
        };
        return widget(fragment);
    }

    private static IDPWidget widget(final Fragment fragment) {
        return new IDPWidget() {
            public Fragment getFragment() {
                return fragment;
            }
        };
    }

    public static class PageFragment extends Fragment {
        Runnable onShow;
        Runnable onClick;
        TextView view;
        boolean shown;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = new TextView(inflater.getContext());
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (onClick != null) onClick.run();
                }
            });
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (!shown && onShow != null) {
                shown = true;
                onShow.run();
            }
        }
    }
}
