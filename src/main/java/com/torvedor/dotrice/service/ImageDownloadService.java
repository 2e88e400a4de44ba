/*
 * Downloads a picture to a local path in the background, as ItemListFragment asks for each share
 * item's pictures, so ShareBusiness can hand them on.
 */
package com.torvedor.dotrice.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.torvedor.dotrice.App;
import com.torvedor.dotrice.netconnection.HttpRequest;
import com.torvedor.dotrice.netconnection.RequestPrepare;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class ImageDownloadService extends IntentService {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_PATH = "path";

    public ImageDownloadService() {
        super("ImageDownloadService");
    }

    /**
     * Uses the application context, so a caller needs no Context of its own.
     */
    public static void invokeImageDownloadService(String url, String path) {
        Intent intent = new Intent(App.getApplication(), ImageDownloadService.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_PATH, path);
        App.getApplication().startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra(EXTRA_URL);
        File target = new File(intent.getStringExtra(EXTRA_PATH));
        // An existing target counts as already downloaded, so asking again for the same path costs
        // no traffic.
        if (target.exists()) {
            return;
        }
        // The bytes go to a ".part" file first. The target name appears only after a complete
        // write, which is what makes the exists check above reliable.
        File part = new File(target.getPath() + ".part");
        try (Response response = HttpRequest.execute(new RequestPrepare(RequestPrepare.Type.GET, url))) {
            // A non-2xx reply is logged and no file is written.
            if (!response.isSuccessful()) {
                Log.d("devtag", "image download failed " + response.code() + " " + url);
                return;
            }
            // Okio.sink(File) opens the file fresh, so a ".part" left from an earlier attempt is
            // overwritten.
            try (BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                sink.writeAll(response.body().source());
            }
            part.renameTo(target);
        } catch (IOException e) {
            Log.d("devtag", "image download failed " + url, e);
        }
    }
}
