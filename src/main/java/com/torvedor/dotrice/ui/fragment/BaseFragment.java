/*
 * Base of the app's fragments: inflates getContentView() into mRootView once, then calls
 * initUIViews() and registerListener() once per fragment, even when a pager rebuilds its view.
 */
package com.torvedor.dotrice.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected View mRootView;
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getContentView(), container, false);
            initUIViews();
            registerListener();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    public abstract int getContentView();

    public abstract void initUIViews();

    public abstract void registerListener();
}
