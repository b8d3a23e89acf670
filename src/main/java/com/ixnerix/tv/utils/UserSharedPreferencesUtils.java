/*
 * Keeps user state in the private "user" SharedPreferences file. The one editor made at
 * construction gathers setter writes until saveSharedPreferences commits them, so getters still
 * return the old values until then. getMac writes through a separate editor and commits at once.
 * Missing keys read as 0 for ints and as an empty string for text.
 */
package com.ixnerix.tv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * The signed-in user as last reported by the server. Setters stage values, saveSharedPreferences
 * stores them, getters read what is stored.
 */
public class UserSharedPreferencesUtils {
    private final SharedPreferences sp;
    /**
     * Shared by every setter; its staged writes are lost if this object is dropped before
     * saveSharedPreferences.
     */
    private final SharedPreferences.Editor editor;

    public UserSharedPreferencesUtils(Context context) {
        sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public void saveSharedPreferences() {
        // commit writes synchronously and blocks until the values are stored; its boolean result
        // is not checked.
        editor.commit();
    }

    /** The device's MAC, found once on the wired then the wireless interface, and kept. */
    public String getMac() {
        String mac = sp.getString("mac", null);
        if (mac == null) {
            mac = findMac();
            // A separate editor commits only the MAC and leaves writes staged by the setters
            // pending.
            sp.edit().putString("mac", mac).commit();
        }
        return mac;
    }

    private static String findMac() {
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                NetworkInterface ni = NetworkInterface.getByName(name);
                byte[] address = ni == null ? null : ni.getHardwareAddress();
                // Only a six-byte address is used; a missing interface or any other length moves
                // on to the next name.
                if (address != null && address.length == 6) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : address) {
                        // A colon goes before every byte but the first, so bytes 0x0a and 0xff
                        // give "0a:ff".
                        sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            } catch (SocketException e) {
                // A lookup failure on one interface is printed, and the next interface is tried.
                e.printStackTrace();
            }
        }
        // What Android itself reports when the hardware address is not available.
        return "02:00:00:00:00:00";
    }

    public String getToken() {
        return sp.getString("token", "");
    }

    public int getLogin_status() {
        return sp.getInt("login_status", 0);
    }

    public void setLogin_status(int login_status) {
        editor.putInt("login_status", login_status);
    }

    public int getVip_status() {
        return sp.getInt("vip_status", 0);
    }

    public void setVip_status(int vip_status) {
        editor.putInt("vip_status", vip_status);
    }

    public void setUser_status(int user_status) {
        editor.putInt("user_status", user_status);
    }

    public String getUser_expire() {
        return sp.getString("user_expire", "");
    }

    public void setUser_expire(String user_expire) {
        editor.putString("user_expire", user_expire);
    }

    public String getPhoto() {
        return sp.getString("photo", "");
    }

    public void setPhoto(String photo) {
        editor.putString("photo", photo);
    }

    public String getName() {
        return sp.getString("name", "");
    }

    public void setName(String name) {
        editor.putString("name", name);
    }

    public String getCIBN() {
        return sp.getString("cibn", "");
    }

    public void setCIBN(String cibn) {
        editor.putString("cibn", cibn);
    }
}
