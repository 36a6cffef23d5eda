/*
 * Actions on a queue row; applyAction switches on ordinal, so constant order matters.
 */
package com.dralera.client.ui.ktv;

public enum KtvQueueAction {
    PLAY,
    PRIORITIZE,
    REMOVE,
    PICK,
    FAVORITE
}
