/*
 * Holds one static blank preset and a fixed list of two connection presets.
 */
package app.model;

import java.util.List;

public abstract class ServerPresets {
    /**
     * The blank entry has a label and three empty string arguments.
     */
    public static final ServerPreset manualEntry = new ServerPreset("(手动填写)", "", "", "");
    public static final List presets = X4.m_2.j(new ServerPreset[]{new ServerPreset("共享联调 · demo (10.1.5.1 cms)", "http://10.1.5.1", "demo", "<secret>"), new ServerPreset("共享联调 · demo (经 adb reverse)", "http://127.0.0.1:6001", "demo", "<secret>")});
}
