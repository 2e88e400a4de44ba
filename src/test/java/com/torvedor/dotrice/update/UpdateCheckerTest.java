/*
 * Tests the update check that runs when HomeActivity starts. With a newer version on the server, a
 * dialog offers it, and accepting downloads the APK to external storage and starts an install
 * intent. With the app's own version code, no dialog appears.
 */
package com.torvedor.dotrice.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.torvedor.dotrice.AppTest;
import com.torvedor.dotrice.R;
import com.torvedor.dotrice.ui.activity.HomeActivity;
import com.torvedor.dotrice.ui.fragment.VideoFragment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class UpdateCheckerTest extends AppTest {

    @Test
    public void aNewerVersionIsOfferedDownloadedAndOpenedToInstall() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The check answers in the background after the activity starts, so the test polls for a
        // dialog that is showing.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新版本 1.0.0.5 已发布，是否现在更新？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        Intent[] install = new Intent[1];
        // The assignment inside the lambda stores the started intent in the one-slot array, so it
        // can be read after waitFor returns.
        waitFor("the install screen", () -> (install[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals(UpdateChecker.APK_MIME_TYPE, install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "dotrice-1.0.0.5.apk"), apk);
        assertArrayEquals(StubServer.fileBytes("dotrice-1.0.0.5.apk", 65536), Files.readAllBytes(apk.toPath()));
        // The progress dialog is now the latest dialog, and its label shows the download complete.
        assertEquals("正在下载 100%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageLabel)).getText().toString());
    }

    @Test
    public void noNewerVersionNoDialog() throws Exception {
        // Sets the server's version code to 100400, which UtilsTest shows is the app's own code,
        // so the check finds nothing newer.
        server.data().getAsJsonObject("version").addProperty("versionCode", 100400);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // A fixed pause gives the background check time to answer before the assertion, since a
        // missing dialog gives no event to wait for.
        Thread.sleep(500);
        waitFor("the video feed", () -> VideoFragment.sInstance.getItems().size() > 0);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
