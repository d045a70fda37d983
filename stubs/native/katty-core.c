/*
 * Stand-in for the native core katty-core that Katty.java loads: keeps the session
 * {openid, token, uin, uid} and the lite user, persisted through the Java helpers Katty.r/n/d,
 * and answers for the membership as a licence server's stand-in that always refuses.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define STORE_PATH "core"
#define SESSION_ALIAS "session"
#define LITEUSER_ALIAS "liteuser"

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *s_openid;
static char *s_token;
static char *s_uin;
static char *s_uid;
static volatile int consented;

static char *copy_of(const char *s)
{
    size_t n = strlen(s);
    char *c = malloc(n + 1);
    if (c != NULL) memcpy(c, s, n + 1);
    return c;
}

static void put_slot(char **slot, char *value)
{
    free(*slot);
    *slot = value;
}

static void clear_session(void)
{
    put_slot(&s_openid, NULL);
    put_slot(&s_token, NULL);
    put_slot(&s_uin, NULL);
    put_slot(&s_uid, NULL);
}

/* A malloc'd copy of the Java string in modified UTF-8; "" for null. */
static char *from_jstring(JNIEnv *env, jstring js)
{
    if (js == NULL) return copy_of("");
    const char *utf = (*env)->GetStringUTFChars(env, js, NULL);
    if (utf == NULL) return NULL;
    char *c = copy_of(utf);
    (*env)->ReleaseStringUTFChars(env, js, utf);
    return c;
}

static jstring slot_value(JNIEnv *env, char **slot)
{
    pthread_mutex_lock(&lock);
    jstring js = (*env)->NewStringUTF(env, *slot != NULL ? *slot : "");
    pthread_mutex_unlock(&lock);
    return js;
}

/* Appends s to out as a JSON string literal; out must hold 6 * strlen(s) + 3 more bytes. */
static char *append_json_string(char *out, const char *s)
{
    *out++ = '"';
    for (const unsigned char *p = (const unsigned char *) s; *p; p++) {
        if (*p == '"' || *p == '\\') {
            *out++ = '\\';
            *out++ = (char) *p;
        } else if (*p < 0x20) {
            out += sprintf(out, "\\u%04x", *p);
        } else {
            *out++ = (char) *p;
        }
    }
    *out++ = '"';
    return out;
}

static char *session_json(void)
{
    const char *keys[] = { "openid", "token", "uin", "uid" };
    const char *values[] = {
        s_openid ? s_openid : "", s_token ? s_token : "", s_uin ? s_uin : "", s_uid ? s_uid : ""
    };
    size_t size = 3;
    for (int i = 0; i < 4; i++) size += strlen(keys[i]) + 6 * strlen(values[i]) + 8;
    char *json = malloc(size);
    if (json == NULL) return NULL;
    char *out = json;
    *out++ = '{';
    for (int i = 0; i < 4; i++) {
        if (i > 0) *out++ = ',';
        out = append_json_string(out, keys[i]);
        *out++ = ':';
        out = append_json_string(out, values[i]);
    }
    *out++ = '}';
    *out = '\0';
    return json;
}

static void throw_new(JNIEnv *env, const char *name, const char *message)
{
    jclass cls = (*env)->FindClass(env, name);
    if (cls != NULL) (*env)->ThrowNew(env, cls, message);
}

