/*
 * Shows a news article's link in a WebView; the store button saves the news once for 我的收藏.
 */
package com.torvedor.dotrice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.google.gson.Gson;
import com.torvedor.dotrice.R;
import com.torvedor.dotrice.db.dao.StoreDao;
import com.torvedor.dotrice.model.torvedor.News;
import com.torvedor.dotrice.model.torvedor.StoreModel;
import com.torvedor.dotrice.utils.UnitUtils;

public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_NEWS = "news";

    private WebView mWebView;
    private Button mStoreBtn;
    private News mNews;

    public static void invoke(Context context, News news) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(EXTRA_NEWS, news);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_common_web_view;
    }

    @Override
    public void initUIViews() {
        // The News must come through invoke. Without the extra, mNews is null and loadUrl below
        // dereferences it.
        mNews = (News) getIntent().getSerializableExtra(EXTRA_NEWS);
        mWebView = (WebView) findViewById(R.id.web_view);
        mStoreBtn = (Button) findViewById(R.id.btn_store);
        // With a WebViewClient set, links inside the article open in this WebView instead of
        // leaving for a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(mNews.link);
    }

    @Override
    public void registerListener() {
        mStoreBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        StoreDao storeDao = StoreDao.getInstance();
        // Looked up by news id, so each news item is stored at most once.
        if (storeDao.getNewsContentById(mNews.id) != null) {
            UnitUtils.showShotBottomToast("已经收藏过了");
            return;
        }
        StoreModel storeModel = new StoreModel();
        storeModel.newsId = mNews.id;
        // The whole News is stored as JSON, so 我的收藏 can rebuild it later without the server.
        storeModel.newsContent = new Gson().toJson(mNews);
        // The database write runs on the main thread, in the click handler.
        storeDao.addToDataBase(storeModel);
        UnitUtils.showShotBottomToast("收藏成功");
    }
}
