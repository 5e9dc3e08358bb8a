/* Stands in for the game's C++ core (libgame.so): each native method prints its name and arguments
 * as one line through Java's System.out, e.g. "game: nativeWxLogin(code=abc)". */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

/* Formats "game: " + fmt and prints it with System.out.println. */
static void say(JNIEnv *env, const char *fmt, ...)
{
	char line[2048] = "game: ";
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(line + 6, sizeof line - 6, fmt, ap);
	va_end(ap);
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, sys, (*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

/* Copies a Java string into buf ("null" for null). */
static const char *str(JNIEnv *env, jstring s, char *buf, size_t size)
{
	if (!s)
		return "null";
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, size, "%s", c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return buf;
}

JNIEXPORT void JNICALL Java_com_games_GameLibLua_JniCommon_nativeEndGame(JNIEnv *env, jclass cls)
{
	say(env, "nativeEndGame()");
}

JNIEXPORT void JNICALL Java_com_games_GameLibLua_JniCommon_nativeGetPhotoFinish(JNIEnv *env, jclass cls, jbyteArray bytes, jint nLen)
{
	char n[16] = "null";
	if (bytes)
		snprintf(n, sizeof n, "%d", (int)(*env)->GetArrayLength(env, bytes));
	say(env, "nativeGetPhotoFinish(bytes=%s, nLen=%d)", n, (int)nLen);
}

JNIEXPORT void JNICALL Java_com_games_GameLibLua_JniCommon_nativeShowChargeDialog(JNIEnv *env, jclass cls)
{
	say(env, "nativeShowChargeDialog()");
}

JNIEXPORT void JNICALL Java_com_games_GameLibLua_JniCommon_nativeWxLogin(JNIEnv *env, jclass cls, jstring code)
{
	char a[512];
	say(env, "nativeWxLogin(code=%s)", str(env, code, a, sizeof a));
}

JNIEXPORT void JNICALL Java_com_games_GameLibLua_JniCommon_nativeRefreshInfo(JNIEnv *env, jclass cls)
{
	say(env, "nativeRefreshInfo()");
}

JNIEXPORT void JNICALL Java_com_games_GameLibLua_JniCommon_nativeQQLogin(JNIEnv *env, jclass cls, jstring openID, jstring nickName)
{
	char a[512], b[512];
	say(env, "nativeQQLogin(openID=%s, nickName=%s)", str(env, openID, a, sizeof a), str(env, nickName, b, sizeof b));
}

JNIEXPORT void JNICALL Java_com_games_SSPlatform_PayManager_nativePayFinish(JNIEnv *env, jclass cls, jint nResult, jint nPayMoney, jstring strProductID, jint nPayType)
{
	char a[512];
	say(env, "nativePayFinish(nResult=%d, nPayMoney=%d, strProductID=%s, nPayType=%d)",
	    (int)nResult, (int)nPayMoney, str(env, strProductID, a, sizeof a), (int)nPayType);
}

JNIEXPORT void JNICALL Java_com_games_SSPlatform_LogonManager_nativeLogonFinish(JNIEnv *env, jclass cls, jstring strOpenId, jstring strSession)
{
	char a[512], b[512];
	say(env, "nativeLogonFinish(strOpenId=%s, strSession=%s)", str(env, strOpenId, a, sizeof a), str(env, strSession, b, sizeof b));
}
