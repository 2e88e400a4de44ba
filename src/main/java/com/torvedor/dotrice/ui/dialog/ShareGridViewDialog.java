/*
 * Share picker that shows share targets in a grid. The constructor sets the grid layout and
 * attaches an InviteItemGridViewAdapter, built with the Activity found behind the context and with
 * this dialog as its callback. When the adapter calls callback, the dialog dismisses itself,
 * subject to BaseDialog's check that the owner Activity is still running.
 */
package com.torvedor.dotrice.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;

import com.torvedor.dotrice.R;
import com.torvedor.dotrice.ui.adapter.InviteItemGridViewAdapter;

public class ShareGridViewDialog extends BaseDialog implements InviteItemGridViewAdapter.Callback {
    private GridView mGridView;
    private InviteItemGridViewAdapter mAdapter;

    public ShareGridViewDialog(Context context) {
        super(context, R.style.Theme_Dialog);
        setContentView(R.layout.dialog_share_gridview);
        bindWidgetId(context);
    }

    private void bindWidgetId(Context context) {
        mGridView = (GridView) findViewById(R.id.gridview);
        // getAssociatedActivity returns null when no Activity lies behind the context, and in that
        // case the adapter receives null.
        mAdapter = new InviteItemGridViewAdapter(getAssociatedActivity(context), this);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public Bundle onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void callback() {
        dismiss();
    }
}
