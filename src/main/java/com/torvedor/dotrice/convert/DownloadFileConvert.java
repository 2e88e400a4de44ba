/*
 * Streams an HTTP response body into a file under external storage, named by the request's
 * fileName query parameter, and posts percent and byte progress to a ConvertCallback on the main
 * thread. It works as a Converter called directly or as an OkHttp Callback, whose onResponse runs
 * the conversion and reports the file, and whose onFailure reports error code -1. mFile holds the
 * latest conversion's file, null after a failed one, and is what convertResponse returns.
 */
package com.torvedor.dotrice.convert;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class DownloadFileConvert implements Converter<File>, Callback{
    /**
     * Bound to the main looper, so progress Runnables posted from the network thread run on the UI
     * thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    private File mFile;
    private ConvertCallback mConvertCallback;

    public DownloadFileConvert() {
    }

    public DownloadFileConvert(ConvertCallback convertCallback) {
        mConvertCallback = convertCallback;
    }

    @Override
    public File convertResponse(Response response) {
        try {
            // A request with ?fileName=video.mp4 gives the target <external storage>/video.mp4.
            String fileName = response.request().url().queryParameter("fileName");
            File baseDir = Environment.getExternalStorageDirectory();
            File target = new File(baseDir + "/" + fileName);
            // A name whose canonical path leaves the storage root, such as one with '..' segments,
            // returns null before any file is touched.
            if(!isInsideDir(baseDir, target)){
                mFile = null;
                return null;
            }
            mFile = target;
            if(mFile.exists()){
                mFile.delete();
            }
            try {
                mFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reads go straight into the sink's own buffer, and emit() pushes them to the file on
            // every pass, so only about 4096 bytes are held at once.
            BufferedSink sink = Okio.buffer(Okio.sink(mFile));
            Buffer buffer = sink.buffer();

            long currentAllRead = 0;
            long contentLength = response.body().contentLength();
            long readCountOnce = 4096;

            BufferedSource source = response.body().source();

            while(true){
                // read() returns the number of bytes copied, up to 4096, or -1 once the body is
                // exhausted.
                long readSize = source.read(buffer, readCountOnce);
                if(readSize == -1){
                    break;
                }
                sink.emit();
                currentAllRead += readSize;
                // Multiplying before dividing keeps integer precision: 4096 of 10000 bytes gives
                // 409600 / 10000 = 40.
                final int progress = (int)(100 * currentAllRead / contentLength);
                // An effectively final copy, so the posted Runnable sees this pass's value.
                final long finalCurrentAllRead = currentAllRead;
                if(mHandler != null){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mConvertCallback != null){
                                mConvertCallback.onProgressInMainThread(progress, finalCurrentAllRead, contentLength);
                            }
                        }
                    });
                }
                Log.d("devuser", "progress " + (int)(100 * currentAllRead / contentLength) + " AllRead " + currentAllRead + " contentLength " + contentLength);
            }
            source.close();
            sink.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mFile = null;
        } catch (IOException e) {
            e.printStackTrace();
            mFile = null;
        }
        return mFile;
    }

    /**
     * Compares canonical paths, which resolve '..' and symlinks. The prefix must be the base path
     * plus a separator, so /sdcard2/x is not taken as inside /sdcard.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String basePath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mConvertCallback != null){
                    mConvertCallback.onErrorInMainThread(-1, e.getMessage());
                }
            }
        });
    }

    /**
     * Runs the whole download on OkHttp's callback thread, then posts the file, or null for an
     * HTTP error, a rejected name or a failed write or read, to onSuccessInMainThread on the main
     * thread, after the progress reports.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final File file = response.isSuccessful() ? convertResponse(response) : null;
        response.close();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mConvertCallback != null){
                    mConvertCallback.onSuccessInMainThread(file);
                }
            }
        });
    }
}
