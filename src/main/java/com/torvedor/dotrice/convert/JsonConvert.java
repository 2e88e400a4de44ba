/*
 * Parses a JSON response body with Gson into the type argument a subclass fixes, then reports it
 * through a ConvertCallback on the main thread. As an OkHttp Callback, onResponse converts on the
 * network thread and posts success or error, and onFailure posts error code -1 with the exception
 * message.
 */
package com.torvedor.dotrice.convert;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torvedor.dotrice.model.torvedor.TorvedorResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class JsonConvert<T> implements Converter<T>,Callback{

    private ConvertCallback callback;

    public JsonConvert(ConvertCallback callback) {
        this.callback = callback;
    }

    public JsonConvert() {
    }

    @Override
    public T convertResponse(Response response) {

        Gson gson = new Gson();
        ResponseBody body = response.body();//这里一定要注意，response的body只能执行一次。在第二次执行会抛异常
        Reader charStream = body.charStream();


        // T is read from the generic superclass, so an instance must come from a subclass such as
        // new JsonConvert<Foo>(callback){}. A direct new JsonConvert<Foo>() has Object as its
        // superclass, and the cast throws ClassCastException.
        Type superClassType = getClass().getGenericSuperclass();

        Type currentClassType = ((ParameterizedType)superClassType).getActualTypeArguments()[0];

        // 非泛型类型时会抛出 ClassCastException，直接按该类型解析
        Type rawType;
        // A plain class argument such as Foo fails this cast and is parsed as itself.
        try {
            rawType = ((ParameterizedType)currentClassType).getRawType();
        }catch (ClassCastException ex){
            rawType = currentClassType;
            Log.d("devuser", "the current rawType " + rawType);
            return gson.fromJson(charStream, rawType);
        }
        T result;
        // For TorvedorResponse<Bar>, the full parameterized type is rebuilt so Gson knows the
        // payload is Bar. Any other generic argument, such as List<Bar>, is parsed by its full
        // type, so its elements are Bar too.
        if(rawType == TorvedorResponse.class){
            Type[] types = ((ParameterizedType) currentClassType).getActualTypeArguments();
            Type paramType = new ParameterizedTypeImpl(TorvedorResponse.class, types);
            result = gson.fromJson(charStream, paramType);
        }else{
            result = gson.fromJson(charStream, currentClassType);
        }

        return result;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onErrorInMainThread(-1, e.getMessage());
                }
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        // A body that isn't the expected JSON, such as an HTML error page, parses as null and is
        // reported as an error below.
        T parsed = null;
        try {
            parsed = convertResponse(response);
        } catch (JsonParseException e) {
        }
        response.close();
        final T data = parsed;

        Handler handler = new Handler(Looper.getMainLooper());
        if(callback != null) {
            // Success needs both a non-null parse and HTTP 200; otherwise the error carries the
            // response's code and message.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (data != null && response.code() == 200) {
                        callback.onSuccessInMainThread(data);
                    } else {
                        callback.onErrorInMainThread(response.code(), response.message());
                    }
                }
            });
        }
    }
}
