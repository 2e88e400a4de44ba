/*
 * Sends a RequestPrepare with OkHttp, asynchronously to a Callback (JsonConvert,
 * DownloadFileConvert) or at once. The system property dotrice.server, when set, takes the place
 * of the server address that the code names (ApiManager.BASE_URL).
 */
package com.torvedor.dotrice.netconnection;

import java.io.IOException;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {

    /**
     * One client serves every request, so all calls share its connection pool and dispatcher.
     */
    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * Returns at once. OkHttp calls the callback later on one of its own worker threads.
     */
    public static void doRequest(RequestPrepare requestPrepare, Callback callback) {
        sClient.newCall(buildRequest(requestPrepare)).enqueue(callback);
    }

    /**
     * Blocks the calling thread until the response arrives, so it belongs on a background thread
     * such as ImageDownloadService's. The caller must close the Response.
     */
    public static Response execute(RequestPrepare requestPrepare) throws IOException {
        return sClient.newCall(buildRequest(requestPrepare)).execute();
    }

    private static Request buildRequest(RequestPrepare requestPrepare) {
        String url = requestPrepare.getUrl();
        String server = System.getProperty("dotrice.server");
        // For a property value S, BASE_URL + "/api/news/v1/list" becomes S + "/api/news/v1/list".
        // URLs that don't start with BASE_URL, such as outside image links, stay as they are.
        if (server != null && url.startsWith(ApiManager.BASE_URL)) {
            url = server + url.substring(ApiManager.BASE_URL.length());
        }
        Request.Builder builder = new Request.Builder();
        // POST parameters go into a form body. Any other type falls through to GET with query
        // parameters.
        if (requestPrepare.getType() == RequestPrepare.Type.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : requestPrepare.getParams().entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return builder.url(url).post(form.build()).build();
        }
        // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : requestPrepare.getParams().entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.url(urlBuilder.build()).get().build();
    }
}
