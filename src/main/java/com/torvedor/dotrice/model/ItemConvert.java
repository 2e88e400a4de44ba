/*
 * A model implementing this can be serialized and can turn itself into a list item.
 */
package com.torvedor.dotrice.model;

import com.torvedor.dotrice.ui.adapter.item.BaseItem;

import java.io.Serializable;

public interface ItemConvert extends Serializable {
    BaseItem convertItem();
}
