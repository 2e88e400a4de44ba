/*
 * Covers login, registration, password reset, the logged-out My tab, coin detail, feedback and
 * About Us, each screen built with Robolectric and driven by filling fields and clicking buttons.
 * Field checks answer at once with a toast, while answers from the StubServer arrive later, so
 * those cases wait with waitForToast or waitFor. Login state is read from App's static isLogin and
 * userInfo, which AppTest resets before each test. PreferenceHelper keeps the stored login that
 * App.onCreate restores.
 */
package com.torvedor.dotrice.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvedor.dotrice.App;
import com.torvedor.dotrice.AppTest;
import com.torvedor.dotrice.R;
import com.torvedor.dotrice.sharedpreference.PreferenceHelper;
import com.torvedor.dotrice.ui.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    /**
     * LoginActivity, RegisterActivity and FindPasswordActivity share these two field ids, so one
     * helper fills any of them.
     */
    public static void type(Activity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.phone_edit_text)).setText(phone);
        ((EditText) activity.findViewById(R.id.password_edit_text)).setText(password);
    }

    /**
     * Returns right after the click. Empty-field toasts are already shown by then, but a server
     * answer must be awaited by the caller.
     */
    public static LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, phone, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * The third indicator child is the My tab; idling the looper once lets the fragment switch
     * from the click run.
     */
    static HomeActivity myTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.v_indicator)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** The home screen's tab fragment of this type. */
    static <T extends Fragment> T tabFragment(HomeActivity home, Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static View my(HomeActivity home) {
        return tabFragment(home, MyFragment.class).getView();
    }

    @Test
    public void loginChecksItsFieldsTakesTheServersWordAndIsKeptAcrossStarts() throws Exception {
        // Empty-field checks toast synchronously, so the latest toast is read without waiting.
        login("", "123456");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        login("13800000000", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // A wrong password is refused by the server with a toast, and isLogin stays false.
        login("13800000000", "654321");
        waitForToast("密码错误");
        assertFalse(App.isLogin);

        LoginActivity login = login("13800000000", "123456");
        waitForToast("登录成功");
        assertTrue(login.isFinishing());
        assertTrue(App.isLogin);
        assertEquals("10001", App.userInfo.userId);

        View my = my(myTab());
        // The seeded first user shows 80 current and 120 total coins and id 10001.
        waitFor("coins", () -> "当前金币： 80".equals(((TextView) my.findViewById(R.id.tv_current_coin)).getText().toString()));
        assertEquals("ID: 10001", ((TextView) my.findViewById(R.id.tv_user_id)).getText().toString());
        assertEquals("历史总金币： 120", ((TextView) my.findViewById(R.id.tv_total_coin)).getText().toString());

        // a new start restores the stored login
        App.isLogin = false;
        App.userInfo = null;
        // Calling onCreate again with the statics cleared acts as a cold start, restoring the
        // login from preferences.
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(App.isLogin);
        assertEquals("10001", App.userInfo.userId);

        // logout clears it, here and for the next start
        my.findViewById(R.id.btn_logout).performClick();
        assertFalse(App.isLogin);
        // Logout stores an empty string, so the next onCreate finds no login to restore.
        assertEquals("", PreferenceHelper.getLoginInfo());
        assertEquals("当前金币： 0", ((TextView) my.findViewById(R.id.tv_current_coin)).getText().toString());
        assertEquals(View.VISIBLE, my.findViewById(R.id.layout_unlogin).getVisibility());
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(App.isLogin);
    }

    @Test
    public void loggedOutMyTabAsksToLogIn() throws Exception {
        HomeActivity home = myTab();
        View my = my(home);
        // Each of these five controls, when logged out, shows a dialog whose OK button closes it
        // and starts LoginActivity.
        for (int id : new int[]{R.id.tv_my_store, R.id.tv_my_download, R.id.tv_total_coin, R.id.tv_current_coin, R.id.layout_coin_detail}) {
            my.findViewById(id).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("登录", ((TextView) dialog.findViewById(R.id.tv_ok)).getText().toString());
            dialog.findViewById(R.id.tv_ok).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void registerLogsTheNewUserInAndClosesLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        // Registration is started for a result; the login screen finishes only on RESULT_OK, which
        // is handed over here through receiveResult.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, "13900000000", "");
        register.findViewById(R.id.btn_submit).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        type(register, "13900000000", "secret");
        register.findViewById(R.id.btn_submit).performClick();
        waitForToast("注册成功");
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertTrue(App.isLogin);
        // The new account gets the next id, 10002.
        assertEquals("10002", App.userInfo.userId);
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());

        // Only the flag is cleared; logging in again with the new credentials shows that the
        // server kept the account.
        App.isLogin = false;
        login("13900000000", "secret");
        waitForToast("登录成功");
    }

    @Test
    public void findPasswordSetsTheOneTheNextLoginTakes() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.find_password_text_view).performClick();
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(find, "13800000000", "newpass");
        find.findViewById(R.id.btn_submit).performClick();
        waitForToast("新密码已设置，请登录");
        assertTrue(find.isFinishing());
        // Resetting a password does not log the user in; afterwards the old password is refused
        // and the new one accepted.
        assertFalse(App.isLogin);

        login("13800000000", "123456");
        waitForToast("密码错误");
        login("13800000000", "newpass");
        waitForToast("登录成功");
    }

    @Test
    public void coinDetailFeedbackAndAboutUs() throws Exception {
        login("13800000000", "123456");
        waitForToast("登录成功");
        CoinDetailActivity coins = Robolectric.buildActivity(CoinDetailActivity.class).setup().get();
        RecyclerView list = coins.findViewById(R.id.recycler_view);
        waitFor("coin records", () -> list.getAdapter().getItemCount() == 2);
        // The explicit measure and layout at 480×800 give the list a size, so position 0 has a
        // view to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View newest = list.getLayoutManager().findViewByPosition(0);
        assertEquals("阅读奖励", ((TextView) newest.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("+20金币", ((TextView) newest.findViewById(R.id.tv_coin)).getText().toString());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.btn_submit).performClick();
        // Empty feedback is refused at once with a toast, before any request.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_edit_text)).setText("视频再多一些");
        feedback.findViewById(R.id.btn_submit).performClick();
        waitForToast("感谢您的反馈");
        assertTrue(feedback.isFinishing());
        // The server records each feedback text it receives, so the first entry is the one just
        // sent.
        assertEquals("视频再多一些", server.getFeedback().get(0));

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("版本 1.0.0.4", textOf(about, R.id.tv_version));
    }
}
