/*
 * Callbacks a splash ad loader fires when its ad shows, closes, fails or is tapped.
 */
package com.torvedor.dotrice.business;

public interface SplashAdListener {

    void onAdPresent(boolean isSimulatedAd);

    void onAdDismissed();

    void onAdFailed(Object msg);

    void onAdClick();
}
