/*
 * A parameterized type built at run time, such as TorvedorResponse<List<Business>, ...>, so Gson
 * knows the payload types.
 */
package com.torvedor.dotrice.convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeImpl implements ParameterizedType {

    private final Class mRawType;
    private final Type[] mTypeArguments;

    public ParameterizedTypeImpl(Class rawType, Type[] typeArguments) {
        mRawType = rawType;
        mTypeArguments = typeArguments;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return mTypeArguments;
    }

    @Override
    public Type getRawType() {
        return mRawType;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
