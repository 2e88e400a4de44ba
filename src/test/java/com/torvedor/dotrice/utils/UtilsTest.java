/*
 * Unit-tests the app's helpers under Robolectric without the AppTest base. It covers AES text and
 * byte round trips, the StoreDao table, toasts shown from a worker thread, and version, channel,
 * installed-app, location and storage queries. It also checks where BannerAdapter places native
 * ads. Each test sets up its own data; the StoreDao test empties the table first because it
 * asserts exact counts.
 */
package com.torvedor.dotrice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.Gravity;

import com.torvedor.dotrice.db.dao.StoreDao;
import com.torvedor.dotrice.location.LocationProvider;
import com.torvedor.dotrice.model.torvedor.StoreModel;
import com.torvedor.dotrice.ui.adapter.BannerAdapter;
import com.torvedor.dotrice.ui.adapter.banner.BannerItem;
import com.torvedor.dotrice.ui.adapter.banner.TorvedorBanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void aesRoundTripGivesTheTextBack() {
        String secret = AESUtils.encrypt("dotrice-key", "你好 dotrice 123");
        assertNotEquals("你好 dotrice 123", secret);
        // The cipher text has no '+', '/' or newline, so it can go into a URL or form field
        // without escaping.
        assertFalse(secret.contains("+") || secret.contains("/") || secret.contains("\n"));
        assertEquals("你好 dotrice 123", AESUtils.decrypt("dotrice-key", secret));
        assertNull(AESUtils.decrypt("dotrice-key", secret.substring(0, 8))); // cut short
        // Decrypting with a different key gives null, and a null input to encoder gives null too.
        assertNull(AESCoder.decoder(AESCoder.encoder("x".getBytes(), "k1".getBytes()), "k2".getBytes()));
        assertNull(AESCoder.encoder(null, "k".getBytes()));
    }

    /**
     * Builds a StoreModel whose content is just {"id": newsId}, enough to tell rows apart.
     */
    static StoreModel stored(String newsId) {
        StoreModel storeModel = new StoreModel();
        storeModel.newsId = newsId;
        storeModel.newsContent = "{\"id\":\"" + newsId + "\"}";
        return storeModel;
    }

    @Test
    public void storeDaoSavesFindsPagesUpdatesAndDeletes() {
        StoreDao dao = StoreDao.getInstance();
        dao.deleteAll();
        for (int i = 1; i <= 5; i++) {
            dao.addToDataBase(stored("n" + i));
        }
        assertEquals(5, dao.countOf());
        assertEquals("{\"id\":\"n3\"}", dao.getNewsContentById("n3").newsContent);
        assertNull(dao.getNewsContentById("n9"));

        List<String> page = new ArrayList<>();
        // From five rows stored n1 to n5, getListByLimit with both arguments 2 returns n3 then n2:
        // newest first, skipping n5 and n4 and taking two.
        for (StoreModel storeModel : dao.getListByLimit(2, 2)) {
            page.add(storeModel.newsId);
        }
        assertEquals(Arrays.asList("n3", "n2"), page);

        StoreModel n1 = dao.getNewsContentById("n1");
        n1.newsContent = "{}";
        dao.update(n1);
        assertEquals("{}", dao.getNewsContentById("n1").newsContent);
        // delete takes a column name and the value to match.
        dao.delete("newsId", "n1");
        assertNull(dao.getNewsContentById("n1"));
        assertEquals(4, dao.countOf());
    }

    @Test
    public void toastsShowOnTheMainThreadFromAnyThread() throws Exception {
        // The toast is requested from a thread without a looper and only appears once the main
        // looper is idled below.
        Thread worker = new Thread(() -> ToastUtils.showBottomToastAtShortTime("来自后台"));
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();
        assertEquals("来自后台", ShadowToast.getTextOfLatestToast());

        ToastUtils.showTopToast("顶部", 0);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ShadowToast.getLatestToast().getGravity());
        // The offset is 100 even though 0 was passed as the second argument.
        assertEquals(100, ShadowToast.getLatestToast().getYOffset());
    }

    @Test
    public void deviceFactsReadTheAppsContext() {
        // Version name and code come from the test build's package info; 100400 is the code the
        // update test compares against.
        assertEquals("1.0.0.4", AndroidUtils.getVersionName());
        assertEquals(100400, AndroidUtils.getVersionCode());
        assertEquals("official", AndroidUtils.getUmengChannel());

        assertFalse(AndroidUtils.checkAppInstalled("com.tencent.mm"));
        // An empty name counts as not installed either.
        assertFalse(AndroidUtils.checkAppInstalled(""));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Passes a list separated by a comma and a space in which only the second package is
        // installed, and expects true.
        assertTrue(AndroidUtils.checkAppInstalled("com.example.none, com.tencent.mm"));

        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        LocationProvider.getLocationInfo(); // reads the fix through the app's context and keeps it to itself

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A mounted card gives state 0. An unmounted one gives STATE_NOT_FOUND and 0 bytes
        // available.
        assertEquals(0, SDCardUtils.getExternalStorageInfo().sdcardState);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(SDCardUtils.SDCardInfo.STATE_NOT_FOUND, SDCardUtils.getExternalStorageInfo().sdcardState);
        assertEquals(0, SDCardUtils.getExternaltStorageAvailableSpace());
    }

    /**
     * An anonymous TorvedorBanner whose getBannerType returns the given type, so each ad type can
     * be made without real ad data.
     */
    static BannerItem banner(final BannerItem.BANNER type) {
        return new TorvedorBanner("http://127.0.0.1/" + type) {
            @Override
            public BANNER getBannerType() {
                return type;
            }
        };
    }

    @Test
    public void addNativeAdKeepsOneAdOfATypeAtIndexTwoWithGdtBeforeBaidu() {
        // The adapter keeps the very list passed to setListData: the later items.add(0, ...) shows
        // up in getCount.
        BannerAdapter adapter = new BannerAdapter(Robolectric.buildActivity(Activity.class).setup().get());
        List<BannerItem> items = new ArrayList<>();
        items.add(banner(BannerItem.BANNER.COOHUA));
        adapter.setListData(items);
        BannerItem baidu = banner(BannerItem.BANNER.BAIDU);
        // With one item in the list, the first ad goes to index 1, the end of the list.
        adapter.addNativeAd(baidu);
        assertSame(baidu, items.get(1));

        items.add(0, banner(BannerItem.BANNER.COOHUA));
        BannerItem gdt = banner(BannerItem.BANNER.GDT);
        // With three items the GDT ad goes in at index 2, pushing the BAIDU ad to 3.
        adapter.addNativeAd(gdt);
        assertSame(gdt, items.get(2));
        assertSame(baidu, items.get(3));

        BannerItem newerBaidu = banner(BannerItem.BANNER.BAIDU);
        // A second BAIDU ad replaces the first in place, so the count stays 4, one ad of each
        // type.
        adapter.addNativeAd(newerBaidu);
        assertSame(newerBaidu, items.get(3));
        assertEquals(4, adapter.getCount());
    }
}
