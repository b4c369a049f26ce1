/*
 * cc-core: the payment SDK's native config library. It reads the plain config asset cc_core.cfg
 * of the app ("key=value" lines under "[section]" heads, see the asset) and answers the natives of
 * ItemMapping, PluginManager and NetConstants from it.
 */
#include <jni.h>
#include <stdlib.h>
#include <stdio.h>
#include <string.h>
#include <pthread.h>

#define CONFIG_ASSET "cc_core.cfg"

typedef struct {
    char *section; /* "global", "plugin 0", "item 001", "config WXConfig" */
    char *key;
    char *value;
} entry_t;

static entry_t *entries;
static int entry_count;
static int parsed;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static char *trim(char *s) {
    char *end;
    while (*s == ' ' || *s == '\t' || *s == '\r') s++;
    end = s + strlen(s);
    while (end > s && (end[-1] == ' ' || end[-1] == '\t' || end[-1] == '\r')) *--end = 0;
    return s;
}

static void parse_text(char *text) {
    char *section = "";
    char *line = text;
    int capacity = 64;
    entries = malloc(sizeof(entry_t) * capacity);
    entry_count = 0;
    while (line) {
        char *next = strchr(line, '\n');
        char *s, *eq;
        if (next) *next++ = 0;
        s = trim(line);
        if (*s == '[') {
            char *close = strchr(s, ']');
            if (close) *close = 0;
            section = strdup(trim(s + 1));
        } else if (*s && *s != '#' && (eq = strchr(s, '=')) != NULL) {
            *eq = 0;
            if (entry_count == capacity) {
                capacity *= 2;
                entries = realloc(entries, sizeof(entry_t) * capacity);
            }
            entries[entry_count].section = section;
            entries[entry_count].key = strdup(trim(s));
            entries[entry_count].value = strdup(trim(eq + 1));
            entry_count++;
        }
        line = next;
    }
}

/* The asset through the running Application: ActivityThread.currentApplication().getAssets(). */
static jbyteArray read_asset(JNIEnv *env) {
    jclass at = (*env)->FindClass(env, "android/app/ActivityThread");
    jmethodID current = (*env)->GetStaticMethodID(env, at, "currentApplication", "()Landroid/app/Application;");
    jobject app = (*env)->CallStaticObjectMethod(env, at, current);
    jobject assets, in;
    jbyteArray bytes;
    if (app == NULL || (*env)->ExceptionCheck(env)) return NULL;
    assets = (*env)->CallObjectMethod(env, app,
            (*env)->GetMethodID(env, (*env)->GetObjectClass(env, app), "getAssets", "()Landroid/content/res/AssetManager;"));
    in = (*env)->CallObjectMethod(env, assets,
            (*env)->GetMethodID(env, (*env)->GetObjectClass(env, assets), "open", "(Ljava/lang/String;)Ljava/io/InputStream;"),
            (*env)->NewStringUTF(env, CONFIG_ASSET));
    if ((*env)->ExceptionCheck(env)) return NULL;
    bytes = (*env)->CallObjectMethod(env, in,
            (*env)->GetMethodID(env, (*env)->FindClass(env, "java/io/InputStream"), "readAllBytes", "()[B"));
    (*env)->CallVoidMethod(env, in, (*env)->GetMethodID(env, (*env)->FindClass(env, "java/io/InputStream"), "close", "()V"));
    return (*env)->ExceptionCheck(env) ? NULL : bytes;
}

/* Parses the config once; a missing asset leaves Java's exception pending. */
static int ensure_parsed(JNIEnv *env) {
    pthread_mutex_lock(&lock);
    if (!parsed) {
        jbyteArray bytes = read_asset(env);
        if (bytes != NULL) {
            jsize n = (*env)->GetArrayLength(env, bytes);
            char *text = malloc(n + 1);
            (*env)->GetByteArrayRegion(env, bytes, 0, n, (jbyte *) text);
            text[n] = 0;
            parse_text(text);
            parsed = 1;
        }
    }
    pthread_mutex_unlock(&lock);
    return parsed;
}

static const char *find(const char *section, const char *key) {
    int i;
    for (i = 0; i < entry_count; i++) {
        if (strcmp(entries[i].section, section) == 0 && strcmp(entries[i].key, key) == 0) {
            return entries[i].value;
        }
    }
    return NULL;
}

