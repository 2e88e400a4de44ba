package com.torvedor.dotrice.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.torvedor.dotrice.AppTest;
import com.torvedor.dotrice.model.torvedor.CategoryContent;
import com.torvedor.dotrice.model.torvedor.TorvedorResponse;
import com.torvedor.dotrice.model.torvedor.TorvedorVideo;
import com.torvedor.dotrice.netconnection.ApiManager;
import com.torvedor.dotrice.netconnection.HttpRequest;
import com.torvedor.dotrice.netconnection.RequestPrepare;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class NetworkTest extends AppTest {

    /** Records what a converter reports. */
    static class Outcome<T> implements ConvertCallback<T> {
        T result;
        int code;
        String message;
        boolean done;

        @Override
        public void onSuccessInMainThread(T response) {
            result = response;
            done = true;
        }

        @Override
        public void onErrorInMainThread(int code, String msg) {
            this.code = code;
            message = msg;
            done = true;
        }

        @Override
        public void onProgressInMainThread(int progress, long currentAllRead, long contentLength) {
        }
    }

    @Test
    public void theCodesServerAddressGoesToTheConfiguredServer() throws Exception {
        Outcome<CategoryContent> categories = new Outcome<>();
        ApiManager.requestCategory(new JsonConvert<CategoryContent>(categories) {
        });
        waitFor("categories", () -> categories.done);
        assertEquals(4, categories.result.mCategoryList.size());
        assertEquals("体育", categories.result.mCategoryList.get(2).name);

        Outcome<TorvedorResponse<List<Object>, List<TorvedorVideo>, List<Object>>> videos = new Outcome<>();
        ApiManager.requestVideoFeedsAsync(10, 10, new JsonConvert<TorvedorResponse<List<Object>, List<TorvedorVideo>, List<Object>>>(videos) {
        });
        waitFor("videos", () -> videos.done);
        assertEquals(2, videos.result.data.size());
        assertEquals("老爷爷的书法课", videos.result.data.get(0).getTitle());
        assertEquals("200", videos.result.status);
    }

    @Test
    public void jsonConvertReportsFailuresAndAnswersOtherThan200() throws Exception {
        Outcome<CategoryContent> bad = new Outcome<>();
        HttpRequest.doRequest(new RequestPrepare(RequestPrepare.Type.GET, ApiManager.BASE_URL + "/api/video/v1/list")
                .addParam("offset", "first"), new JsonConvert<CategoryContent>(bad) {
        });
        waitFor("the server's error", () -> bad.done);
        assertNull(bad.result);
        assertEquals(500, bad.code);

        server.stop();
        Outcome<CategoryContent> unreachable = new Outcome<>();
        ApiManager.requestCategory(new JsonConvert<CategoryContent>(unreachable) {
        });
        waitFor("the failure", () -> unreachable.done);
        assertEquals(-1, unreachable.code);
    }

    @Test
    public void downloadFileConvertRefusesANameOutsideExternalStorage() throws Exception {
        Outcome<File> escape = new Outcome<>();
        HttpRequest.doRequest(new RequestPrepare(RequestPrepare.Type.GET, server.getBaseUrl() + "/files/x.apk")
                .addParam("fileName", "../escape.apk"), new DownloadFileConvert(escape));
        waitFor("the refusal", () -> escape.done);
        assertNull(escape.result);
        assertFalse(new File(Environment.getExternalStorageDirectory().getParentFile(), "escape.apk").exists());
    }
}
