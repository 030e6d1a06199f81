/*
 * Stand-in for the missing native kernel library (libvenkernel.so) behind
 * com.valdeza.kernel.VenKernel: the encrypted container, doing the real work.
 * venBuildFile writes a header (magic "VEN1", file type, file size, time, block size, thumbnail
 * type and size, little endian), the optional thumbnail, then the payload; thumbnail and payload
 * are transformed block by block with a keystream seeded per block. The read calls give back the
 * original bytes. Sources and targets that are content URIs or smart paths are opened through the
 * Java upcall VenKernel.GetFileIDImp once venSetOpenFileCallback has registered it.
 */
#include "venkernel.h"

#include <fcntl.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>
#include <unistd.h>

#define VEN_BLOCK 8192
#define SALT_THUMB 1
#define SALT_FILE 2

static const uint32_t KEY = 0x5EC7E75Bu;

static JavaVM *g_vm;
static jclass g_kernel;
static jmethodID g_open;

typedef struct {
    char *src, *thumb;
    int64_t time;
    volatile int progress, stop;
} ven_writer;

typedef struct {
    int fd;
    ven_header h;
    int64_t thumb_pos, pos;
} ven_reader;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    g_vm = vm;
    return JNI_VERSION_1_6;
}

int ven_open(const char *path, int mode) {
    JNIEnv *env;
    if (g_open != NULL && (*g_vm)->GetEnv(g_vm, (void **) &env, JNI_VERSION_1_6) == JNI_OK) {
        jstring s = (*env)->NewStringUTF(env, path);
        jint fd = (*env)->CallStaticIntMethod(env, g_kernel, g_open, s, mode);
        (*env)->DeleteLocalRef(env, s);
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionDescribe(env);
            fd = -1;
        }
        if (fd >= 0) return fd;
    }
    return mode == 0 ? open(path, O_RDONLY) : open(path, O_WRONLY | O_CREAT | O_TRUNC, 0644);
}

static void put(unsigned char *p, int64_t v, int n) {
    int i;
    for (i = 0; i < n; i++) p[i] = (unsigned char) ((uint64_t) v >> (8 * i));
}

static int64_t get(const unsigned char *p, int n) {
    uint64_t v = 0;
    while (n-- > 0) v = (v << 8) | p[n];
    return (int64_t) v;
}

int ven_read_header(int fd, ven_header *h) {
    unsigned char b[VEN_HEADER_SIZE];
    if (pread(fd, b, sizeof b, 0) != sizeof b || memcmp(b, "VEN1", 4) != 0) return -1;
    h->type = (int32_t) get(b + 4, 4);
    h->size = get(b + 8, 8);
    h->time = get(b + 16, 8);
    h->block = (int32_t) get(b + 24, 4);
    h->thumb_type = (int32_t) get(b + 28, 4);
    h->thumb_size = get(b + 32, 8);
    return h->block > 0 ? 0 : -1;
}

static int write_header(int fd, const ven_header *h) {
    unsigned char b[VEN_HEADER_SIZE];
    memcpy(b, "VEN1", 4);
    put(b + 4, h->type, 4);
    put(b + 8, h->size, 8);
    put(b + 16, h->time, 8);
    put(b + 24, h->block, 4);
    put(b + 28, h->thumb_type, 4);
    put(b + 32, h->thumb_size, 8);
    return pwrite(fd, b, sizeof b, 0) == sizeof b ? 0 : -1;
}

/* 1 image, 2 video, 3 audio, 0 anything else; by the extension of the path or smart-path name. */
static int32_t type_of(const char *path) {
    static const char *const ext[] = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", NULL,
                                      "mp4", "3gp", "mkv", "webm", "avi", "mov", NULL,
                                      "mp3", "m4a", "aac", "wav", "ogg", "flac", "amr", NULL};
    const char *bar, *dot;
    int32_t kind = 1;
    size_t i;
    if (path == NULL) return 0;
    bar = strrchr(path, '|');
    dot = strrchr(bar ? bar : path, '.');
    if (dot == NULL || strchr(dot, '/') != NULL) return 0;
    for (i = 0; i < sizeof ext / sizeof *ext; i++) {
        if (ext[i] == NULL) kind++;
        else if (strcasecmp(ext[i], dot + 1) == 0) return kind;
    }
    return 0;
}

static uint32_t mix(uint32_t x) {
    x ^= x >> 16; x *= 0x7feb352du;
    x ^= x >> 15; x *= 0x846ca68bu;
    return x ^ (x >> 16);
}

static uint32_t step(uint32_t s) {
    s ^= s << 13; s ^= s >> 17;
    return s ^ (s << 5);
}

