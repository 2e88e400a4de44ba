/*
 * Registers a phone number with a password; on success the new user is logged in as LoginActivity
 * logs in, and the screen returns RESULT_OK so the login screen closes too.
 */
package com.torvedor.dotrice.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.torvedor.dotrice.App;
import com.torvedor.dotrice.R;
import com.torvedor.dotrice.convert.ConvertCallback;
import com.torvedor.dotrice.convert.JsonConvert;
import com.torvedor.dotrice.eventbus.AddCoinEvent;
import com.torvedor.dotrice.eventbus.RefreshListEvent;
import com.torvedor.dotrice.model.torvedor.UserContent;
import com.torvedor.dotrice.netconnection.ApiManager;
import com.torvedor.dotrice.sharedpreference.PreferenceHelper;
import com.torvedor.dotrice.ui.dialog.ProgressDialog;
import com.torvedor.dotrice.utils.UnitUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Collects a phone number and password, sends them to the path from getPath() and, on a reply with
 * status 200, hands it to onAccountDone(), which records the login, posts one event and closes the
 * screen with RESULT_OK. The invoke() helper starts the screen for a result and stores the
 * addCredit flag that onAccountDone() reads back to choose the event. getSubmitText() and
 * getPath() are protected, so a subclass can override them to reuse the same form and callbacks
 * for another account request.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPhoneEditText;
    private EditText mPasswordEditText;
    private Button mSubmitBtn;

    /**
     * The requestCode comes back to the calling activity, with RESULT_OK only after a successful
     * reply; addCredit is read again in onAccountDone().
     */
    public static void invoke(Activity activity, boolean addCredit, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("addCredit", addCredit);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_account;
    }

    @Override
    public void initUIViews() {
        mPhoneEditText = (EditText) findViewById(R.id.phone_edit_text);
        mPasswordEditText = (EditText) findViewById(R.id.password_edit_text);
        mSubmitBtn = (Button) findViewById(R.id.btn_submit);
        // The button label comes from getSubmitText(), so an overriding subclass relabels the form
        // without touching the layout.
        mSubmitBtn.setText(getSubmitText());
    }

    @Override
    public void registerListener() {
        mSubmitBtn.setOnClickListener(this);
    }

    protected String getSubmitText() {
        return "注册";
    }

    protected String getPath() {
        return "/api/user/v1/register";
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed before the empty checks, so input made only of spaces is
        // rejected the same way as an empty field.
        String phone = mPhoneEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            UnitUtils.showShotBottomToast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            UnitUtils.showShotBottomToast("密码不能为空");
            return;
        }
        // Each of the two result callbacks dismisses this dialog, so it closes on a server reply
        // and on a request error alike.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        // The password is passed through UnitUtils.passwordEncode() before sending; the phone
        // number is sent as typed, after trimming.
        ApiManager.sendAccount(getPath(), phone, UnitUtils.passwordEncode(password), new JsonConvert<UserContent>(
                new ConvertCallback<UserContent>() {
                    @Override
                    public void onSuccessInMainThread(UserContent response) {
                        progressDialog.dismiss();
                        // A reply can arrive and still be refused: any status other than 200 shows
                        // the server's message and leaves the form open so the user can try again.
                        if (response.status != 200) {
                            UnitUtils.showShotBottomToast(response.message);
                            return;
                        }
                        onAccountDone(response);
                    }

                    @Override
                    public void onErrorInMainThread(int code, String msg) {
                        progressDialog.dismiss();
                        // A request error has no server message to show, so the toast is built
                        // from getSubmitText(), which keeps it in step with the button label.
                        UnitUtils.showShotBottomToast(getSubmitText() + "失败~");
                    }

                    @Override
                    public void onProgressInMainThread(int progress, long currentAllRead, long contentLength) {
                    }
                }) {
        });
    }

    protected void onAccountDone(UserContent response) {
        // The in-memory login state is set first, and then the whole response is saved as JSON so
        // the login can be restored from preferences.
        App.isLogin = true;
        App.userInfo = response.result;
        PreferenceHelper.setLoginInfo(new Gson().toJson(response));
        UnitUtils.showShotBottomToast("注册成功");
        // The flag from invoke() picks exactly one event: an AddCoinEvent when the caller asked
        // for credit, otherwise a RefreshListEvent.
        if (getIntent().getBooleanExtra("addCredit", false)) {
            EventBus.getDefault().post(new AddCoinEvent());
        } else {
            EventBus.getDefault().post(new RefreshListEvent());
        }
        // The result is set before finish() so that the caller's onActivityResult receives
        // RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
