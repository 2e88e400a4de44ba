/*
 * Modal loading indicator. The constructor makes the window background transparent, sets the
 * progress layout and turns off cancelling by touching outside. It then runs layoutInit, which
 * looks up the views and starts an endlessly repeating clockwise rotation on the image. setMessage
 * changes the label text and relies on the views found during that setup, which is skipped when
 * the context is null.
 */
package com.torvedor.dotrice.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvedor.dotrice.R;

public class ProgressDialog extends Dialog {

    protected View mContentView;
    protected ImageView mImageView;
    protected TextView mTitleLabel;
    protected TextView mMessageLabel;
    protected Context mContext;
    protected View mRootView;

    public ProgressDialog(Context context) {
        super(context, R.style.Theme_Dialog);
        mContext = context;
        if (mContext != null) {
            // The decor view is fetched before setContentView; the later lookups search from this
            // root, which contains the content once it has been set.
            mRootView = getWindow().getDecorView().getRootView();
            mRootView.setBackgroundResource(android.R.color.transparent);
            setContentView(R.layout.dialog_progress_custom);
            setCanceledOnTouchOutside(false);
            layoutInit();
        }
    }

    public void layoutInit() {
        retrieveUiObjRefs();
        registerUiActionHandler();
    }

    // retrieve/obtain references to UI objects on this dialog
    public void retrieveUiObjRefs() {
        // mTitleLabel is never assigned in this class.
        mContentView = mRootView.findViewById(R.id.contentView);
        mImageView = (ImageView) mRootView.findViewById(R.id.imageView);
        mMessageLabel = (TextView) mRootView.findViewById(R.id.messageLabel);

        Animation rotation = AnimationUtils.loadAnimation(mContext, R.anim.clockwise_rotation);
        // With INFINITE repeats the rotation keeps running while the image is shown; nothing in
        // this class stops it.
        rotation.setRepeatCount(Animation.INFINITE);
        mImageView.startAnimation(rotation);
    }

    // define the interactions between the UI objects
    public void registerUiActionHandler() {

    }

    public void setMessage(String message) {
        mMessageLabel.setText(message);
    }
}
