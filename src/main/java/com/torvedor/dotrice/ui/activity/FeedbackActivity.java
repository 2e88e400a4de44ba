/*
 * Sends the user's feedback text to the server.
 */
package com.torvedor.dotrice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torvedor.dotrice.R;
import com.torvedor.dotrice.convert.ConvertCallback;
import com.torvedor.dotrice.convert.JsonConvert;
import com.torvedor.dotrice.model.torvedor.UserContent;
import com.torvedor.dotrice.netconnection.ApiManager;
import com.torvedor.dotrice.utils.UnitUtils;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText mContentEditText;
    private Button mSubmitBtn;

    public static void invoke(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initUIViews() {
        mContentEditText = (EditText) findViewById(R.id.feedback_edit_text);
        mSubmitBtn = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void registerListener() {
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed first, so input made only of spaces counts as empty.
        String content = mContentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            UnitUtils.showShotBottomToast("反馈内容不能为空");
            return;
        }
        // A guest can still send feedback; sendFeedback then sends an empty userId.
        ApiManager.sendFeedback(content, new JsonConvert<UserContent>(new ConvertCallback<UserContent>() {
            @Override
            public void onSuccessInMainThread(UserContent response) {
                // The server's message is shown for every status. Only 200 closes the screen, so
                // after a rejection the text stays for another try.
                UnitUtils.showShotBottomToast(response.message);
                if (response.status == 200) {
                    finish();
                }
            }

            @Override
            public void onErrorInMainThread(int code, String msg) {
                // A transport or conversion error keeps the screen and its text open.
                UnitUtils.showShotBottomToast("反馈发送失败");
            }

            @Override
            public void onProgressInMainThread(int progress, long currentAllRead, long contentLength) {
            }
        }) {
        });
    }
}
