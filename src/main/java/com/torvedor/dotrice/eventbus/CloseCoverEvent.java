/*
 * Declares an empty type with no fields, so only the type itself can carry meaning.
 */
package com.torvedor.dotrice.eventbus;

public class CloseCoverEvent {
}
