/*
 * Supplies the exchange layout; registering listeners and setting up views both do nothing.
 */
package com.torvedor.dotrice.ui.fragment;

import com.torvedor.dotrice.R;

public class ExchangeFragment extends BaseFragment {

    @Override
    public int getContentView() {
        return R.layout.fragment_exchange;
    }

    @Override
    public void registerListener() {

    }

    @Override
    public void initUIViews() {

    }


}
