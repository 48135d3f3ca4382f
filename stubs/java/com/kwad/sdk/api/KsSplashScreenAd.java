// Stand-in for the KS (kwad) ad SDK: only the members this project calls.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class KsSplashScreenAd {
    private final long posId;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.posId = posId;
        fragment.listener = listener;
        return fragment;
    }

    /** Shows a plain view; reports the show when it is attached and the end on the next turn. */
    public static class SplashFragment extends Fragment {
        long posId;
        SplashScreenAdInteractionListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return KsAdSDK.plainView(inflater.getContext(), posId, new Runnable() {
                public void run() {
                    if (listener == null) return;
                    listener.onAdShowStart();
                    KsAdSDK.post(new Runnable() {
                        public void run() {
                            listener.onAdShowEnd();
                        }
                    });
                }
            }, new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) listener.onAdClicked();
                }
            });
        }
    }
}
