/*
 * Base of the app's plain screens: sets the layout from getContentView(), then looks up its views
 * in initUIViews() and attaches listeners in registerListener().
 */
package com.torvedor.dotrice.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        initUIViews();
        registerListener();
    }

    public abstract int getContentView();

    public abstract void initUIViews();

    public abstract void registerListener();
}