/* XORs n bytes found at offset off of a stream with the keystream of their blocks (symmetric). */
static void xform(unsigned char *b, size_t n, int64_t off, int32_t block, uint32_t salt) {
    uint32_t s = 0;
    size_t i;
    for (i = 0; i < n; i++, off++) {
        if (i == 0 || off % block == 0) {
            int64_t k;
            s = mix(KEY ^ salt ^ mix((uint32_t) (off / block))) | 1u;
            for (k = off % block; k > 0; k--) s = step(s);
        }
        s = step(s);
        b[i] ^= (unsigned char) (s >> 24);
    }
}

static int copy(int from, int to, int64_t *count, uint32_t salt, ven_writer *w, int64_t total) {
    unsigned char buf[VEN_BLOCK];
    ssize_t n;
    while ((n = read(from, buf, sizeof buf)) > 0) {
        ssize_t done = 0;
        if (w->stop) return -1;
        xform(buf, (size_t) n, *count, VEN_BLOCK, salt);
        while (done < n) {
            ssize_t m = write(to, buf + done, (size_t) (n - done));
            if (m <= 0) return -1;
            done += m;
        }
        *count += n;
        if (total > 0 && salt == SALT_FILE) w->progress = (int) (*count * 100 / total);
    }
    return n < 0 ? -1 : 0;
}

static char *dup_string(JNIEnv *env, jstring s) {
    const char *c;
    char *d;
    if (s == NULL) return NULL;
    c = (*env)->GetStringUTFChars(env, s, NULL);
    d = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return d;
}

#define WRITER ((ven_writer *) (intptr_t) handle)
#define READER ((ven_reader *) (intptr_t) handle)

JNIEXPORT void JNICALL Java_com_valdeza_kernel_VenKernel_venSetOpenFileCallback(JNIEnv *env, jclass cls, jlong handle) {
    if (g_kernel == NULL) {
        g_kernel = (*env)->NewGlobalRef(env, cls);
        g_open = (*env)->GetStaticMethodID(env, cls, "GetFileIDImp", "(Ljava/lang/String;I)I");
    }
}

JNIEXPORT jlong JNICALL Java_com_valdeza_kernel_VenKernel_venCreateWriteObject(JNIEnv *env, jobject self) {
    return (jlong) (intptr_t) calloc(1, sizeof(ven_writer));
}

