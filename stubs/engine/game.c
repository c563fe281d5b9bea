/*
 * Stand-in for the game engine's native library (libgame), which can't be had: it holds only the two
 * calls that PayHelper makes into the engine and prints to stderr which call came for which pid.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_altelor_FSStreet_PayHelper_buyGoldSuccess(JNIEnv *env, jobject helper, jint pid)
{
	fprintf(stderr, "engine: buyGoldSuccess(%d)\n", (int) pid);
}

JNIEXPORT void JNICALL Java_com_altelor_FSStreet_PayHelper_buyGoldFailure(JNIEnv *env, jobject helper, jint pid)
{
	fprintf(stderr, "engine: buyGoldFailure(%d)\n", (int) pid);
}
