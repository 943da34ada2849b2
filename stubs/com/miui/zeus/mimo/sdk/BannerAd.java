/** Stand-in for the Xiaomi MiMo ad SDK's BannerAd (the real SDK is not available here): it never has an ad; loading answers "no ad" through the listener. */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class BannerAd {
    public BannerAd(Context context) {
    }

    public void loadAd(String tagId, BannerLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoadFailed(5004, "no ad"));
    }

    /** Never reached, since loading never succeeds. */
    public void showAd(ViewGroup container, BannerInteractionListener listener) {
    }

    public void destroy() {
    }

    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int code, String msg);
    }

    public interface BannerInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int code, String msg);
    }
}
