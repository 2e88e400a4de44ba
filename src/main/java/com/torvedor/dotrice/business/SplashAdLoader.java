/*
 * Base for splash ad providers: subclasses get the listener at construction and, in loadSplashAd,
 * place the ad in adContainer and report through mSplashAdListener.
 */
package com.torvedor.dotrice.business;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class SplashAdLoader {

    protected SplashAdListener mSplashAdListener;

    public SplashAdLoader(SplashAdListener splashAdListener) {
        this.mSplashAdListener = splashAdListener;
    }

    public abstract void loadSplashAd(Activity activity, ViewGroup adContainer, String adAppId, String adPlaceId);
}
