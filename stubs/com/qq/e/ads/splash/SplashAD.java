/** Stand-in for the Tencent ad SDK's SplashAD (the real SDK is not available here): it never has an ad; fetching or showing answers "no ad" through the listener. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        noAd();
    }

    public void fetchAndShowIn(ViewGroup container) {
        noAd();
    }

    public void showAd(ViewGroup container) {
        noAd();
    }

    /** No ad, so no extra data. */
    public Map<String, Object> getExt() {
        return null;
    }

    /** No ad, so no eCPM level. */
    public String getECPMLevel() {
        return null;
    }

    private void noAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(5004, "no ad")));
    }
}
