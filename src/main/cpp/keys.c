/*
 * The "keys" library: the URL of each remote feed. Each URL is the feed server's base URL, read
 * from the Java system property "feed.url" (default http://127.0.0.1:8000), plus the feed's name.
 */
#include <jni.h>
#include <stdio.h>

#define DEFAULT_FEED_URL "http://127.0.0.1:8000"

static jstring feed_url(JNIEnv *env, const char *feed) {
  jclass system = (*env)->FindClass(env, "java/lang/System");
  jmethodID get_property = (*env)->GetStaticMethodID(env, system, "getProperty",
      "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
  jstring base = (*env)->CallStaticObjectMethod(env, system, get_property,
      (*env)->NewStringUTF(env, "feed.url"), (*env)->NewStringUTF(env, DEFAULT_FEED_URL));
  const char *chars = (*env)->GetStringUTFChars(env, base, NULL);
  char url[1024];
  snprintf(url, sizeof url, "%s/%s.json", chars, feed);
  (*env)->ReleaseStringUTFChars(env, base, chars);
  return (*env)->NewStringUTF(env, url);
}

#define FEED(cls, method) \
  JNIEXPORT jstring JNICALL Java_com_rensaza_NewYear2018GIF_BestNewYear2018GIF_##cls##_##method(JNIEnv *env, jobject self) { \
    return feed_url(env, #method); \
  }

FEED(NewYearSplashActivity, adid)
FEED(NewYearUpdateActivity, updateurl)
FEED(NewYearMoreActivity, moreurl)
FEED(NewYearHomeAct, customAds)
FEED(NewYearHomeAct, customAdsgif)
