/*
 * Two-button confirmation dialog with a fixed layout. The constructor applies the dialog theme,
 * sets the content layout and looks up the title, content, cancel and ok text views, which the
 * setters then fill. A click on either button only runs the listener the caller attached. Nothing
 * in this class dismisses the dialog, so that listener has to do it when needed.
 */
package com.torvedor.dotrice.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torvedor.dotrice.R;

public class CommonDialog extends Dialog {

    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mCancelTv;
    private TextView mOkTv;

    public CommonDialog(Context context) {
        super(context, R.style.Theme_Dialog);
        setContentView(R.layout.layout_common_dialog);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mContentTv = (TextView) findViewById(R.id.tv_content);
        mCancelTv = (TextView) findViewById(R.id.tv_cancel);
        mOkTv = (TextView) findViewById(R.id.tv_ok);
    }

    /**
     * Taking a String, this sets the custom title view from the layout rather than the window
     * title that Dialog's own setTitle overloads change.
     */
    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setContent(String content) {
        mContentTv.setText(content);
    }

    public void setOk(String ok) {
        mOkTv.setText(ok);
    }

    public void setCancel(String cancel) {
        mCancelTv.setText(cancel);
    }

    public void setCancelListener(View.OnClickListener listener) {
        mCancelTv.setOnClickListener(listener);
    }

    public void setOkListener(View.OnClickListener listener) {
        mOkTv.setOnClickListener(listener);
    }
}
