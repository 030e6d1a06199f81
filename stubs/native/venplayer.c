/*
 * Stand-in for the missing native player behind com.valdeza.kernel.VenPlayer (in the real
 * library a renderer that decodes plain and encrypted videos and audio into a GL texture and
 * plays the sound). This one decodes and draws nothing; it only keeps each player's state:
 * prepare succeeds on a readable file (plain, container or content URI) and takes a nominal
 * duration from the size of its payload (1 Mbit/s, at least one second); start, pause, stop and
 * seekTo move a position that runs on the clock while playing; render reports a due frame every
 * 40 ms while playing; the watermark calls are accepted and ignored.
 */
#include "venkernel.h"

#include <pthread.h>
#include <stdlib.h>
#include <time.h>
#include <unistd.h>

enum { STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARED = 2, STATE_PLAYING = 3 };

typedef struct player {
    struct player *next;
    jweak obj;
    int state;
    int64_t duration, pos, started, frame;
} player;

static player *players;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jlong images;

static int64_t now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return (int64_t) t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

/* The state of the Java object obj, made on first use; call with lock held. */
static player *of(JNIEnv *env, jobject obj) {
    player *p;
    for (p = players; p != NULL; p = p->next) {
        if ((*env)->IsSameObject(env, p->obj, obj)) return p;
    }
    p = calloc(1, sizeof *p);
    p->obj = (*env)->NewWeakGlobalRef(env, obj);
    p->next = players;
    players = p;
    return p;
}

static int64_t position(const player *p) {
    int64_t pos = p->pos + (p->state == STATE_PLAYING ? now_ms() - p->started : 0);
    return pos < p->duration ? pos : p->duration;
}

#define LOCKED(env, self, body) do { player *p; pthread_mutex_lock(&lock); p = of(env, self); body; pthread_mutex_unlock(&lock); } while (0)

JNIEXPORT jboolean JNICALL Java_com_valdeza_kernel_VenPlayer_prepare(JNIEnv *env, jobject self, jstring path) {
    const char *c = path != NULL ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
    int fd = c != NULL ? ven_open(c, 0) : -1;
    int64_t size = 0;
    ven_header h;
    if (c != NULL) (*env)->ReleaseStringUTFChars(env, path, c);
    if (fd >= 0) {
        size = ven_read_header(fd, &h) == 0 ? h.size : lseek(fd, 0, SEEK_END);
        close(fd);
    }
    LOCKED(env, self, {
        p->state = fd >= 0 ? STATE_PREPARED : STATE_ERROR;
        p->pos = 0;
        p->duration = size * 8 / 1000 > 1000 ? size * 8 / 1000 : 1000;
    });
    return fd >= 0;
}

JNIEXPORT jlong JNICALL Java_com_valdeza_kernel_VenPlayer_addImage(JNIEnv *env, jobject self, jint w, jint h, jbyteArray data, jdouble px, jdouble py) {
    return ++images;
}

JNIEXPORT void JNICALL Java_com_valdeza_kernel_VenPlayer_updateImagePos(JNIEnv *env, jobject self, jlong id, jdouble px, jdouble py) {
}

JNIEXPORT void JNICALL Java_com_valdeza_kernel_VenPlayer_clearImage(JNIEnv *env, jobject self) {
}

JNIEXPORT jint JNICALL Java_com_valdeza_kernel_VenPlayer_render(JNIEnv *env, jobject self) {
    jint rc = -1;
    LOCKED(env, self, {
        if (p->state == STATE_PLAYING && now_ms() - p->frame >= 40) {
            p->frame = now_ms();
            rc = 0;
        }
    });
    return rc;
}

JNIEXPORT void JNICALL Java_com_valdeza_kernel_VenPlayer_changeSize(JNIEnv *env, jobject self, jint width, jint height) {
}

JNIEXPORT void JNICALL Java_com_valdeza_kernel_VenPlayer_seekTo(JNIEnv *env, jobject self, jint ms) {
    LOCKED(env, self, {
        p->pos = ms < 0 ? 0 : ms < p->duration ? ms : p->duration;
        p->started = now_ms();
    });
}

JNIEXPORT jint JNICALL Java_com_valdeza_kernel_VenPlayer_getPosition(JNIEnv *env, jobject self) {
    jint rc = 0;
    LOCKED(env, self, rc = (jint) position(p));
    return rc;
}

JNIEXPORT jint JNICALL Java_com_valdeza_kernel_VenPlayer_getDuration(JNIEnv *env, jobject self) {
    jint rc = 0;
    LOCKED(env, self, rc = (jint) p->duration);
    return rc;
}

JNIEXPORT void JNICALL Java_com_valdeza_kernel_VenPlayer_start(JNIEnv *env, jobject self) {
    LOCKED(env, self, {
        if (p->state >= STATE_PREPARED) {
            p->pos = position(p);
            p->started = now_ms();
            p->state = STATE_PLAYING;
        }
    });
}

JNIEXPORT void JNICALL Java_com_valdeza_kernel_VenPlayer_pause(JNIEnv *env, jobject self) {
    LOCKED(env, self, {
        if (p->state == STATE_PLAYING) {
            p->pos = position(p);
            p->state = STATE_PREPARED;
        }
    });
}

JNIEXPORT void JNICALL Java_com_valdeza_kernel_VenPlayer_stop(JNIEnv *env, jobject self) {
    LOCKED(env, self, {
        p->pos = 0;
        p->state = STATE_IDLE;
    });
}

JNIEXPORT void JNICALL Java_com_valdeza_kernel_VenPlayer_release(JNIEnv *env, jobject self) {
    player **at;
    pthread_mutex_lock(&lock);
    for (at = &players; *at != NULL; at = &(*at)->next) {
        if ((*env)->IsSameObject(env, (*at)->obj, self)) {
            player *p = *at;
            *at = p->next;
            (*env)->DeleteWeakGlobalRef(env, p->obj);
            free(p);
            break;
        }
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_valdeza_kernel_VenPlayer_getWidth(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_valdeza_kernel_VenPlayer_getHeight(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_valdeza_kernel_VenPlayer_getState(JNIEnv *env, jobject self) {
    jint rc = 0;
    LOCKED(env, self, rc = p->state);
    return rc;
}

JNIEXPORT jint JNICALL Java_com_valdeza_kernel_VenPlayer_getTextureId(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_valdeza_kernel_VenPlayer_supportHW(JNIEnv *env, jobject self) {
    return JNI_FALSE;
}
