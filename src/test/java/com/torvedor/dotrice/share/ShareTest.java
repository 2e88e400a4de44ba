package com.torvedor.dotrice.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvedor.dotrice.App;
import com.torvedor.dotrice.AppTest;
import com.torvedor.dotrice.R;
import com.torvedor.dotrice.model.torvedor.Business;
import com.torvedor.dotrice.model.torvedor.ShareBean;
import com.torvedor.dotrice.service.AddCreditService;
import com.torvedor.dotrice.service.ImageDownloadService;
import com.torvedor.dotrice.ui.activity.AboutUsActivity;
import com.torvedor.dotrice.ui.activity.AccountTest;
import com.torvedor.dotrice.ui.activity.HomeActivity;
import com.torvedor.dotrice.ui.activity.LoginActivity;
import com.torvedor.dotrice.ui.adapter.item.BaseItem;
import com.torvedor.dotrice.ui.fragment.VideoFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ShareTest extends AppTest {

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static GridView shareGrid() throws Exception {
        waitFor("the video feed", () -> VideoFragment.sInstance != null && VideoFragment.sInstance.getItems().size() > 0);
        RecyclerView list = VideoFragment.sInstance.getView().findViewById(R.id.swipe_target);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.button_share).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
    }

    static String label(GridView grid, int position) {
        View item = grid.getAdapter().getView(position, null, grid);
        return ((TextView) item.findViewById(R.id.textview)).getText().toString();
    }

    @Test
    public void shareDialogOffersTheInstalledAppsAndSharesToTheTappedOne() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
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

        grid.getAdapter().getView(2, null, grid).performClick();
        Intent shared = shadowOf(home).getNextStartedActivity();
        assertEquals("com.tencent.mm", shared.getPackage());
        assertEquals("朋友圈", shared.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("分享测试"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareItemPicturesAreDownloadedAndSharedByTheItemsType() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        String[] urls = {server.getBaseUrl() + "/files/share1_a.png", server.getBaseUrl() + "/files/share1_b.png"};
        waitFor("the share item's pictures asked for", () -> {
            Intent intent = shadowOf(app).peekNextStartedService();
            return intent != null && intent.getComponent().getClassName().equals(ImageDownloadService.class.getName());
        });
        for (String url : urls) {
            Intent intent = shadowOf(app).getNextStartedService();
            assertEquals(url, intent.getStringExtra("url"));
            Robolectric.buildIntentService(ImageDownloadService.class, intent).create().handleIntent();
            byte[] png = Files.readAllBytes(new File(ShareBean.getImagePath(url)).toPath());
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        }

        ShareBean pictures = new Gson().fromJson("{\"type\":1,\"desc\":\"d\",\"images\":[\"" + urls[0] + "\",\"" + urls[1] + "\"]}", ShareBean.class);
        ShareBusiness.share(pictures, home);
        Intent shared = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.getAction());
        assertEquals("com.tencent.mm", shared.getPackage());
        ArrayList<Uri> streams = shared.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.fromFile(new File(ShareBean.getImagePath(urls[1]))), streams.get(1));

        ShareBean text = new Gson().fromJson("{\"type\":4,\"title\":\"t\",\"desc\":\"d\",\"url\":\"http://127.0.0.1/a\"}", ShareBean.class);
        ShareBusiness.share(text, home);
        shared = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.tencent.mobileqq", shared.getPackage());
        assertEquals("QQ空间", shared.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("t\nd\nhttp://127.0.0.1/a", shared.getStringExtra(Intent.EXTRA_TEXT));

        text.type = 9;
        ShareBusiness.share(text, home);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aBusinessItemCreditsItsCoinsOnceTheUserLogsIn() throws Exception {
        Activity home = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        Business business = new Gson().fromJson("{\"id\":7,\"title\":\"阅读推荐文章\",\"coin\":20}", Business.class);
        BaseItem item = business.convertItem();
        item.onBindViewHolder(home, item.onCreateViewHolder(new FrameLayout(home), 0), 0);
        EventBus.getDefault().register(item); // what the item's login dialog does before LoginActivity opens

        LoginActivity.invoke(home, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AccountTest.type(login, "13800000000", "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("登录成功");
        Intent credit;
        do {
            credit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!credit.getComponent().getClassName().equals(AddCreditService.class.getName()));
        Robolectric.buildIntentService(AddCreditService.class, credit).create().handleIntent();
        waitForToast("恭喜您获得20金币");
        EventBus.getDefault().unregister(item);

        assertEquals(140, server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("totalCoin").getAsInt());
        assertEquals(100, server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("currentCoin").getAsInt());
        assertTrue(App.isLogin);
    }
}
