/*
 * Shows the account screen, switching between a logged-in and a logged-out layout from the static
 * App.isLogin flag each time the fragment resumes. When logged in, it shows the user id and
 * fetches the coin totals from the server. One click handler routes every tappable view: some open
 * screens directly, and others need a login and otherwise show a dialog whose OK button opens the
 * login screen. Logout clears the shared App login state and the stored login info, then resets
 * the views itself, because onResume does not run again at that point.
 */
package com.torvedor.dotrice.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvedor.dotrice.App;
import com.torvedor.dotrice.R;
import com.torvedor.dotrice.convert.ConvertCallback;
import com.torvedor.dotrice.convert.JsonConvert;
import com.torvedor.dotrice.model.torvedor.UserCreditModel;
import com.torvedor.dotrice.netconnection.ApiManager;
import com.torvedor.dotrice.sharedpreference.PreferenceHelper;
import com.torvedor.dotrice.ui.activity.AboutUsActivity;
import com.torvedor.dotrice.ui.activity.CoinDetailActivity;
import com.torvedor.dotrice.ui.activity.FeedbackActivity;
import com.torvedor.dotrice.ui.activity.LoginActivity;
import com.torvedor.dotrice.ui.activity.MyStoreActivity;
import com.torvedor.dotrice.ui.dialog.CommonDialog;
import com.torvedor.dotrice.utils.UnitUtils;

