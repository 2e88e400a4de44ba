/*
 * Exercises JsonConvert and DownloadFileConvert through ApiManager and HttpRequest.doRequest
 * against the StubServer that AppTest starts. Each request reports into an Outcome, and the test
 * polls waitFor, which runs the main looper, until that Outcome's done flag is set. The cases
 * cover decoded JSON, a 500 answer, a 404 with a body that isn't JSON, an unreachable server, a
 * download with progress, file names that lead out of external storage, and downloads that fail.
 */
package com.torvedor.dotrice.convert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.torvedor.dotrice.AppTest;
import com.torvedor.dotrice.model.torvedor.CategoryContent;
import com.torvedor.dotrice.model.torvedor.TorvedorResponse;
import com.torvedor.dotrice.model.torvedor.TorvedorVideo;
import com.torvedor.dotrice.netconnection.ApiManager;
import com.torvedor.dotrice.netconnection.HttpRequest;
import com.torvedor.dotrice.netconnection.RequestPrepare;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import stubserver.StubServer;

public class NetworkTest extends AppTest {

    /** Records what a converter reports. */
    static class Outcome<T> implements ConvertCallback<T> {
        T result;
        int code;
        String message;
        boolean done;
        final List<Long> bytesRead = new ArrayList<>();
        int lastProgress;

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
            // Progress must be the truncated integer percentage of the bytes read so far: 32768 of
            // 65536 gives 50, and 1000 of 65536 gives 100000 / 65536 = 1.
            assertEquals(100 * currentAllRead / contentLength, progress);
            bytesRead.add(currentAllRead);
            lastProgress = progress;
        }
    }

    @Test
    public void theCodesServerAddressGoesToTheConfiguredServer() throws Exception {
        Outcome<CategoryContent> categories = new Outcome<>();
        // The trailing {} creates an anonymous subclass whose superclass keeps CategoryContent as
        // its type argument, which a plain instance of JsonConvert would lose to erasure.
        ApiManager.requestCategory(new JsonConvert<CategoryContent>(categories) {
        });
        waitFor("categories", () -> categories.done);
        // These values only match if the request reached this test's server, whose address
        // startServer puts in the dotrice.server property.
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
        // The offset "first" is not a number, so the server answers 500; the converter passes that
        // status to onErrorInMainThread and result stays null.
        HttpRequest.doRequest(new RequestPrepare(RequestPrepare.Type.GET, ApiManager.BASE_URL + "/api/video/v1/list")
                .addParam("offset", "first"), new JsonConvert<CategoryContent>(bad) {
        });
        waitFor("the server's error", () -> bad.done);
        assertNull(bad.result);
        assertEquals(500, bad.code);

        Outcome<CategoryContent> page = new Outcome<>();
        HttpRequest.doRequest(new RequestPrepare(RequestPrepare.Type.GET, server.getBaseUrl() + "/files/categories.json"),
                new JsonConvert<CategoryContent>(page) {
        });
        waitFor("the error page", () -> page.done); // a body that isn't JSON
        assertEquals(404, page.code);

        // With the server stopped the connection itself fails, and the converter reports -1 rather
        // than an HTTP status.
        server.stop();
        Outcome<CategoryContent> unreachable = new Outcome<>();
        ApiManager.requestCategory(new JsonConvert<CategoryContent>(unreachable) {
        });
        waitFor("the failure", () -> unreachable.done);
        assertEquals(-1, unreachable.code);
    }

    @Test
    public void downloadFileConvertWritesWithProgressAndRefusesANameOutsideExternalStorageOrAFailure() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // A 100000-byte file of zeros already sits under the name. Matching exactly the 65536
        // served bytes proves that the download replaced the old file and left none of its tail.
        Files.write(new File(storage, "video.mp4").toPath(), new byte[100_000]);
        Outcome<File> download = new Outcome<>();
        HttpRequest.doRequest(new RequestPrepare(RequestPrepare.Type.GET, server.getBaseUrl() + "/files/video1.mp4")
                .addParam("fileName", "video.mp4"), new DownloadFileConvert(download));
        waitFor("the file", () -> download.done);
        assertEquals(new File(storage, "video.mp4"), download.result);
        assertArrayEquals(StubServer.fileBytes("video1.mp4", 65536), Files.readAllBytes(download.result.toPath()));
        // With at least 16 reports, each strictly larger than the one before and the last at 65536
        // bytes and 100 %, progress is shown to advance during the transfer.
        assertTrue(download.bytesRead.size() >= 16);
        for (int i = 1; i < download.bytesRead.size(); i++) {
            assertTrue(download.bytesRead.get(i) > download.bytesRead.get(i - 1));
        }
        assertEquals(65536L, (long) download.bytesRead.get(download.bytesRead.size() - 1));
        assertEquals(100, download.lastProgress);

        // Both names resolve outside the storage folder. The second leads to a sibling folder
        // whose name is the storage folder's name plus "2", so a plain string prefix check on
        // paths would treat it as inside.
        for (String name : new String[] {"../escape.apk", "../" + storage.getName() + "2/escape.apk"}) {
            Outcome<File> escape = new Outcome<>();
            HttpRequest.doRequest(new RequestPrepare(RequestPrepare.Type.GET, server.getBaseUrl() + "/files/dotrice-1.0.0.5.apk")
                    .addParam("fileName", name), new DownloadFileConvert(escape));
            waitFor("the refusal", () -> escape.done);
            assertNull(escape.result);
            assertFalse(new File(storage, name).exists());
        }

        // no such file on the server, or no such folder here: no file; no server: an error
        String[][] failures = {{server.getBaseUrl() + "/files/x.apk", "x.apk"},
                {server.getBaseUrl() + "/files/video1.mp4", "nofolder/video.mp4"}, {"http://127.0.0.1:9/files/video1.mp4", "video.mp4"}};
        // In order: the server has no such file, the local folder does not exist, and nothing
        // listens on port 9.
        for (String[] failure : failures) {
            Outcome<File> failed = new Outcome<>();
            HttpRequest.doRequest(new RequestPrepare(RequestPrepare.Type.GET, failure[0])
                    .addParam("fileName", failure[1]), new DownloadFileConvert(failed));
            waitFor("the failure", () -> failed.done);
            assertNull(failed.result);
        }
        // None of the failures may leave a file behind or create the missing folder.
        assertFalse(new File(storage, "x.apk").exists());
        assertFalse(new File(storage, "nofolder").exists());
    }
}
