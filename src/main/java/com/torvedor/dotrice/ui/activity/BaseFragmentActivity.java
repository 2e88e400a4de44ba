/*
 * Base of the screens that host fragments; the same order as BaseActivity: layout, views, then
 * listeners.
 */
package com.torvedor.dotrice.ui.activity;

public abstract class BaseFragmentActivity extends BaseActivity {
}