JNIEXPORT jlong JNICALL Java_com_valdeza_kernel_VenKernel_venSetFilePath(JNIEnv *env, jobject self, jlong handle, jstring path) {
    if (WRITER == NULL) return -1;
    free(WRITER->src);
    WRITER->src = dup_string(env, path);
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_valdeza_kernel_VenKernel_venSetThumbPath(JNIEnv *env, jobject self, jlong handle, jstring path) {
    if (WRITER == NULL) return -1;
    free(WRITER->thumb);
    WRITER->thumb = dup_string(env, path);
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_valdeza_kernel_VenKernel_venSetTime(JNIEnv *env, jobject self, jlong handle, jlong time) {
    if (WRITER == NULL) return -1;
    WRITER->time = time;
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_valdeza_kernel_VenKernel_venBuildFile(JNIEnv *env, jobject self, jlong handle, jstring out) {
    ven_writer *w = WRITER;
    ven_header h = {0, 0, 0, VEN_BLOCK, 0, 0};
    struct stat st;
    char *dst = dup_string(env, out);
    int in = -1, th = -1, fd = -1;
    jlong rc = -1;
    if (w == NULL || w->src == NULL || dst == NULL) goto done;
    h.type = type_of(w->src);
    h.time = w->time;
    h.thumb_type = type_of(w->thumb);
    in = ven_open(w->src, 0);
    th = w->thumb != NULL ? ven_open(w->thumb, 0) : -1;
    fd = ven_open(dst, 1);
    if (in < 0 || fd < 0 || lseek(fd, VEN_HEADER_SIZE, SEEK_SET) < 0) goto done;
    if (th >= 0 && copy(th, fd, &h.thumb_size, SALT_THUMB, w, 0) < 0) goto done;
    if (copy(in, fd, &h.size, SALT_FILE, w, fstat(in, &st) == 0 ? st.st_size : 0) < 0) goto done;
    if (write_header(fd, &h) < 0) goto done;
    w->progress = 100;
    rc = 0;
done:
    if (in >= 0) close(in);
    if (th >= 0) close(th);
    if (fd >= 0) close(fd);
    free(dst);
    return rc;
}

JNIEXPORT jlong JNICALL Java_com_valdeza_kernel_VenKernel_venGetBuildProgress(JNIEnv *env, jobject self, jlong handle) {
    return WRITER != NULL ? WRITER->progress : 0;
}

JNIEXPORT jlong JNICALL Java_com_valdeza_kernel_VenKernel_venStopBuild(JNIEnv *env, jobject self, jlong handle) {
    if (WRITER == NULL) return -1;
    WRITER->stop = 1;
    return 0;
}

JNIEXPORT void JNICALL Java_com_valdeza_kernel_VenKernel_venCloseWriteObject(JNIEnv *env, jobject self, jlong handle) {
    if (WRITER == NULL) return;
    free(WRITER->src);
    free(WRITER->thumb);
    free(WRITER);
}

JNIEXPORT jlong JNICALL Java_com_valdeza_kernel_VenKernel_venCreateReadObject(JNIEnv *env, jobject self, jstring path) {
    char *src = dup_string(env, path);
    ven_reader *r = NULL;
    int fd = src != NULL ? ven_open(src, 0) : -1;
    free(src);
    if (fd < 0) return 0;
    r = calloc(1, sizeof *r);
    r->fd = fd;
    if (ven_read_header(fd, &r->h) < 0) {
        close(fd);
        free(r);
        return 0;
    }
    return (jlong) (intptr_t) r;
}

JNIEXPORT jlong JNICALL Java_com_valdeza_kernel_VenKernel_venGetFileType(JNIEnv *env, jobject self, jlong handle) {
    return READER != NULL ? READER->h.type : 0;
}

JNIEXPORT jlong JNICALL Java_com_valdeza_kernel_VenKernel_venGetFileSize(JNIEnv *env, jobject self, jlong handle) {
    return READER != NULL ? READER->h.size : 0;
}

JNIEXPORT jlong JNICALL Java_com_valdeza_kernel_VenKernel_venGetFileTime(JNIEnv *env, jobject self, jlong handle) {
    return READER != NULL ? READER->h.time : 0;
}

JNIEXPORT jlong JNICALL Java_com_valdeza_kernel_VenKernel_venGetThumbFileType(JNIEnv *env, jobject self, jlong handle) {
    return READER != NULL ? READER->h.thumb_type : 0;
}

JNIEXPORT jlong JNICALL Java_com_valdeza_kernel_VenKernel_venGetThumbFileSize(JNIEnv *env, jobject self, jlong handle) {
    return READER != NULL ? READER->h.thumb_size : 0;
}

JNIEXPORT jlong JNICALL Java_com_valdeza_kernel_VenKernel_venGetEncryptBlockSize(JNIEnv *env, jobject self, jlong handle) {
    return READER != NULL ? READER->h.block : 0;
}

/* Reads the next n bytes of one part (thumbnail or payload) into buff, restored; returns the count. */
static jlong read_part(JNIEnv *env, ven_reader *r, jbyteArray buff, jint n, int64_t base, int64_t *pos, int64_t size, uint32_t salt) {
    jbyte *b;
    ssize_t got;
    if (r == NULL || buff == NULL) return -1;
    if (n > size - *pos) n = (jint) (size - *pos);
    if (n > (*env)->GetArrayLength(env, buff)) n = (*env)->GetArrayLength(env, buff);
    if (n <= 0) return 0;
    b = (*env)->GetByteArrayElements(env, buff, NULL);
    got = pread(r->fd, b, (size_t) n, base + *pos);
    if (got > 0) {
        xform((unsigned char *) b, (size_t) got, *pos, r->h.block, salt);
        *pos += got;
    }
    (*env)->ReleaseByteArrayElements(env, buff, b, got > 0 ? 0 : JNI_ABORT);
    return got;
}

JNIEXPORT jlong JNICALL Java_com_valdeza_kernel_VenKernel_venGetThumbFileBuff(JNIEnv *env, jobject self, jlong handle, jbyteArray buff, jint n) {
    ven_reader *r = READER;
    return read_part(env, r, buff, n, VEN_HEADER_SIZE, r ? &r->thumb_pos : NULL, r ? r->h.thumb_size : 0, SALT_THUMB);
}

JNIEXPORT jlong JNICALL Java_com_valdeza_kernel_VenKernel_venGetFileBuff(JNIEnv *env, jobject self, jlong handle, jbyteArray buff, jint n) {
    ven_reader *r = READER;
    return read_part(env, r, buff, n, r ? VEN_HEADER_SIZE + r->h.thumb_size : 0, r ? &r->pos : NULL, r ? r->h.size : 0, SALT_FILE);
}

JNIEXPORT void JNICALL Java_com_valdeza_kernel_VenKernel_venCloseReadObject(JNIEnv *env, jobject self, jlong handle) {
    if (READER == NULL) return;
    close(READER->fd);
    free(READER);
}
