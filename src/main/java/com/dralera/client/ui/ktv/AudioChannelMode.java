/*
 * Channel choices for StereoChannelSelector: keep both channels, or copy one channel to both.
 */
package com.dralera.client.ui.ktv;

public enum AudioChannelMode {
    STEREO,
    LEFT,
    RIGHT
}
