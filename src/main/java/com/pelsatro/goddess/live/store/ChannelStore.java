package com.pelsatro.goddess.live.store;

import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.servers.UserServer;

import java.net.NetworkInterface;
import java.util.Collections;

/** Device facts and channel bookkeeping of the live screens. */
public final class ChannelStore {
    private ChannelStore() {}

    /** The signed-in account; its id stays empty until the account has loaded. */
    public static User getUser() {
        User user = new User();
        UserBean bean = UserServer.getInstance().getUser();
        user.setUserID(bean == null ? "" : bean.getUserID());
        return user;
    }

    public static String getMac() {
        return getMacAddress();
    }

    /** The MAC of eth0 (else wlan0, else the first interface with one) as "aa:bb:cc:dd:ee:ff". */
    public static String getMacAddress() {
        String found = "";
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length != 6) {
                    continue;
                }
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    text.append(text.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                if ("eth0".equals(nif.getName())) {
                    return text.toString();
                }
                if (found.isEmpty() || "wlan0".equals(nif.getName())) {
                    found = text.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return found;
    }
}
