/*
 * Turns an image file into a skin-tone share for the auto-hide scan. detect reads the bounds,
 * decodes a downsampled copy, counts the pixels that pass isSkin and divides by the total. The
 * object keeps no state, so calls can come in any order.
 */
package com.dordetro.uisdk.utils.nsfw

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color

/**
 * Scores pictures for the auto-hide scan.
 *
 * The score is a plain measure computed from the decoded pixels: the share of skin-tone pixels
 * in a copy decoded at about [SAMPLE_EDGE] pixels on its longer side, from 0 to 1. A file that
 * does not decode gives null. With no model, initialize and release have nothing to load or free.
 */
object NsfwDetector {
    private const val SAMPLE_EDGE = 128

    fun initialize(context: Context, modelPath: String?, isQ: Boolean, threads: Int) {
    }

    fun release() {
    }

    fun detect(context: Context, path: String): NsfwScore? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        // A missing or undecodable file leaves the bounds non-positive, so the method returns null
        // before any pixel memory is used.
        if (options.outWidth <= 0 || options.outHeight <= 0) return null
        options.inJustDecodeBounds = false
        // Integer division gives the factor, and the decoder rounds it down to a power of two. For
        // example, a 4000x3000 photo gives 4000/128 = 31, which becomes 16 and decodes to about
        // 250x187; images up to 255 pixels keep factor 1.
        options.inSampleSize = maxOf(1, maxOf(options.outWidth, options.outHeight) / SAMPLE_EDGE)
        val bitmap = BitmapFactory.decodeFile(path, options) ?: return null
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // The pixels are already copied into the array, so the bitmap is freed before counting.
        bitmap.recycle()
        if (pixels.isEmpty()) return null
        // For example, 6000 skin pixels out of 40000 give a score of 0.15.
        return NsfwScore(pixels.count { isSkin(it) }.toFloat() / pixels.size)
    }

    /** The common RGB skin-tone rule for daylight pictures. */
    private fun isSkin(pixel: Int): Boolean {
        val r = Color.red(pixel)
        val g = Color.green(pixel)
        val b = Color.blue(pixel)
        // For example, (200,120,90) passes: every channel is above its floor, the spread is 110,
        // red exceeds green by 80, and red is the largest.
        return r > 95 && g > 40 && b > 20 && maxOf(r, g, b) - minOf(r, g, b) > 15 &&
                Math.abs(r - g) > 15 && r > g && r > b
    }
}
