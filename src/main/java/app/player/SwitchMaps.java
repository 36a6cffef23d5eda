/*
 * Builds a lookup from enum ordinal to a 1-based case number for content types. Ordinal 0 maps to
 * 1 and ordinal 1 maps to 2, and any further ordinal stays 0.
 */
package app.player;

import app.data.ChannelKind;
import app.data.ChannelMode;

public abstract class SwitchMaps {
    public static final int[] contentTypeMap;

    static {
        int[] iArr = new int[ContentType.values().length];
        iArr[0] = 1;
        iArr[1] = 2;
        contentTypeMap = iArr;
        // These two maps are built but not stored anywhere.
        int[] kindArr = new int[ChannelKind.values().length];
        kindArr[0] = 1;
        kindArr[1] = 2;
        kindArr[2] = 3;
        int[] modeArr = new int[ChannelMode.values().length];
        modeArr[0] = 1;
        modeArr[1] = 2;
        modeArr[2] = 3;
        modeArr[3] = 4;
        modeArr[4] = 5;
    }
}
