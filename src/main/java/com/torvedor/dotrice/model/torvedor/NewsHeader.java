/*
 * Empty class with no fields, so only its type carries meaning.
 */
package com.torvedor.dotrice.model.torvedor;

public class NewsHeader {
}
