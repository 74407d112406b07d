/*
 * Native part of com.obnotix.sdk.AppCollapse: NDKCollapseInit installs handlers for the signals of
 * a native crash that call the static AppCollapse.onNativeCollapse(), then let the handler that was
 * there before act; Exception() crashes on purpose.
 */
#include <jni.h>
#include <signal.h>
#include <stddef.h>
#include <string.h>

static const int collapse_signals[] = {SIGSEGV, SIGABRT, SIGBUS, SIGFPE, SIGILL};
#define SIGNAL_COUNT (sizeof(collapse_signals) / sizeof(collapse_signals[0]))

static JavaVM *java_vm = NULL;
static jclass collapse_class = NULL;
static jmethodID on_native_collapse = NULL;
static struct sigaction old_actions[SIGNAL_COUNT];

static void on_collapse_signal(int sig, siginfo_t *info, void *context) {
    JNIEnv *env = NULL;
    size_t i;

    if ((*java_vm)->GetEnv(java_vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        (*java_vm)->AttachCurrentThread(java_vm, (void **) &env, NULL);
    }
    if (env != NULL) {
        (*env)->CallStaticVoidMethod(env, collapse_class, on_native_collapse);
    }
    /* Hand the signal to the earlier handler: it is delivered again once this one returns. */
    for (i = 0; i < SIGNAL_COUNT; i++) {
        if (collapse_signals[i] == sig) {
            sigaction(sig, &old_actions[i], NULL);
        }
    }
    raise(sig);
}

JNIEXPORT void JNICALL Java_com_obnotix_sdk_AppCollapse_NDKCollapseInit(JNIEnv *env, jobject thiz) {
    struct sigaction action;
    size_t i;

    /* Installed once: a second install would keep this handler as its own "earlier" one. */
    if (java_vm != NULL) {
        return;
    }
    (*env)->GetJavaVM(env, &java_vm);
    collapse_class = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, thiz));
    on_native_collapse = (*env)->GetStaticMethodID(env, collapse_class, "onNativeCollapse", "()V");

    memset(&action, 0, sizeof(action));
    sigemptyset(&action.sa_mask);
    action.sa_sigaction = on_collapse_signal;
    action.sa_flags = SA_SIGINFO;
    for (i = 0; i < SIGNAL_COUNT; i++) {
        sigaction(collapse_signals[i], &action, &old_actions[i]);
    }
}

JNIEXPORT void JNICALL Java_com_obnotix_sdk_AppCollapse_Exception(JNIEnv *env, jobject thiz) {
    volatile int *address = NULL;

    *address = 1;
}