/* Katty.r(path, alias, value) */
static void store(JNIEnv *env, jclass katty, const char *alias, jstring value)
{
    jmethodID r = (*env)->GetStaticMethodID(env, katty, "r",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    if (r == NULL) return;
    jstring jpath = (*env)->NewStringUTF(env, STORE_PATH);
    jstring jalias = (*env)->NewStringUTF(env, alias);
    if (jpath == NULL || jalias == NULL) return;
    (*env)->CallStaticVoidMethod(env, katty, r, jpath, jalias, value);
    (*env)->DeleteLocalRef(env, jpath);
    (*env)->DeleteLocalRef(env, jalias);
}

/* Katty.n(map, path, alias) */
static void restore(JNIEnv *env, jclass katty, jobject map, const char *alias)
{
    jmethodID n = (*env)->GetStaticMethodID(env, katty, "n",
            "(Ljava/util/Map;Ljava/lang/String;Ljava/lang/String;)V");
    if (n == NULL) return;
    jstring jpath = (*env)->NewStringUTF(env, STORE_PATH);
    jstring jalias = (*env)->NewStringUTF(env, alias);
    if (jpath == NULL || jalias == NULL) return;
    (*env)->CallStaticVoidMethod(env, katty, n, map, jpath, jalias);
    (*env)->DeleteLocalRef(env, jpath);
    (*env)->DeleteLocalRef(env, jalias);
}

/* Katty.d(path, alias) */
static void destroy(JNIEnv *env, jclass katty, const char *alias)
{
    jmethodID d = (*env)->GetStaticMethodID(env, katty, "d",
            "(Ljava/lang/String;Ljava/lang/String;)V");
    if (d == NULL) return;
    jstring jpath = (*env)->NewStringUTF(env, STORE_PATH);
    jstring jalias = (*env)->NewStringUTF(env, alias);
    if (jpath == NULL || jalias == NULL) return;
    (*env)->CallStaticVoidMethod(env, katty, d, jpath, jalias);
    (*env)->DeleteLocalRef(env, jpath);
    (*env)->DeleteLocalRef(env, jalias);
}

static void store_session(JNIEnv *env, jclass katty)
{
    pthread_mutex_lock(&lock);
    char *json = session_json();
    pthread_mutex_unlock(&lock);
    if (json == NULL) {
        throw_new(env, "java/lang/OutOfMemoryError", "session");
        return;
    }
    jstring value = (*env)->NewStringUTF(env, json);
    free(json);
    if (value == NULL) return;
    store(env, katty, SESSION_ALIAS, value);
    (*env)->DeleteLocalRef(env, value);
}

/* Katty.liteuser, read by reflection so that its declared type does not matter. */
static jobject liteuser(JNIEnv *env, jclass katty)
{
    jclass class_class = (*env)->FindClass(env, "java/lang/Class");
    if (class_class == NULL) return NULL;
    jmethodID get_field = (*env)->GetMethodID(env, class_class, "getField",
            "(Ljava/lang/String;)Ljava/lang/reflect/Field;");
    if (get_field == NULL) return NULL;
    jstring name = (*env)->NewStringUTF(env, "liteuser");
    if (name == NULL) return NULL;
    jobject field = (*env)->CallObjectMethod(env, katty, get_field, name);
    if ((*env)->ExceptionCheck(env)) return NULL;
    jclass field_class = (*env)->FindClass(env, "java/lang/reflect/Field");
    if (field_class == NULL) return NULL;
    jmethodID get = (*env)->GetMethodID(env, field_class, "get",
            "(Ljava/lang/Object;)Ljava/lang/Object;");
    if (get == NULL) return NULL;
    jobject user = (*env)->CallObjectMethod(env, field, get, NULL);
    if ((*env)->ExceptionCheck(env)) return NULL;
    jclass map_class = (*env)->FindClass(env, "java/util/Map");
    if (map_class == NULL) return NULL;
    if (user == NULL || !(*env)->IsInstanceOf(env, user, map_class)) {
        throw_new(env, "java/lang/IllegalStateException", "Katty.liteuser is not a java.util.Map");
        return NULL;
    }
    return user;
}

/* json.KatType.stringify(liteuser) stored under the liteuser alias. */
static void store_liteuser(JNIEnv *env, jclass katty, jobject user)
{
    jclass kat_type = (*env)->FindClass(env, "json/KatType");
    if (kat_type == NULL) return;
    jmethodID stringify = (*env)->GetStaticMethodID(env, kat_type, "stringify",
            "(Ljava/lang/Object;)Ljava/lang/String;");
    if (stringify == NULL) return;
    jobject text = (*env)->CallStaticObjectMethod(env, kat_type, stringify, user);
    if ((*env)->ExceptionCheck(env)) return;
    store(env, katty, LITEUSER_ALIAS, (jstring) text);
}

static void map_call_void(JNIEnv *env, jobject map, const char *name, const char *sig, jobject arg)
{
    jclass map_class = (*env)->FindClass(env, "java/util/Map");
    if (map_class == NULL) return;
    jmethodID m = (*env)->GetMethodID(env, map_class, name, sig);
    if (m == NULL) return;
    if (arg != NULL)
        (*env)->CallVoidMethod(env, map, m, arg);
    else
        (*env)->CallVoidMethod(env, map, m);
}

static jobject map_get(JNIEnv *env, jobject map, const char *key)
{
    jclass map_class = (*env)->FindClass(env, "java/util/Map");
    if (map_class == NULL) return NULL;
    jmethodID get = (*env)->GetMethodID(env, map_class, "get",
            "(Ljava/lang/Object;)Ljava/lang/Object;");
    if (get == NULL) return NULL;
    jstring jkey = (*env)->NewStringUTF(env, key);
    if (jkey == NULL) return NULL;
    jobject value = (*env)->CallObjectMethod(env, map, get, jkey);
    (*env)->DeleteLocalRef(env, jkey);
    return value;
}

/*
 * A map value as text: a String as it is, a Number as its whole decimal value, anything else
 * by toString(). NULL (and no exception) when the value is absent.
 */
static char *value_text(JNIEnv *env, jobject value)
{
    if (value == NULL) return NULL;
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jclass number_class = (*env)->FindClass(env, "java/lang/Number");
    if (string_class == NULL || number_class == NULL) return NULL;
    if ((*env)->IsInstanceOf(env, value, number_class)) {
        jmethodID long_value = (*env)->GetMethodID(env, number_class, "longValue", "()J");
        if (long_value == NULL) return NULL;
        jlong n = (*env)->CallLongMethod(env, value, long_value);
        if ((*env)->ExceptionCheck(env)) return NULL;
        char buf[32];
        snprintf(buf, sizeof buf, "%lld", (long long) n);
        return copy_of(buf);
    }
    jstring text = (jstring) value;
    if (!(*env)->IsInstanceOf(env, value, string_class)) {
        jclass object_class = (*env)->FindClass(env, "java/lang/Object");
        if (object_class == NULL) return NULL;
        jmethodID to_string = (*env)->GetMethodID(env, object_class, "toString",
                "()Ljava/lang/String;");
        if (to_string == NULL) return NULL;
        text = (jstring) (*env)->CallObjectMethod(env, value, to_string);
        if ((*env)->ExceptionCheck(env)) return NULL;
    }
    return from_jstring(env, text);
}

static jobject new_hash_map(JNIEnv *env)
{
    jclass cls = (*env)->FindClass(env, "java/util/HashMap");
    if (cls == NULL) return NULL;
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
    if (init == NULL) return NULL;
    return (*env)->NewObject(env, cls, init);
}

static void load_session(JNIEnv *env, jclass katty)
{
    jobject map = new_hash_map(env);
    if (map == NULL) return;
    restore(env, katty, map, SESSION_ALIAS);
    if ((*env)->ExceptionCheck(env)) return;
    const char *keys[] = { "openid", "token", "uin", "uid" };
    char *values[4] = { NULL, NULL, NULL, NULL };
    for (int i = 0; i < 4; i++) {
        jobject value = map_get(env, map, keys[i]);
        if ((*env)->ExceptionCheck(env)) break;
        values[i] = value_text(env, value);
        if ((*env)->ExceptionCheck(env)) break;
        if (value != NULL) (*env)->DeleteLocalRef(env, value);
    }
    pthread_mutex_lock(&lock);
    put_slot(&s_openid, values[0]);
    put_slot(&s_token, values[1]);
    put_slot(&s_uin, values[2]);
    put_slot(&s_uid, values[3]);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_cn_garvibex_nabo_katty_Katty_ready(JNIEnv *env, jclass katty, jobject context)
{
    (void) context;
    pthread_mutex_lock(&lock);
    clear_session();
    consented = 0;
    pthread_mutex_unlock(&lock);
    load_session(env, katty);
    if ((*env)->ExceptionCheck(env)) return;
    jobject user = liteuser(env, katty);
    if (user == NULL) return;
    map_call_void(env, user, "clear", "()V", NULL);
    if ((*env)->ExceptionCheck(env)) return;
    restore(env, katty, user, LITEUSER_ALIAS);
}

JNIEXPORT void JNICALL
Java_cn_garvibex_nabo_katty_Katty_solve(JNIEnv *env, jclass katty)
{
    (void) env;
    (void) katty;
    consented = 1;
}

JNIEXPORT void JNICALL
Java_cn_garvibex_nabo_katty_Katty_login__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2(
        JNIEnv *env, jclass katty, jstring openid, jstring token, jstring uin)
{
    char *o = from_jstring(env, openid);
    char *t = from_jstring(env, token);
    char *u = from_jstring(env, uin);
    if (o == NULL || t == NULL || u == NULL) {
        free(o);
        free(t);
        free(u);
        if (!(*env)->ExceptionCheck(env)) throw_new(env, "java/lang/OutOfMemoryError", "login");
        return;
    }
    pthread_mutex_lock(&lock);
    put_slot(&s_openid, o);
    put_slot(&s_token, t);
    put_slot(&s_uin, u);
    pthread_mutex_unlock(&lock);
    store_session(env, katty);
}

JNIEXPORT void JNICALL
Java_cn_garvibex_nabo_katty_Katty_login__Ljava_lang_String_2(JNIEnv *env, jclass katty, jstring uid)
{
    char *u = from_jstring(env, uid);
    if (u == NULL) {
        if (!(*env)->ExceptionCheck(env)) throw_new(env, "java/lang/OutOfMemoryError", "login");
        return;
    }
    pthread_mutex_lock(&lock);
    put_slot(&s_uid, u);
    pthread_mutex_unlock(&lock);
    store_session(env, katty);
}

JNIEXPORT void JNICALL
Java_cn_garvibex_nabo_katty_Katty_login__Ljava_util_Map_2(JNIEnv *env, jclass katty, jobject map)
{
    if (map == NULL) {
        throw_new(env, "java/lang/NullPointerException", "map");
        return;
    }
    jobject user = liteuser(env, katty);
    if (user == NULL) return;
    map_call_void(env, user, "putAll", "(Ljava/util/Map;)V", map);
    if ((*env)->ExceptionCheck(env)) return;
    jobject value = map_get(env, map, "uid");
    if ((*env)->ExceptionCheck(env)) return;
    char *uid = value_text(env, value);
    if ((*env)->ExceptionCheck(env)) return;
    if (uid != NULL) {
        pthread_mutex_lock(&lock);
        put_slot(&s_uid, uid);
        pthread_mutex_unlock(&lock);
    }
    store_session(env, katty);
    if ((*env)->ExceptionCheck(env)) return;
    store_liteuser(env, katty, user);
}

JNIEXPORT void JNICALL
Java_cn_garvibex_nabo_katty_Katty_logout(JNIEnv *env, jclass katty)
{
    pthread_mutex_lock(&lock);
    clear_session();
    pthread_mutex_unlock(&lock);
    jobject user = liteuser(env, katty);
    if (user == NULL) return;
    map_call_void(env, user, "clear", "()V", NULL);
    if ((*env)->ExceptionCheck(env)) return;
    destroy(env, katty, SESSION_ALIAS);
    if ((*env)->ExceptionCheck(env)) return;
    destroy(env, katty, LITEUSER_ALIAS);
}

/* Membership: the licence server's stand-in refuses every check. */
JNIEXPORT jboolean JNICALL
Java_cn_garvibex_nabo_katty_Katty_isArist(JNIEnv *env, jclass katty)
{
    (void) env;
    (void) katty;
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL
Java_cn_garvibex_nabo_katty_Katty_expire(JNIEnv *env, jclass katty)
{
    (void) env;
    (void) katty;
    return -1;
}

JNIEXPORT void JNICALL
Java_cn_garvibex_nabo_katty_Katty_arist(JNIEnv *env, jclass katty, jstring grant)
{
    (void) env;
    (void) katty;
    (void) grant;
}

JNIEXPORT void JNICALL
Java_cn_garvibex_nabo_katty_Katty_run(JNIEnv *env, jclass katty, jobject runnable)
{
    (void) env;
    (void) katty;
    (void) runnable;
}

JNIEXPORT jstring JNICALL
Java_cn_garvibex_nabo_katty_Katty_tid(JNIEnv *env, jclass katty)
{
    (void) katty;
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) return NULL;
    jmethodID get_property = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    if (get_property == NULL) return NULL;
    jstring key = (*env)->NewStringUTF(env, "katty.tid");
    jstring fallback = (*env)->NewStringUTF(env, "");
    if (key == NULL || fallback == NULL) return NULL;
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get_property, key, fallback);
}

JNIEXPORT jstring JNICALL
Java_cn_garvibex_nabo_katty_Katty_openid(JNIEnv *env, jclass katty)
{
    (void) katty;
    return slot_value(env, &s_openid);
}

JNIEXPORT jstring JNICALL
Java_cn_garvibex_nabo_katty_Katty_uid(JNIEnv *env, jclass katty)
{
    (void) katty;
    return slot_value(env, &s_uid);
}

JNIEXPORT jstring JNICALL
Java_cn_garvibex_nabo_katty_Katty_uin(JNIEnv *env, jclass katty)
{
    (void) katty;
    return slot_value(env, &s_uin);
}

JNIEXPORT jstring JNICALL
Java_cn_garvibex_nabo_katty_Katty_a(JNIEnv *env, jclass katty)
{
    (void) katty;
    return slot_value(env, &s_token);
}

/* Lower-case hex SHA-256 of (token + ":" + s), s in UTF-8. */
JNIEXPORT jstring JNICALL
Java_cn_garvibex_nabo_katty_Katty_ga(JNIEnv *env, jclass katty, jstring s)
{
    (void) katty;
    if (s == NULL) {
        throw_new(env, "java/lang/NullPointerException", "ga");
        return NULL;
    }
    jstring token = slot_value(env, &s_token);
    jstring colon = (*env)->NewStringUTF(env, ":");
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    if (token == NULL || colon == NULL || string_class == NULL) return NULL;
    jmethodID concat = (*env)->GetMethodID(env, string_class, "concat",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jmethodID get_bytes = (*env)->GetMethodID(env, string_class, "getBytes",
            "(Ljava/lang/String;)[B");
    if (concat == NULL || get_bytes == NULL) return NULL;
    jobject head = (*env)->CallObjectMethod(env, token, concat, colon);
    if ((*env)->ExceptionCheck(env)) return NULL;
    jobject text = (*env)->CallObjectMethod(env, head, concat, s);
    if ((*env)->ExceptionCheck(env)) return NULL;
    jstring charset = (*env)->NewStringUTF(env, "UTF-8");
    if (charset == NULL) return NULL;
    jobject bytes = (*env)->CallObjectMethod(env, text, get_bytes, charset);
    if ((*env)->ExceptionCheck(env)) return NULL;

    jclass digest_class = (*env)->FindClass(env, "java/security/MessageDigest");
    if (digest_class == NULL) return NULL;
    jmethodID get_instance = (*env)->GetStaticMethodID(env, digest_class, "getInstance",
            "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jmethodID digest = (*env)->GetMethodID(env, digest_class, "digest", "([B)[B");
    if (get_instance == NULL || digest == NULL) return NULL;
    jstring algorithm = (*env)->NewStringUTF(env, "SHA-256");
    if (algorithm == NULL) return NULL;
    jobject md = (*env)->CallStaticObjectMethod(env, digest_class, get_instance, algorithm);
    if ((*env)->ExceptionCheck(env)) return NULL;
    jbyteArray hash = (jbyteArray) (*env)->CallObjectMethod(env, md, digest, bytes);
    if ((*env)->ExceptionCheck(env)) return NULL;

    jsize n = (*env)->GetArrayLength(env, hash);
    jbyte raw[64];
    if (n > (jsize) sizeof raw) n = (jsize) sizeof raw;
    (*env)->GetByteArrayRegion(env, hash, 0, n, raw);
    char hex[2 * sizeof raw + 1];
    static const char digits[] = "0123456789abcdef";
    for (jsize i = 0; i < n; i++) {
        unsigned char b = (unsigned char) raw[i];
        hex[2 * i] = digits[b >> 4];
        hex[2 * i + 1] = digits[b & 0x0f];
    }
    hex[2 * n] = '\0';
    return (*env)->NewStringUTF(env, hex);
}
