/*
 * Sets the wrapped FileDescriptor to -1 by reflection before close(), so closing no longer closes
 * the returned descriptor number.
 */
package com.jwr.folderlock.stubs;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

import java.io.FileDescriptor;
import java.lang.reflect.Method;

/**
 * Stands in for ParcelFileDescriptor.detachFd, which Robolectric lacks on SDK 35 (the real method
 * asks the JVM's FileDescriptor for Android's owner tag and fails). Like detachFd it hands the raw
 * descriptor of the open file to the caller (VenKernel.GetFileIDImp gives it to the native kernel)
 * and lets go of it. Registered for every test in robolectric.properties; needs
 * --add-opens java.base/java.io.
 */
@Implements(ParcelFileDescriptor.class)
public class ShadowDetachFd extends ShadowParcelFileDescriptor {

    @Implementation
    protected int detachFd() {
        try {
            int fd = getFd();
            Method set = FileDescriptor.class.getDeclaredMethod("set", int.class);
            set.setAccessible(true);
            set.invoke(getFileDescriptor(), -1);
            close();
            return fd;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
