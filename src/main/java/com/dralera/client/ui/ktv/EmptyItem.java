/*
 * A field-less KtvEvent case kept as one shared instance.
 */
package com.dralera.client.ui.ktv;

public final class EmptyItem extends KtvEvent {
    public static final EmptyItem INSTANCE = new EmptyItem();
}
