package com.pelsatro.goddess.live.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The play key sent with a switch command: MD5 of the device, stream, combo, column and programme. */
public class KeyGenerator {
    public String generate(String mac, String filmId, int comboId, int columnId, int programId) {
        String source = mac + "|" + filmId + "|" + comboId + "|" + columnId + "|" + programId;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
