/*
 * Stand-in for the game's native library (the cocos2d-x C++ game), which cannot be had here.
 * It holds the natives of NativeWrapper, IAPNativeWrapper and StatWrapper. App id, channel and
 * language come from one setting, the app's asset "game.properties" (keys app_id, channel_id,
 * language); a channel pushed down with nativeSetChannalID replaces the one read. Every other
 * call is logged (android.util.Log, tag "game") and does nothing else.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define NW(name) Java_org_cocos2dx_fishingjoy3_NativeWrapper_##name
#define IW(name) Java_org_cocos2dx_fishingjoy3_IAPNativeWrapper_##name
#define SW(name) Java_org_cocos2dx_fishingjoy3_StatWrapper_##name

static char pushed_channel[64];

static void log_call(JNIEnv *env, const char *call, jstring arg) {
    char line[512];
    const char *text = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : NULL;
    snprintf(line, sizeof line, text ? "%s(%s)" : "%s", call, text);
    if (text) (*env)->ReleaseStringUTFChars(env, arg, text);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
}

/* The value of key in the asset game.properties, or NULL. */
static jstring setting(JNIEnv *env, const char *key) {
    jclass at = (*env)->FindClass(env, "android/app/ActivityThread");
    jobject app = (*env)->CallStaticObjectMethod(env, at,
            (*env)->GetStaticMethodID(env, at, "currentApplication", "()Landroid/app/Application;"));
    jclass ctx = (*env)->FindClass(env, "android/content/Context");
    jobject assets = (*env)->CallObjectMethod(env, app,
            (*env)->GetMethodID(env, ctx, "getAssets", "()Landroid/content/res/AssetManager;"));
    jclass am = (*env)->GetObjectClass(env, assets);
    jobject in = (*env)->CallObjectMethod(env, assets,
            (*env)->GetMethodID(env, am, "open", "(Ljava/lang/String;)Ljava/io/InputStream;"),
            (*env)->NewStringUTF(env, "game.properties"));
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    jclass pc = (*env)->FindClass(env, "java/util/Properties");
    jobject props = (*env)->NewObject(env, pc, (*env)->GetMethodID(env, pc, "<init>", "()V"));
    (*env)->CallVoidMethod(env, props, (*env)->GetMethodID(env, pc, "load", "(Ljava/io/InputStream;)V"), in);
    jclass is = (*env)->GetObjectClass(env, in);
    (*env)->CallVoidMethod(env, in, (*env)->GetMethodID(env, is, "close", "()V"));
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return (jstring) (*env)->CallObjectMethod(env, props,
            (*env)->GetMethodID(env, pc, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;"),
            (*env)->NewStringUTF(env, key));
}

JNIEXPORT jstring JNICALL NW(nativeGetAppID)(JNIEnv *env, jclass c) {
    return setting(env, "app_id");
}

JNIEXPORT jstring JNICALL NW(nativeGetChannalID)(JNIEnv *env, jclass c) {
    return pushed_channel[0] ? (*env)->NewStringUTF(env, pushed_channel) : setting(env, "channel_id");
}

JNIEXPORT void JNICALL NW(nativeSetChannalID)(JNIEnv *env, jclass c, jstring id) {
    log_call(env, "nativeSetChannalID", id);
    const char *text = (*env)->GetStringUTFChars(env, id, NULL);
    snprintf(pushed_channel, sizeof pushed_channel, "%s", text);
    (*env)->ReleaseStringUTFChars(env, id, text);
}

JNIEXPORT jint JNICALL NW(nativeGetLanguageType)(JNIEnv *env, jclass c) {
    jstring value = setting(env, "language");
    int language = -1;
    if (value) {
        const char *text = (*env)->GetStringUTFChars(env, value, NULL);
        sscanf(text, "%d", &language);
        (*env)->ReleaseStringUTFChars(env, value, text);
    }
    return language;
}

#define LOGGED(prefix, name) \
    JNIEXPORT void JNICALL prefix(name)(JNIEnv *env, jclass c) { log_call(env, #name, NULL); }
#define LOGGED_STR(prefix, name) \
    JNIEXPORT void JNICALL prefix(name)(JNIEnv *env, jclass c, jstring s) { log_call(env, #name, s); }

LOGGED(NW, nativeConfirmExitGame)
LOGGED(NW, nativeCancelExitGame)
LOGGED(NW, finishLoadingAD)
LOGGED(NW, closeAD)
LOGGED(NW, queryExitGame)
LOGGED(NW, nativeConfirmExitGameLayer)
LOGGED(NW, nativeCancelExitGameLayer)
LOGGED(NW, nativeLoginHuaWeiSuccess)
LOGGED(NW, nativeConfirmOffline)
LOGGED_STR(NW, setCodStringToCoco)
LOGGED_STR(NW, LanvaRioRedemption)
LOGGED_STR(NW, LanvaRioJump)
LOGGED_STR(IW, didIAPTypeNull)
LOGGED_STR(IW, didFailedTransaction)
LOGGED_STR(IW, didCancelledTransaction)
LOGGED_STR(IW, didCompleteTransaction)

JNIEXPORT void JNICALL NW(setGameSound)(JNIEnv *env, jclass c, jfloat sound) {
    char call[48];
    snprintf(call, sizeof call, "setGameSound(%g)", sound);
    log_call(env, call, NULL);
}

JNIEXPORT void JNICALL NW(nativeSetGameScenePause)(JNIEnv *env, jclass c, jboolean pause) {
    log_call(env, pause ? "nativeSetGameScenePause(true)" : "nativeSetGameScenePause(false)", NULL);
}

JNIEXPORT jboolean JNICALL SW(nativeFlurryEnabled)(JNIEnv *env, jclass c) {
    log_call(env, "nativeFlurryEnabled", NULL);
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL SW(nativeCocoAnalyseEnabled)(JNIEnv *env, jclass c) {
    log_call(env, "nativeCocoAnalyseEnabled", NULL);
    return JNI_FALSE;
}
