/*
 * One request to the server: its method, URL and parameters, sent by HttpRequest (GET as query
 * parameters, POST as a form).
 */
package com.torvedor.dotrice.netconnection;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestPrepare {

    public enum Type {
        GET, POST
    }

    private final Type mType;
    private final String mUrl;
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public RequestPrepare(Type type, String url) {
        mType = type;
        mUrl = url;
    }

    public RequestPrepare addParam(String key, Object value) {
        mParams.put(key, String.valueOf(value));
        return this;
    }

    public Type getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getParams() {
        return mParams;
    }
}
