/*
 * Three states a download can be in: queued, downloading or failed.
 */
package com.dralera.client.ui.ktv;

public enum DownloadState {
    QUEUED,
    DOWNLOADING,
    FAILED
}
