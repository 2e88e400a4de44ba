/*
 * A list that can travel in an Intent extra.
 */
package com.torvedor.dotrice.utils;

import java.io.Serializable;
import java.util.List;

public class SerializableList<T> implements Serializable {

    private List<T> mList;

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        mList = list;
    }
}
