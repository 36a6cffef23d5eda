/*
 * Set of 18 video file extensions in lowercase and without dots, so a lookup only matches names in
 * that form.
 */
package com.dralera.client.ui.ktv;

import java.util.Set;

public abstract class VideoFileTypes {
    public static final Set videoExtensions = kotlin.collections.SetsKt.setOf(new String[]{
            "mp4", "m4v", "mkv", "avi", "mpg", "mpeg", "dat", "vob", "m2ts", "mts", "mov", "flv", "wmv", "webm", "3gp", "rmvb", "rm", "asf"
    });
}
