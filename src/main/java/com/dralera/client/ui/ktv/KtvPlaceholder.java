/*
 * An empty final class that holds no state or behaviour.
 */
package com.dralera.client.ui.ktv;

public final class KtvPlaceholder {
}
