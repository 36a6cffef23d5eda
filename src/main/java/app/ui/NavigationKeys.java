/*
 * Holds a fixed set of Android key codes together with a volatile flag that can be read from any
 * thread.
 */
package app.ui;

import java.util.Set;
import kotlin.collections.SetsKt;

/**
 * 描述：键盘事件工具类。
 *
 */
public abstract class NavigationKeys {

    public static final Set navigationKeys = SetsKt.setOf(new Integer[]{19, 20, 21, 22, 23, 66, 160, 96, 109});
    public static volatile boolean enabled;
}
