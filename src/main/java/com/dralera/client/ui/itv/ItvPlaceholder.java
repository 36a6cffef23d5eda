/*
 * An empty final class with no fields, constructors or methods.
 */
package com.dralera.client.ui.itv;

public final class ItvPlaceholder {
}
