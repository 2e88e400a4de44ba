/*
 * Turns an OkHttp Response into a value of type T.
 */
package com.torvedor.dotrice.convert;

import okhttp3.Response;

public interface Converter<T>{

    T convertResponse(Response response);
}
