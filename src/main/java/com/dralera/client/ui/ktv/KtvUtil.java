/*
 * Empty final class with no members or behaviour.
 */
package com.dralera.client.ui.ktv;

public final class KtvUtil {}
