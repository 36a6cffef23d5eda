package com.pelsatro.goddess.live.command;

import com.pelsatro.goddess.live.util.KeyGenerator;

/** The play key of a switch command under the live screens' name for it. */
public class CommandBuilder extends KeyGenerator {
    public String build(String mac, String filmId, int comboId, int columnId, int channelId) {
        return generate(mac, filmId, comboId, columnId, channelId);
    }

    public String buildKey(String mac, String filmId, int comboId, int columnId, int channelId) {
        return generate(mac, filmId, comboId, columnId, channelId);
    }
}