static int has_section(const char *section) {
    int i;
    for (i = 0; i < entry_count; i++) {
        if (strcmp(entries[i].section, section) == 0) return 1;
    }
    return 0;
}

static jstring jstr(JNIEnv *env, const char *s) {
    return s == NULL ? NULL : (*env)->NewStringUTF(env, s);
}

/* "<kind> <name>" as a section name, from a Java string or an int. */
static void section_name(JNIEnv *env, char *out, size_t size, const char *kind, jstring name) {
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    snprintf(out, size, "%s %s", kind, n);
    (*env)->ReleaseStringUTFChars(env, name, n);
}

static const char *item_param(JNIEnv *env, jstring item, jint type, const char *key) {
    char section[128], name[128];
    section_name(env, section, sizeof section, "item", item);
    snprintf(name, sizeof name, "%d.%s", (int) type, key);
    return find(section, name);
}

static void throw_message(JNIEnv *env, const char *message) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), message);
}

JNIEXPORT void JNICALL Java_com_valnetec_iap_ItemMapping_native_1parse(JNIEnv *env, jclass cls) {
    ensure_parsed(env);
}

JNIEXPORT jstring JNICALL Java_com_valnetec_iap_ItemMapping_native_1getGlobalNodeValue(JNIEnv *env, jclass cls, jstring node) {
    const char *n;
    jstring result;
    if (!ensure_parsed(env)) return NULL;
    n = (*env)->GetStringUTFChars(env, node, NULL);
    result = jstr(env, find("global", n));
    (*env)->ReleaseStringUTFChars(env, node, n);
    return result;
}

/* The item's channel for the plugin, else the plugin's. */
JNIEXPORT jstring JNICALL Java_com_valnetec_iap_ItemMapping_native_1getPaySDKChannel(JNIEnv *env, jclass cls, jstring item, jint type) {
    const char *channel;
    char section[64];
    if (!ensure_parsed(env)) return NULL;
    channel = item_param(env, item, type, "channel");
    if (channel == NULL) {
        snprintf(section, sizeof section, "plugin %d", (int) type);
        channel = find(section, "channel");
    }
    if (channel == NULL) throw_message(env, "no pay channel");
    return jstr(env, channel);
}

