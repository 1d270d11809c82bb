/*
 * Stand-in for the device's native library whbstLib, which bst.func loads. It is not the device's
 * library: it holds only the natives the app calls. SerialfromJNI gives a serial read from this
 * machine (/etc/machine-id, else the host name); InterfaceXML(path) gives the file's bytes as they
 * are, or none when there is no such file (the caller tests for an empty layout). It decrypts and
 * decodes nothing.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

JNIEXPORT jstring JNICALL Java_bst_func_SerialfromJNI(JNIEnv *env, jclass cls, jobject ctx) {
    char buf[128] = {0};
    FILE *f = fopen("/etc/machine-id", "r");
    if (f == NULL || fgets(buf, sizeof buf, f) == NULL) {
        gethostname(buf, sizeof buf - 1);
    }
    if (f != NULL) fclose(f);
    buf[strcspn(buf, "\r\n")] = 0;
    return (*env)->NewStringUTF(env, buf);
}

JNIEXPORT jbyteArray JNICALL Java_bst_func_InterfaceXML(JNIEnv *env, jclass cls, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (f == NULL) return (*env)->NewByteArray(env, 0);
    fseek(f, 0, SEEK_END);
    long n = ftell(f);
    fseek(f, 0, SEEK_SET);
    char *data = malloc(n > 0 ? n : 1);
    size_t got = fread(data, 1, n, f);
    fclose(f);
    jbyteArray out = (*env)->NewByteArray(env, (jsize) got);
    (*env)->SetByteArrayRegion(env, out, 0, (jsize) got, (jbyte *) data);
    free(data);
    return out;
}
