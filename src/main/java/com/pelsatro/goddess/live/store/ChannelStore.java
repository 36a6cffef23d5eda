/*
 * Keeps the live screens' bookkeeping in the private preferences file "goddess_channels": the
 * saved channel under "channel_<appType>", the favourites under "favorites_<appType>", and the
 * last channel number under "last_number". Objects are stored by Java serialization as Base64
 * text, so Channel and the lists must be serializable. Several pairs of methods are aliases over
 * one key. The static helpers, the device MAC and the signed-in user, need no instance. Instance
 * methods need getInstance to have been called with a context.
 */
package com.pelsatro.goddess.live.store;

import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.servers.UserServer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.pelsatro.goddess.live.bean.Channel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Device facts and channel bookkeeping of the live screens: the last channel and the favourites of
 * each app type, and the last channel number, kept in preferences.
 */
public final class ChannelStore {
    /** The key of the favourites of a screen that keeps them for all app types alike. */
    public static final String NO_APP_TYPE = "";
    /**
     * Created once by getInstance and kept for the life of the process.
     */
    private static ChannelStore instance;
    private final SharedPreferences prefs;

    private ChannelStore(Context context) {
        prefs = context.getSharedPreferences("goddess_channels", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads can't each create an instance; only the application context is
     * kept, so no activity is held by the singleton.
     */
    public static synchronized ChannelStore getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Serializes the value and stores it as NO_WRAP Base64 text. apply updates the in-memory
     * preferences at once and writes to disk later, so a following read sees the new value. An
     * IOException becomes an IllegalStateException.
     */
    private void write(String key, Serializable value) {
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream(); ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
            out.flush();
            prefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null for a key that was never written, and also when the object stream fails to read
     * or its class isn't found. Callers cast the result to the type they expect.
     */
    private Object read(String key) {
        String text = prefs.getString(key, null);
        if (text == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public void saveChannel(String appType, Channel channel) {
        // The app type is joined verbatim, so NO_APP_TYPE gives the key "channel_".
        write("channel_" + appType, channel);
    }

    public Channel getSavedChannel(String appType) {
        return (Channel) read("channel_" + appType);
    }

    /**
     * Uses the same key as saveChannel, so the last channel and the saved channel are one value.
     */
    public void saveLastChannel(String appType, Channel channel) {
        saveChannel(appType, channel);
    }

    public Channel getLastChannel(String appType) {
        return getSavedChannel(appType);
    }

    public Channel getChannel(String appType) {
        return getSavedChannel(appType);
    }

    /**
     * Returns a new ArrayList copy of the NO_APP_TYPE favourites.
     */
    public ArrayList<Channel> getFavorites() {
        return new ArrayList<>(getFavorites(NO_APP_TYPE));
    }

    public boolean toggleFavorite(Channel channel) {
        return toggleFavorite(channel, NO_APP_TYPE);
    }

    /**
     * Previous number and last number share the key "last_number".
     */
    public void savePreviousNumber(String number) {
        setLastChannelNumber(number);
    }

    public String getPreviousNumber() {
        return getLastChannelNumber();
    }

    public void setLastChannelNumber(String number) {
        prefs.edit().putString("last_number", number).apply();
    }

    public String getLastChannelNumber() {
        // null until a number has been saved.
        return prefs.getString("last_number", null);
    }

    @SuppressWarnings("unchecked")
    public List<Channel> getFavorites(String appType) {
        // The cast is unchecked; the element types are not verified.
        List<Channel> favorites = (List<Channel>) read("favorites_" + appType);
        return favorites == null ? new ArrayList<Channel>() : favorites;
    }

    /** Adds the channel to the favourites or removes it; true when it was added. */
    public boolean toggleFavorite(Channel channel, String appType) {
        // Copies the stored list so it can be changed before it is written back.
        ArrayList<Channel> favorites = new ArrayList<>(getFavorites(appType));
        // remove uses Channel.equals and drops only the first match; when nothing was removed the
        // channel is appended at the end. Example: with [A, B], toggling B gives [A] and false;
        // toggling C then gives [A, C] and true.
        boolean added = !favorites.remove(channel);
        if (added) {
            favorites.add(channel);
        }
        // The whole list is rewritten after every toggle.
        write("favorites_" + appType, favorites);
        return added;
    }

    /** The signed-in account; its id stays empty until the account has loaded. */
    public static User getUser() {
        User user = new User();
        UserBean bean = UserServer.getInstance().getUser();
        // UserServer holds null until a refresh completes or setUser runs, and then the id is "".
        user.setUserID(bean == null ? "" : bean.getUserID());
        return user;
    }

    public static String getMac() {
        return getMacAddress();
    }

    /** The MAC of eth0 (else wlan0, else the first interface with one) as "aa:bb:cc:dd:ee:ff". */
    public static String getMacAddress() {
        // Stays "" when no interface reports a six-byte address.
        String found = "";
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Interfaces with no hardware address, or with one that isn't six bytes long, are
                // skipped.
                if (mac == null || mac.length != 6) {
                    continue;
                }
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    // %02x prints a Byte unsigned in two digits, so the bytes 0, 26, -85 give
                    // "00:1a:ab".
                    text.append(text.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                // eth0 wins at once, wherever it appears in the list.
                if ("eth0".equals(nif.getName())) {
                    return text.toString();
                }
                // Otherwise the first address found is kept unless wlan0 replaces it. Example: the
                // order rmnet0, wlan0, p2p0 returns wlan0's address.
                if (found.isEmpty() || "wlan0".equals(nif.getName())) {
                    found = text.toString();
                }
            }
        } catch (Exception e) {
            // Any failure, including one from getNetworkInterfaces, prints the trace and returns
            // whatever was found so far.
            e.printStackTrace();
        }
        return found;
    }
}
