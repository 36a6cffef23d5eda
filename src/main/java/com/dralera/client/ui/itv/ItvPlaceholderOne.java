/*
 * Empty final class with no fields, methods or behavior.
 */
package com.dralera.client.ui.itv;

public final class ItvPlaceholderOne {}
