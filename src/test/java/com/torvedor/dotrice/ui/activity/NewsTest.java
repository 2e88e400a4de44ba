/*
 * Drives the news tab of the home screen end to end: category tabs over per-category lists, the
 * banner row, paging, opening an article and storing it, and the stored-news screen. Two static
 * helpers reach that tab. newsTab builds HomeActivity and taps its second indicator. tab then
 * polls with waitFor until the wanted category's NewsTabFragment has loaded more than one item.
 * The store tests clear StoreDao first because they assert exact row counts in it.
 */
package com.torvedor.dotrice.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.torvedor.dotrice.App;
import com.torvedor.dotrice.AppTest;
import com.torvedor.dotrice.R;
import com.torvedor.dotrice.db.dao.StoreDao;
import com.torvedor.dotrice.model.torvedor.News;
import com.torvedor.dotrice.model.torvedor.StoreModel;
import com.torvedor.dotrice.model.torvedor.UserContent;
import com.torvedor.dotrice.ui.adapter.item.BaseItem;
import com.torvedor.dotrice.ui.adapter.item.BusinessItem;
import com.torvedor.dotrice.ui.adapter.item.HeaderItem;
import com.torvedor.dotrice.ui.adapter.item.NewsItem;
import com.torvedor.dotrice.ui.adapter.item.NewsLongItem;
import com.torvedor.dotrice.ui.adapter.item.ShareItem;
import com.torvedor.dotrice.ui.fragment.NewsFragment;
import com.torvedor.dotrice.ui.fragment.NewsTabFragment;
import com.torvedor.dotrice.ui.view.AutoScrollViewPager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends AppTest {

    /**
     * Returns the NewsTabFragment whose "id" argument equals categoryId once it holds more than
     * one item, so a list with only its first row is not yet ready. The one-slot array carries the
     * match out of the lambda, which can only read effectively final locals.
     */
    static NewsTabFragment tab(HomeActivity home, String categoryId) throws Exception {
        NewsTabFragment[] found = new NewsTabFragment[1];
        waitFor("news of " + categoryId, () -> {
            // the pages belong to the news tab's own fragments, not the activity's
            for (Fragment fragment : AccountTest.tabFragment(home, NewsFragment.class).getChildFragmentManager().getFragments()) {
                if (fragment instanceof NewsTabFragment && categoryId.equals(fragment.getArguments().getString("id"))
                        && ((NewsTabFragment) fragment).getItems().size() > 1) {
                    found[0] = (NewsTabFragment) fragment;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Taps the second child of the bottom indicator and returns at once; callers wait for the data
     * through tab.
     */
    static HomeActivity newsTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.v_indicator)).getChildAt(1).performClick();
        return home;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the rows' pictures
    public void categoriesAreScrollingTabsOverTheirNewsWithTheBannerFirst() throws Exception {
        HomeActivity home = newsTab();
        List<BaseItem> hot = tab(home, "hot").getItems();
        // The tab strip is the first child of scroll_indicator, so its children are the category
        // tabs themselves.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.scroll_indicator)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        assertEquals("科技", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Text size in pixels divided by scaledDensity gives sp, so this checks the first tab is
        // set at 15.6sp, within 0.01.
        assertEquals(15.6f, ((TextView) tabs.getChildAt(0)).getTextSize() / home.getResources().getDisplayMetrics().scaledDensity, 0.01);

        // the first tab: the banner, then ten news of its category with the business and share rows at
        // their indexes 1 and 2; three pictures get the long row
        assertTrue(hot.get(0) instanceof HeaderItem);
        // 13 is the header plus ten news plus the business and share rows; the header shifts their
        // news-relative indexes 1 and 2 to list positions 2 and 3.
        assertEquals(13, hot.size());
        assertEquals("城市地铁新线今日开通", ((News) hot.get(1).getData()).title);
        assertTrue(hot.get(1) instanceof NewsItem);
        assertTrue(hot.get(2) instanceof BusinessItem);
        assertTrue(hot.get(3) instanceof ShareItem);
        assertTrue(hot.get(4) instanceof NewsLongItem);

        RecyclerView list = tab(home, "hot").getView().findViewById(R.id.swipe_target);
        // Position 0 of the RecyclerView is the header row, whose AutoScrollViewPager holds two
        // banner pages.
        AutoScrollViewPager banner = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.viewpager_banner);
        assertEquals(2, banner.getAdapter().getCount());
        assertNotNull(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.pageIndicator));
        assertEquals(0, banner.getCurrentItem());
        // Advancing the main looper's clock by 3.1 seconds lets the banner move from page 0 to
        // page 1 by itself.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertEquals(1, banner.getCurrentItem());

        // a row reused for news without pictures shows none of the earlier row's
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        SimpleDraweeView picture = row.itemView.findViewById(R.id.iv_news);
        // Waits until the row really shows a picture, so the assertion below proves that binding a
        // picture-less item clears it.
        waitFor("the row's picture", () -> picture.getHierarchy().hasImage());
        // Binds a NewsItem whose JSON has only a title straight onto the holder already used at
        // position 1.
        new NewsItem(new Gson().fromJson("{\"title\":\"无图\"}", News.class)).onBindViewHolder(home, row, 0);
        assertFalse(picture.getHierarchy().hasImage());

        // load more by offset: the hot category's last two
        tab(home, "hot").onLoadMore();
        // The list goes from 13 to 15 items: the two new rows are appended to the same list object
        // that hot still refers to.
        waitFor("the second page", () -> hot.size() == 15);

        // a tap on a category tab shows its news, without the banner
        ViewPager pager = home.findViewById(R.id.moretab_viewPager);
        // The click changes the pager synchronously, so these asserts need no looper idling.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        List<BaseItem> sport = tab(home, "sport").getItems();
        // Five rows with a news item at index 0: a category tab other than the first has no header
        // row.
        assertEquals(5, sport.size());
        assertEquals("马拉松赛事圆满落幕", ((News) sport.get(0).getData()).title);

        // a swipe selects its tab
        pager.setCurrentItem(1);
        assertTrue(tabs.getChildAt(1).isSelected());
    }

    @Test
    public void aTapOnNewsOpensItsLinkAndTheStoreButtonSavesItOnce() throws Exception {
        // Empties the store so the count of 1 below can only come from this test's taps.
        StoreDao.getInstance().deleteAll();
        HomeActivity home = newsTab();
        RecyclerView list = tab(home, "hot").getView().findViewById(R.id.swipe_target);
        // Position 1 is the first news row, after the header; its click starts an activity that
        // Robolectric records instead of launching.
        list.getLayoutManager().findViewByPosition(1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());

        // Builds the article screen from the recorded intent, as the system would have.
        CommonWebViewActivity article = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        WebView webView = article.findViewById(R.id.web_view);
        // The WebView loads the link of the news with id n1, which points at the test server's
        // base URL.
        assertEquals(server.getBaseUrl() + "/article/n1", shadowOf(webView).getLastLoadedUrl());

        article.findViewById(R.id.btn_store).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // A second tap on the same article must not add a row: the toast changes and the count
        // stays at 1.
        article.findViewById(R.id.btn_store).performClick();
        assertEquals("已经收藏过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StoreDao.getInstance().countOf());
        StoreModel stored = StoreDao.getInstance().getNewsContentById("n1");
        // The stored row keeps the whole news object as JSON in newsContent, read back here with
        // Gson.
        assertEquals("城市地铁新线今日开通", new Gson().fromJson(stored.newsContent, News.class).title);
    }

    @Test
    public void myStoreListsSavedNewsNewestFirstTwentyAPage() throws Exception {
        StoreDao.getInstance().deleteAll();
        // Sets App's static login fields directly rather than going through the login screen.
        App.isLogin = true;
        App.userInfo = new Gson().fromJson("{\"userId\":\"10001\"}", UserContent.Result.class);

        MyStoreActivity empty = Robolectric.buildActivity(MyStoreActivity.class).setup().get();
        // With the store empty, opening the screen shows a toast instead of rows.
        assertEquals("您还没有收藏任何内容", ShadowToast.getTextOfLatestToast());
        empty.finish();

        // Stores 25 items, s1 to s25 in that order; the last one stored is expected first on
        // screen.
        for (int i = 1; i <= 25; i++) {
            StoreModel storeModel = new StoreModel();
            storeModel.newsId = "s" + i;
            storeModel.newsContent = "{\"id\":\"s" + i + "\",\"title\":\"收藏" + i + "\",\"link\":\"http://127.0.0.1/\",\"readCount\":1}";
            StoreDao.getInstance().addToDataBase(storeModel);
        }
        MyStoreActivity store = Robolectric.buildActivity(MyStoreActivity.class).setup().get();
        RecyclerView list = store.findViewById(R.id.swipe_target);
        // The first page holds 20; load more adds the remaining five, and a third call finds
        // nothing more and only shows a toast.
        assertEquals(20, list.getAdapter().getItemCount());
        store.onLoadMore();
        assertEquals(25, list.getAdapter().getItemCount());
        store.onLoadMore();
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        // Refresh starts again from the first page, dropping back to 20 rows.
        store.onRefresh();
        assertEquals(20, list.getAdapter().getItemCount());
        // Measures and lays out the list by hand at 480 by 4000 pixels, so findViewByPosition has
        // a row view for the refreshed data.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Newest first: s25, stored last, is the top row.
        assertEquals("收藏25", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
