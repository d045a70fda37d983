/*
 * Static hub that links the native "katty-core" library to Java singletons: the request session,
 * the settings store, the service client, a key-value cache, and lazily created Tencent and
 * Literacy instances. apply() runs the native solve, initialises the cache and stores an "apply"
 * flag. On a later start, restoreApply() repeats the same setup only when that flag is found. Most
 * "...Of" methods forward unchanged to the native method of the matching name. The r, n, d and c
 * helpers write, read or delete aliased Storage entries, or merge KatType-parsed content,
 * optionally RSA-decrypted, into a caller's map.
 */
package cn.garvibex.nabo.katty;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;

import cn.garvibex.nabo.entity.User;
import cn.garvibex.nabo.model.UserModel;
import cn.garvibex.security.RSA;

import cn.garvibex.kat.storage.Storage;

import com.tencent.tauth.Tencent;

import java.util.Map;

import json.KatType;
import request.Kathy;
import service.KathyService;
import settings.SettingsStore;
import storage.KeyValueCache;

public final class Katty {

    public static final Kathy session = Kathy.getInstance();
    public static final SettingsStore config = SettingsStore.instance;
    public static final KathyService client = KathyService.getInstance();

    public static RSA rsaKey = null;
    public static final KeyValueCache cache = new KeyValueCache();
    @Keep
    public static final User liteuser = new User();
    public static volatile Literacy literacyInstance = null;
    public static volatile Tencent tencentInstance = null;
    public static volatile UserModel userModelInstance = null;
    public static String cachedString;

    /**
     * The argument is turned into a string first, so a null value throws NullPointerException
     * before the native call.
     */
    public static String gaOf(Object value) {
        return ga(value.toString());
    }

    // Restores the stored "apply" state and re-initialises the core when it was set.
    public static boolean restoreApply() {
        // The flag defaults to false, so on a first start no native setup runs until apply() has
        // been called once.
        boolean applied = SettingsStore.instance.getBoolean("apply", false);
        if (applied) {
            solve();
            cache.init();
            Tencent.setIsPermissionGranted(true, Build.MODEL);
        }
        return applied;
    }

    /**
     * Persists the flag so that restoreApply() re-runs this on the next start.
     */
    public static void apply() {
        solve();
        cache.init();
        // The flag is written only after solve and cache.init return, so if either throws, the
        // flag stays unset and the next start does not restore.
        SettingsStore.instance.putBoolean("apply", true);
        Tencent.setIsPermissionGranted(true, Build.MODEL);
    }

    public static String hOfType(int type, String str) {
        return h(type, str);
    }

    public static String hOfAlg(String alg, String str) {
        return h(alg, str);
    }

    public static String iOf(String data) {
        return i(data);
    }

    public static String kcOf(String key, String salt) {
        return kc(key, salt);
    }

    public static String kcaOf(String key) {
        return kca(key);
    }

    /**
     * hashValue and smOf both delegate to sm and give identical results for the same input.
     */
    public static String hashValue(String input) {

        return sm(input);
    }

    public static String smOf(String input) {
        return sm(input);
    }

    public static String uOf(String key, String data) {
        return u(key, data);
    }

    public static boolean vcOf(String pkgName, String id1, String id2, String id3) {
        return vc(pkgName, id1, id2, id3);
    }

    /**
     * The native logout runs before the session and Tencent sign-outs.
     */
    public static void signOut(Context context) {
        logout();
        session.signOut();
        tencent(context).logout(context);
    }

    public static String getSanitizedToken() {
        // Strips carriage returns, line feeds and '=' characters from the native token; for
        // example "ab=\ncd" becomes "abcd".
        return a().replaceAll("[\r=\n]", "");
    }
    @Keep
    public static void r(RSA rsa) {
        // Replaces the shared static key with no synchronization; readers on other threads may not
        // see the new value at once.
        rsaKey = rsa;
    }
    @Keep
    public static RSA r(String str0, String str1, String str2, String str3) {
        // The pieces are paired by position, first with third and second with fourth:
        // r("a","b","c","d") builds new RSA("ac", "bd").
        return new RSA(str0+str2, str1+str3);
    }

    public static boolean isUserEntity() {
        return liteuser.isEntity();
    }

    @Keep
    public static Tencent tencent(Context context) {
        // Double-checked locking on the volatile field means only the first caller creates the
        // instance; later calls ignore their context and return the same Tencent, created with
        // getTid().
        if (tencentInstance == null) {
            synchronized (Tencent.class) {
                if (tencentInstance == null) tencentInstance = Tencent.createInstance(getTid(),context);
            }
        }
        return tencentInstance;
    }
    public static native void ready(Context context);

    public static String getTid() {
        return tid();
    }
    @Keep
    public static synchronized Literacy literacy() {
        // The method-level synchronized already serialises callers, so at most one Literacy is
        // created and it is then returned on every call.
        if (literacyInstance == null) {
            synchronized (Literacy.class) {
                if (literacyInstance == null) literacyInstance = new Literacy();
            }
        }
        return literacyInstance;

    }
    @Keep
    public static void r(String path, String alias, String value) {
            // Writes value under the alias at path through a Storage bound to
            // KathyService.receiver.
            new Storage(KathyService.receiver, path).alias(alias)
                    .resolve(value);
    }
    @Keep
    public static void n(Map<String,?> map, String path, String alias) {
        // Null or empty data adds nothing to the map, and any exception from reading or parsing is
        // swallowed, so callers get no signal of failure.
        try {
            byte[] data = new Storage(KathyService.receiver, path).alias(alias)
                    .reading();
            if (data != null) {
                if (data.length != 0) {
                    map.putAll(KatType.parse(data));
                }
            }
        } catch (Exception e) { }
    }
    @Keep
    public static void d(String path, String alias) {
            new Storage(KathyService.receiver, path).alias(alias).destroy();
    }
    @Keep
    public static void c(Map<String,?> map, RSA key, String encryptedData) {
            // Unlike the n overloads, c catches nothing, so a decryption or parse failure
            // propagates to the caller.
            map.putAll(KatType.parse(key.decrypt(encryptedData)));
    }
    @Keep
    public static void c(Map<String,?> map, String data) {
        map.putAll(KatType.parse(data));
    }
    @Keep
    public static void n(Map<String,?> map, RSA key, String path, String alias) {
        // Same flow as the other n overload, except that the stored bytes are decrypted with key
        // before parsing.
        try {
            byte[] data = new Storage(KathyService.receiver, path).alias(alias)
                    .reading();
            if (data != null) {
                if (data.length != 0) {
                    map.putAll(KatType.parse(key.decrypt(data)));
                }
            }
        } catch (Exception e) { }
    }
    public static native void login(String uid);
    public static native void login(String uid, String token, String uin);
    public static native int expire();
    public static native void login(Map<String, Object> map);
    public static native void run(Runnable runnable);
    public static native boolean isArist();
    public static native void arist(String id);
    public static native String ga(String str);
    public static native String sm(String str);
    public static native String h(int type, String str);
    public static native String h(String alg, String str);
    public static native String u(String key, String data);
    public static native String i(String data);
    public static native String kc(String key, String salt);
    public static native String kca(String key);
    public static native boolean vc(String pkgName, String id1, String id2, String id3);
    public static native String tid();
    public static native String a();
    public static native String uin();
    public static native String openid();
    public static native String uid();
    public static native String device();
    public static native String s1();
    public static native void logout();
    public static native void solve();


    static {
        // Runs when the class is first initialised, before any native method can be called; if the
        // library cannot be loaded, UnsatisfiedLinkError is thrown at that point.
        System.loadLibrary("katty-core");
    }

}
