/*
 * Logs a user in by phone number and password. prepareLogin checks that both trimmed fields are
 * non-empty, then doLogin posts them to the login endpoint with the password encoded and shows a
 * progress dialog until the response arrives. On success the user is stored in App's static fields
 * and saved to preferences, and an EventBus event is posted before the screen closes. The
 * addCredit extra decides which event is sent, and is also handed on to registration, whose OK
 * result closes this screen too.
 */
package com.torvedor.dotrice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvedor.dotrice.App;
import com.torvedor.dotrice.R;
import com.torvedor.dotrice.convert.ConvertCallback;
import com.torvedor.dotrice.convert.JsonConvert;
import com.torvedor.dotrice.eventbus.AddCoinEvent;
import com.torvedor.dotrice.eventbus.RefreshListEvent;
import com.torvedor.dotrice.model.torvedor.UserContent;
import com.torvedor.dotrice.netconnection.ApiManager;
import com.torvedor.dotrice.netconnection.HttpRequest;
import com.torvedor.dotrice.netconnection.RequestPrepare;
import com.torvedor.dotrice.sharedpreference.PreferenceHelper;
import com.torvedor.dotrice.ui.dialog.ProgressDialog;
import com.torvedor.dotrice.utils.UnitUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,ViewTreeObserver.OnGlobalLayoutListener{

    private Button mLoginBtn;
    private Button mRegisterBtn;
    private EditText mPhoneEditText;
    private EditText mPasswordEditText;
    private TextView mFindPasswordTextView;
    /**
     * Read from the addCredit extra and false when the extra is absent, which is what the
     * one-argument invoke gives.
     */
    private boolean mAddCredit;

    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void initUIViews() {

        mAddCredit = getIntent().getBooleanExtra("addCredit", false);
        mRegisterBtn = (Button) findViewById(R.id.btn_register);
        mLoginBtn = (Button) findViewById(R.id.btn_login);
        mPhoneEditText = (EditText) findViewById(R.id.phone_edit_text);
        mPasswordEditText = (EditText) findViewById(R.id.password_edit_text);
        mFindPasswordTextView = (TextView) findViewById(R.id.find_password_text_view);

    }


    @Override
    public void registerListener() {
        mRegisterBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mFindPasswordTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.find_password_text_view:
                FindPasswordActivity.invoke(this);
                break;
            case R.id.btn_login:
                prepareLogin();
                break;
            case R.id.btn_register:
                // Request code 1000 is the one onActivityResult checks, so a successful
                // registration also closes the login screen.
                RegisterActivity.invoke(this, mAddCredit, 1000);
                break;
        }
    }

    @Override
    public void onGlobalLayout() {
    }

    private void prepareLogin(){

        final String phone = mPhoneEditText.getText().toString().trim();
        final String password = mPasswordEditText.getText().toString().trim();
        // Both values are trimmed first, so input made only of spaces counts as empty and shows
        // the matching toast without any request being sent.
        if(TextUtils.isEmpty(phone)){

            UnitUtils.showShotBottomToast("手机号不能为空");
        } else if(TextUtils.isEmpty(password)){

            UnitUtils.showShotBottomToast("密码不能为空");
        } else {

            JSONObject paramsJson = new JSONObject();
            try {
                paramsJson.put("userName", phone);
                paramsJson.put("userPwd", password);
                // doLogin receives the raw trimmed values; the password is encoded only as it is
                // added to the request.
                doLogin(phone, password);
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }

    private void doLogin(String phone, String password){

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        final RequestPrepare requestPrepare = new RequestPrepare(RequestPrepare.Type.POST, ApiManager.BASE_URL + "/api/user/v1/login");
        requestPrepare.addParam("userName", phone);
        requestPrepare.addParam("userPwd", UnitUtils.passwordEncode(password));
        HttpRequest.doRequest(requestPrepare, new JsonConvert<UserContent>(new ConvertCallback<UserContent>() {
            @Override
            public void onSuccessInMainThread(UserContent baseResult) {

                // The dialog is dismissed before status is checked, so it closes on every response
                // path, and onErrorInMainThread closes it on failure as well.
                progressDialog.dismiss();

                // A status other than 200 shows the server's message and leaves the user on this
                // screen.
                if(baseResult.status != 200){

                    UnitUtils.showShotBottomToast(baseResult.message);
                    return;
                }


                if(baseResult.result != null){

                    App.isLogin = true;
                    App.userInfo = baseResult.result;
                    UnitUtils.showShotBottomToast("登录成功");
                    Gson gson = new Gson();
                    // Stores the whole response object, status and message included, as JSON, not
                    // only the user record.
                    PreferenceHelper.setLoginInfo(gson.toJson(baseResult));
                    // A login started with addCredit posts AddCoinEvent; any other login posts
                    // RefreshListEvent. Exactly one of the two is sent.
                    if(mAddCredit) {

                        EventBus.getDefault().post(new AddCoinEvent());
                    } else {

                        EventBus.getDefault().post(new RefreshListEvent());
                    }

                    finish();
                } else {

                    UnitUtils.showShotBottomToast("登录失败");
                }
            }

            @Override
            public void onProgressInMainThread(int progress, long currentBytes, long totalBytes) {

            }

            @Override
            public void onErrorInMainThread(int type, String message) {
                UnitUtils.showShotBottomToast("登录失败~");
                progressDialog.dismiss();
            }
        }) {
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1000 with RESULT_OK closes this screen; a cancelled registration leaves the
        // login form open.
        if(requestCode == 1000 && resultCode == RESULT_OK){

            finish();
        }
    }

    public static void invoke(Context context){

        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Used when the login should end with AddCoinEvent instead of RefreshListEvent.
     */
    public static void invoke(Context context, boolean addCredit){

        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("addCredit", addCredit);
        context.startActivity(intent);
    }
}
