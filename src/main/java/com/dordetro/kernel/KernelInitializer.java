/*
 * Loads the native library once and passes VenKernel the application context. The loaded flag is
 * guarded by the class lock, so repeated or concurrent calls never load the library twice.
 */
package com.dordetro.kernel;

import android.content.Context;
import android.util.Log;

import com.valdeza.kernel.VenKernel;

/**
 * Loads the native kernel library (libvenkernel) behind VenKernel and VenPlayer and hands the
 * kernel the application context for opening content URIs.
 */
public class KernelInitializer {
    private static final String TAG = "KernelInitializer";
    /**
     * Set only after loadLibrary succeeds, so a failed load is tried again on the next call.
     */
    private static boolean loaded;

    public static synchronized void initialize(Context context) {
        if (!loaded) {
            try {
                System.loadLibrary("venkernel");
                loaded = true;
            } catch (UnsatisfiedLinkError e) {
                // A library binds to one class loader: a second application in the same process
                // (as under tests) finds it already loaded in another one.
                Log.e(TAG, "loadLibrary: " + e.getMessage());
                // On failure the context is not handed over either.
                return;
            }
        }
        // The application context outlives any activity passed in.
        VenKernel.setContext(context.getApplicationContext());
    }
}
