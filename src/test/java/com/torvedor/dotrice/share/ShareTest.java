/*
 * Drives the share features of the home screen's video feed: the share dialog's grid of target
 * apps, a feed row that shares pictures or text to one app, and a business row that opens a link
 * and credits coins. Apps count as installed once install registers them with the shadow
 * PackageManager. Started activities and services are read back from Robolectric shadows instead
 * of really running. ImageDownloadService and AddCreditService do their work only when a test
 * builds and handles them, so the test decides when downloads and credits happen, and coins are
 * checked in StubServer's data.
 */
package com.torvedor.dotrice.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvedor.dotrice.App;
import com.torvedor.dotrice.AppTest;
import com.torvedor.dotrice.R;
import com.torvedor.dotrice.model.torvedor.ShareBean;
import com.torvedor.dotrice.service.AddCreditService;
import com.torvedor.dotrice.service.ImageDownloadService;
import com.torvedor.dotrice.ui.activity.AccountTest;
import com.torvedor.dotrice.ui.activity.HomeActivity;
import com.torvedor.dotrice.ui.activity.LoginActivity;
import com.torvedor.dotrice.ui.fragment.VideoFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class ShareTest extends AppTest {

    /**
     * A bare PackageInfo with only the package name is enough for the app's installed-app checks
     * that these tests exercise.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Waits for the static VideoFragment instance to hold items, then scrolls its list so the
     * position gets laid out. A row off screen has no view until the layout manager creates one,
     * hence the second wait.
     */
    static View row(int position) throws Exception {
        waitFor("the video feed", () -> VideoFragment.sInstance != null && VideoFragment.sInstance.getItems().size() > 0);
        RecyclerView list = VideoFragment.sInstance.getView().findViewById(R.id.swipe_target);
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Taps share on the first row and takes the grid from the dialog shown last, which is the one
     * that tap opened.
     */
    static GridView shareGrid() throws Exception {
        row(0).findViewById(R.id.button_share).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
    }

    static String label(GridView grid, int position) {
        // Builds a fresh item view from the adapter instead of reading the grid's children, so
        // labels can be read without the grid being laid out.
        View item = grid.getAdapter().getView(position, null, grid);
        return ((TextView) item.findViewById(R.id.textview)).getText().toString();
    }

    @Test
    public void shareDialogOffersTheInstalledAppsAndSharesToTheTappedOne() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With no sharing app installed, the grid offers only the QR code entry.
        GridView alone = shareGrid();
        assertEquals(1, alone.getAdapter().getCount());
        assertEquals("二维码", label(alone, 0));
        ShadowDialog.getLatestDialog().dismiss();

        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        GridView grid = shareGrid();
        String[] labels = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(grid, i);
        }
        assertArrayEquals(new String[]{"微信", "QQ", "朋友圈", "QQ空间", "二维码"}, labels);

        // Position 2 is the WeChat Moments entry: the started intent targets WeChat's package,
        // carries the entry's label as its title, and the dialog closes.
        grid.getAdapter().getView(2, null, grid).performClick();
        Intent shared = shadowOf(home).getNextStartedActivity();
        assertEquals("com.tencent.mm", shared.getPackage());
        assertEquals("朋友圈", shared.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("分享测试"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aShareRowSharesItsDownloadedPicturesByItsTypeWhenTheAppIsInstalled() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        String[] urls = {server.getBaseUrl() + "/files/share1_a.png", server.getBaseUrl() + "/files/share1_b.png"};
        // Loading the feed's share item asks ImageDownloadService for its pictures. The test waits
        // for the first request, then runs each service by hand in URL order and checks that each
        // saved file begins with the PNG signature.
        waitFor("the share item's pictures asked for", () -> {
            Intent intent = shadowOf(app).peekNextStartedService();
            return intent != null && intent.getComponent().getClassName().equals(ImageDownloadService.class.getName());
        });
        for (String url : urls) {
            // Unlike peekNextStartedService above, this call removes the intent from the queue, so
            // the two calls take the two requests in turn.
            Intent intent = shadowOf(app).getNextStartedService();
            assertEquals(url, intent.getStringExtra("url"));
            Robolectric.buildIntentService(ImageDownloadService.class, intent).create().handleIntent();
            byte[] png = Files.readAllBytes(new File(ShareBean.getImagePath(url)).toPath());
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        }

        // While WeChat is absent, a tap only shows a toast and starts no activity.
        View shareRow = row(2); // the server's share item, at its index 2, a WeChat share
        assertEquals("把好看的内容分享给好友", ((TextView) shareRow.findViewById(R.id.tv_share_title)).getText().toString());
        shareRow.performClick();
        waitForToast("没有安装微信");
        assertNull(shadowOf(home).getNextStartedActivity());

        install("com.tencent.mm");
        shareRow.performClick();
        // Once WeChat is installed, the same tap sends both pictures as file URIs in one
        // ACTION_SEND_MULTIPLE; the second stream matching the second URL shows that their order
        // is kept.
        Intent shared = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.getAction());
        assertEquals("com.tencent.mm", shared.getPackage());
        ArrayList<Uri> streams = shared.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.fromFile(new File(ShareBean.getImagePath(urls[1]))), streams.get(1));

        install("com.tencent.mobileqq");
        // Type 4 goes as plain ACTION_SEND to QQ, titled with the QZone label, and the text joins
        // title, desc and url with newlines.
        ShareBean text = new Gson().fromJson("{\"type\":4,\"title\":\"t\",\"desc\":\"d\",\"url\":\"http://127.0.0.1/a\"}", ShareBean.class);
        ShareBusiness.share(text, home);
        shared = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.tencent.mobileqq", shared.getPackage());
        assertEquals("QQ空间", shared.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("t\nd\nhttp://127.0.0.1/a", shared.getStringExtra(Intent.EXTRA_TEXT));

        // An unhandled type such as 9 starts no activity.
        text.type = 9;
        ShareBusiness.share(text, home);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Runs each AddCreditService started since the last call, as the system would; returns how many. */
    static int runCredits() {
        int count = 0;
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(AddCreditService.class.getName())) {
                Robolectric.buildIntentService(AddCreditService.class, started).create().handleIntent();
                count++;
            }
        }
        return count;
    }

    int currentCoin() {
        // Reads the first seeded user from the server's data, the account that logs in as
        // 13800000000.
        return server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("currentCoin").getAsInt();
    }

    /** A logged-out tap on the feed's business row: its link opens, and 5 s later its dialog leads to a login. */
    void tapLoggedOutAndLogIn(HomeActivity home) throws Exception {
        // Row 1 is the business row. Its link opens at once, while the prompt dialog appears only
        // after 5 s of looper time. Confirming the dialog starts LoginActivity, which is built
        // here from that intent and logged in.
        row(1).performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(server.getBaseUrl() + "/article/n1", link.getDataString());

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AccountTest.type(login, "13800000000", "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the login", () -> App.isLogin);
    }

    @Test
    public void aBusinessRowOpensItsLinkAndCreditsItsCoinsOnceAfterALogin() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        tapLoggedOutAndLogIn(home);
        // The first user starts with 80 current and 120 total coins, so the single queued credit
        // of 20 makes 100 and 140.
        assertEquals(1, runCredits());
        waitForToast("恭喜您获得20金币");
        assertEquals(140, server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("totalCoin").getAsInt());

        controller.pause().resume(); // back from the login screen
        ViewGroup tabs = home.findViewById(R.id.v_indicator);
        tabs.getChildAt(2).performClick();
        TextView coins = AccountTest.my(home).findViewById(R.id.tv_current_coin);
        waitFor("the credited coins in 我的", () -> "当前金币： 100".equals(coins.getText().toString()));

        // logged in, a tap credits after the same wait, with no dialog
        tabs.getChildAt(0).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        row(1).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The same Dialog object is still the latest one, so a logged-in tap showed no new dialog.
        assertTrue(before == ShadowDialog.getLatestDialog());
        assertEquals(1, runCredits());
        // 100 + 20 = 120 current coins.
        waitFor("the second credit", () -> currentCoin() == 120);

        // logged out again, the next login credits this row alone, not the first one again
        AccountTest.my(home).findViewById(R.id.btn_logout).performClick();
        tapLoggedOutAndLogIn(home);
        assertEquals(1, runCredits());
        // 120 + 20 = 140; with only one service run, the first row's credit, already paid, was not
        // queued again.
        waitFor("the third credit", () -> currentCoin() == 140);
    }
}
