/*
 * Six section constants; their ordinals follow this declaration order.
 */
package com.dralera.client.ui.itv;

public enum ItvSection {
    VOD,
    LIVE,
    CATCHUP,
    AFTER_SALES,
    SETTINGS,
    SHARE_DEVICE
}
