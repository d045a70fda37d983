// Stand-in for the Tencent Open SDK's sign-in: signs in the user named by the system property
// "tauth.user" (default "demo") without the QQ app or network, keeps the session in the
// SharedPreferences "tauth", and answers sharing as done.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

public class Tencent {

    private static final long EXPIRES_IN = 7776000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    private static volatile boolean permissionGranted;

    private final SharedPreferences store;

    private Tencent(Context context) {
        this.store = context.getSharedPreferences("tauth", Context.MODE_PRIVATE);
    }

    /**
     * This stub ignores appId, whereas the real SDK ties the instance to that registered app id.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    public static void setIsPermissionGranted(boolean granted, String model) {
        permissionGranted = granted;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        if (refused(listener)) return;
        String user = System.getProperty("tauth.user", "demo");
        // Here the openid is the upper-case hex MD5 of the user name, so the same name gives the
        // same openid on every run. In the real SDK it comes from QQ's authorization answer.
        String openid = hex(md5(user)).toUpperCase(Locale.ROOT);
        byte[] token = new byte[16];
        RANDOM.nextBytes(token);
        String accessToken = hex(token);
        long expiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000L;
        store.edit()
                .putString("openid", openid)
                .putString("access_token", accessToken)
                .putLong("expires_at", expiresAt)
                .apply();
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openid);
            response.put("access_token", accessToken);
            response.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(() -> listener.onComplete(response));
    }

    public boolean isSessionValid() {
        String token = store.getString("access_token", null);
        return token != null && !token.isEmpty()
                && store.getLong("expires_at", 0L) > System.currentTimeMillis();
    }

    public String getOpenId() {
        return store.getString("openid", null);
    }

    public void logout(Context context) {
        store.edit().remove("openid").remove("access_token").remove("expires_at").apply();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (refused(listener)) return;
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(() -> listener.onComplete(response));
    }

    // Before the user's consent (setIsPermissionGranted(true, ...)) the SDK does nothing for the app.
    private static boolean refused(IUiListener listener) {
        if (permissionGranted) return false;
        post(() -> listener.onError(new UiError(-1, "permission not granted", "")));
        return true;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) out.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        return out.toString();
    }
}