/**
 * 我的界面
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    private TextView mUserIdTv;
    private RelativeLayout mLoginLayout, mUnloginLayout;
    private Button mLoginBtn, mLogoutBtn;
    private TextView mMyStoreTv, mMyDownloadTv;
    private TextView mTotalCoinTv, mCurrentCoinTv;
    private RelativeLayout mCoinDetailLayout, mFeedbackLayout, mAboutUsLayout;

    public int getContentView() {
        return R.layout.fragment_my;
    }

    /**
     * Binds every view field from mRootView; this must happen before registerListener or onResume,
     * which dereference these fields without null checks.
     */
    public void initUIViews() {
        mUserIdTv = UnitUtils.getView(mRootView, R.id.tv_user_id);
        mLoginLayout = UnitUtils.getView(mRootView, R.id.layout_login);
        mUnloginLayout = UnitUtils.getView(mRootView, R.id.layout_unlogin);
        mLoginBtn = UnitUtils.getView(mRootView, R.id.btn_login);
        mMyStoreTv = UnitUtils.getView(mRootView, R.id.tv_my_store);
        mMyDownloadTv = UnitUtils.getView(mRootView, R.id.tv_my_download);
        mTotalCoinTv = UnitUtils.getView(mRootView, R.id.tv_total_coin);
        mCurrentCoinTv = UnitUtils.getView(mRootView, R.id.tv_current_coin);
        mLogoutBtn = UnitUtils.getView(mRootView, R.id.btn_logout);
        mCoinDetailLayout = UnitUtils.getView(mRootView, R.id.layout_coin_detail);
        mFeedbackLayout = UnitUtils.getView(mRootView, R.id.layout_feedback);
        mAboutUsLayout = UnitUtils.getView(mRootView, R.id.layout_aount_us);
    }

    public void registerListener() {
        mLoginBtn.setOnClickListener(this);
        mMyStoreTv.setOnClickListener(this);
        mMyDownloadTv.setOnClickListener(this);
        mCurrentCoinTv.setOnClickListener(this);
        mTotalCoinTv.setOnClickListener(this);
        mCoinDetailLayout.setOnClickListener(this);
        mLogoutBtn.setOnClickListener(this);
        mFeedbackLayout.setOnClickListener(this);
        mAboutUsLayout.setOnClickListener(this);
    }

    /**
     * The login state is checked again on every resume, so coming back from LoginActivity shows
     * the logged-in layout and fetches the coins again.
     */
    public void onResume() {
        super.onResume();

        if (App.isLogin) {
            mLoginLayout.setVisibility(View.VISIBLE);
            mUnloginLayout.setVisibility(View.GONE);
            mLogoutBtn.setVisibility(View.VISIBLE);
            // This relies on App.userInfo being non-null whenever App.isLogin is true; doLogout
            // clears the two together.
            mUserIdTv.setText("ID: " + App.userInfo.userId);
            loadUserCoin();
        } else {
            mLoginLayout.setVisibility(View.GONE);
            mUnloginLayout.setVisibility(View.VISIBLE);
            mLogoutBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                LoginActivity.invoke(mContext);
                break;

            case R.id.tv_my_store:
                if (App.isLogin) {

                    // Store only opens with a login; without one, the tap falls through to the
                    // login prompt.
                    MyStoreActivity.invoke(mContext);
                } else {
                    showLoginDialog();
                }
                break;

            case R.id.tv_my_download:
                // When logged in, taps on the download entry do nothing; only the logged-out case
                // has behaviour.
                if (!App.isLogin) {
                    showLoginDialog();
                }
                break;

            case R.id.tv_total_coin:
                // The coin labels act only as login prompts; while logged in, tapping them has no
                // effect.
                if (!App.isLogin) {
                    showLoginDialog();
                }
                break;

            case R.id.tv_current_coin:
                if (!App.isLogin) {
                    showLoginDialog();
                }
                break;

            case R.id.layout_coin_detail:
                if (App.isLogin) {
                    CoinDetailActivity.invoke(mContext);
                } else {
                    showLoginDialog();
                }
                break;

            case R.id.layout_feedback:
                // Feedback and About open whether or not the user is logged in.
                FeedbackActivity.invoke(mContext);
                break;

            case R.id.layout_aount_us:
                AboutUsActivity.invoke(mContext);
                break;

            case R.id.btn_logout:
                doLogout();
                break;
        }
    }

    private void doLogout() {
        // Clears the static login flag and the user object that other screens read, then
        // overwrites the persisted login info so it is not restored later.
        App.isLogin = false;
        App.userInfo = null;
        PreferenceHelper.setLoginInfo("");
        // The views are updated here directly because this logout does not trigger onResume.
        mLoginLayout.setVisibility(View.GONE);
        mUnloginLayout.setVisibility(View.VISIBLE);
        mLogoutBtn.setVisibility(View.GONE);
        // Resets both coin labels to zero so the previous account's totals are not left showing.
        mTotalCoinTv.setText("历史总金币： 0");
        mCurrentCoinTv.setText("当前金币： 0");
    }

    /**
     * 显示登录dialog
     */
    private void showLoginDialog() {
        // A new dialog is built on each call; it is final so that both button listeners can
        // dismiss it.
        final CommonDialog dialog = new CommonDialog(mContext);
        dialog.setTitle("提示");
        dialog.setContent("您现在处于未登录状态，将无法查看该内容，请您登录后再试吧~");
        dialog.setCancel("取消");
        dialog.setOk("登录");

        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before starting LoginActivity so the prompt is gone when the user
                // returns.
                dialog.dismiss();
                LoginActivity.invoke(mContext);
            }
        });

        dialog.show();
    }

    /**
     * 获取用户金币
     */
    private void loadUserCoin() {
        // An asynchronous request; the labels keep their current text until a response arrives.
        ApiManager.getUserCoin(new JsonConvert<UserCreditModel>(
                new ConvertCallback<UserCreditModel>() {

                    @Override
                    public void onProgressInMainThread(int progress, long currentBytes, long totalBytes) {
                    }

                    @Override
                    public void onSuccessInMainThread(UserCreditModel response) {
                        // Only status 200 updates the labels; any other status and every error
                        // callback leave them unchanged.
                        if (response.status == 200) {
                            mTotalCoinTv.setText("历史总金币： " + response.result.totalCoin);
                            mCurrentCoinTv.setText("当前金币： " + response.result.currentCoin);
                        }
                    }

                    @Override
                    public void onErrorInMainThread(int status, String msg) {
                    }
                }) {
        });
    }
}