/* {itemName, itemPrice, itemNumber}, or null for an unknown item. */
JNIEXPORT jobject JNICALL Java_com_valnetec_iap_ItemMapping_native_1getPaySdkItemInfo(JNIEnv *env, jclass cls, jstring item) {
    char section[128];
    jclass mapClass;
    jobject map;
    jmethodID put;
    if (!ensure_parsed(env)) return NULL;
    section_name(env, section, sizeof section, "item", item);
    if (!has_section(section)) return NULL;
    mapClass = (*env)->FindClass(env, "java/util/HashMap");
    map = (*env)->NewObject(env, mapClass, (*env)->GetMethodID(env, mapClass, "<init>", "()V"));
    put = (*env)->GetMethodID(env, mapClass, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    (*env)->CallObjectMethod(env, map, put, jstr(env, "itemName"), jstr(env, find(section, "name")));
    (*env)->CallObjectMethod(env, map, put, jstr(env, "itemPrice"), jstr(env, find(section, "price")));
    (*env)->CallObjectMethod(env, map, put, jstr(env, "itemNumber"), jstr(env, find(section, "number")));
    return map;
}

JNIEXPORT jstring JNICALL Java_com_valnetec_iap_ItemMapping_native_1getPaySdkParam(JNIEnv *env, jclass cls, jstring item, jint type, jstring key) {
    const char *k;
    jstring result;
    if (!ensure_parsed(env)) return NULL;
    k = (*env)->GetStringUTFChars(env, key, NULL);
    result = jstr(env, item_param(env, item, type, k));
    (*env)->ReleaseStringUTFChars(env, key, k);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_valnetec_iap_ItemMapping_native_1getPaySdkConfigParam(JNIEnv *env, jclass cls, jstring node, jstring key) {
    char section[128];
    const char *k;
    jstring result;
    if (!ensure_parsed(env)) return NULL;
    section_name(env, section, sizeof section, "config", node);
    k = (*env)->GetStringUTFChars(env, key, NULL);
    result = jstr(env, find(section, k));
    (*env)->ReleaseStringUTFChars(env, key, k);
    return result;
}

/* True when the item has no parameter for the plugin (no pay point there). */
JNIEXPORT jboolean JNICALL Java_com_valnetec_iap_ItemMapping_native_1isAllElementEmpty(JNIEnv *env, jclass cls, jstring item, jint type) {
    char section[128], prefix[32];
    int i;
    if (!ensure_parsed(env)) return JNI_TRUE;
    section_name(env, section, sizeof section, "item", item);
    snprintf(prefix, sizeof prefix, "%d.", (int) type);
    for (i = 0; i < entry_count; i++) {
        if (strcmp(entries[i].section, section) == 0 && strncmp(entries[i].key, prefix, strlen(prefix)) == 0
                && *entries[i].value) {
            return JNI_FALSE;
        }
    }
    return JNI_TRUE;
}

/* Every item as a com.valnetec.iap.PayItem(code, name, price, number). */
JNIEXPORT jobject JNICALL Java_com_valnetec_iap_ItemMapping_native_1getPayItemList(JNIEnv *env, jclass cls) {
    jclass listClass = (*env)->FindClass(env, "java/util/ArrayList");
    jclass itemClass = (*env)->FindClass(env, "com/valnetec/iap/PayItem");
    jobject list = (*env)->NewObject(env, listClass, (*env)->GetMethodID(env, listClass, "<init>", "()V"));
    jmethodID add = (*env)->GetMethodID(env, listClass, "add", "(Ljava/lang/Object;)Z");
    jmethodID init = (*env)->GetMethodID(env, itemClass, "<init>",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    const char *last = NULL;
    int i;
    if (!ensure_parsed(env)) return NULL;
    for (i = 0; i < entry_count; i++) {
        const char *s = entries[i].section;
        if (strncmp(s, "item ", 5) == 0 && s != last) {
            jobject item = (*env)->NewObject(env, itemClass, init, jstr(env, s + 5), jstr(env, find(s, "name")),
                    jstr(env, find(s, "price")), jstr(env, find(s, "number")));
            (*env)->CallBooleanMethod(env, list, add, item);
            last = s;
        }
    }
    return list;
}

/* A fresh LinkedHashMap<Integer, PluginEntry> of the plugins, in config order. */
JNIEXPORT jobject JNICALL Java_com_valnetec_iap_framework_PluginManager_native_1loadPluginList(JNIEnv *env, jclass cls) {
    jclass mapClass = (*env)->FindClass(env, "java/util/LinkedHashMap");
    jclass entryClass = (*env)->FindClass(env, "com/valnetec/iap/framework/PluginEntry");
    jclass integerClass = (*env)->FindClass(env, "java/lang/Integer");
    jobject map = (*env)->NewObject(env, mapClass, (*env)->GetMethodID(env, mapClass, "<init>", "()V"));
    jmethodID put = (*env)->GetMethodID(env, mapClass, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    jmethodID init = (*env)->GetMethodID(env, entryClass, "<init>",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;IZZ)V");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, integerClass, "valueOf", "(I)Ljava/lang/Integer;");
    const char *last = NULL;
    int i;
    if (!ensure_parsed(env)) return NULL;
    for (i = 0; i < entry_count; i++) {
        const char *s = entries[i].section;
        if (strncmp(s, "plugin ", 7) == 0 && s != last) {
            int type = atoi(s + 7);
            const char *isDefault = find(s, "default");
            const char *onload = find(s, "onload");
            jobject entry = (*env)->NewObject(env, entryClass, init, jstr(env, find(s, "service")),
                    jstr(env, find(s, "operator")), jstr(env, find(s, "class")), jstr(env, find(s, "mccmnc")),
                    (jint) type, onload != NULL && strcmp(onload, "1") == 0 ? JNI_TRUE : JNI_FALSE,
                    isDefault != NULL && strcmp(isDefault, "1") == 0 ? JNI_TRUE : JNI_FALSE);
            (*env)->CallObjectMethod(env, map, put, (*env)->CallStaticObjectMethod(env, integerClass, valueOf, (jint) type), entry);
            last = s;
        }
    }
    return map;
}

JNIEXPORT jstring JNICALL Java_com_valnetec_iap_NetConstants_native_1getServerIp(JNIEnv *env, jclass cls) {
    return ensure_parsed(env) ? jstr(env, find("global", "ServerIp")) : NULL;
}

JNIEXPORT jstring JNICALL Java_com_valnetec_iap_NetConstants_native_1getNewServerIp(JNIEnv *env, jclass cls) {
    return ensure_parsed(env) ? jstr(env, find("global", "NewServerIp")) : NULL;
}
