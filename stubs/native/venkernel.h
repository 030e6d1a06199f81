/*
 * Stand-in for the missing native kernel library (libvenkernel.so): what venkernel.c (the
 * encryption container of com.valdeza.kernel.VenKernel) shares with venplayer.c (VenPlayer).
 */
#ifndef VENKERNEL_H
#define VENKERNEL_H

#include <jni.h>
#include <stdint.h>

#define VEN_HEADER_SIZE 40

typedef struct {
    int32_t type;
    int64_t size;
    int64_t time;
    int32_t block;
    int32_t thumb_type;
    int64_t thumb_size;
} ven_header;

/* Opens a path, a content URI or a smart path ("content-uri|name"); mode as open(2): 0 read, 1 write. */
int ven_open(const char *path, int mode);

/* Reads the header of an opened container; 0 on success, -1 if it is none. */
int ven_read_header(int fd, ven_header *h);

#endif
