/*
 * Builds an in-memory list of media-store photos and videos. A caller picks what to list with
 * allPhotos, allVideos or allMedia, and may set mBucketId. makeImageList then queries the image
 * and/or video tables, merges the rows and sorts them by date added, newest first. The resulting
 * ImageList hands out items as IImage and derives its bucket map from the same sorted rows; close
 * empties it. Each Image can check its file and decode a small thumbnail.
 */
package com.alvaza.base.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the device's photos and videos from the media store, newest first, optionally limited to
 * one bucket (folder).
 */
public class ImageManager {
    /**
     * Bit flags combined in mInclusion; allMedia sets both (1 | 2 = 3).
     */
    private static final int INCLUDE_IMAGES = 1;
    private static final int INCLUDE_VIDEOS = 2;
    /**
     * Longest side, in pixels, that image mini thumbnails are sampled towards.
     */
    private static final int MINI_THUMB_SIZE = 96;
    /**
     * Column order matters, because query reads rows by index: 1 through 5 are data path, bucket
     * id, bucket name, MIME type and date added. _ID at 0 is not read.
     */
    private static final String[] PROJECTION = {
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_ADDED};

    /**
     * What makeImageList lists. With mGetBuckets the list also reports its buckets; a non-empty
     * mBucketId limits it to that bucket. An unavailable storage gives an empty list.
     */
    public static class ImageListParam {
        public int mInclusion;
        public boolean mStorageAvailable;
        public boolean mGetBuckets;
        /**
         * The factory methods leave this null, which lists every bucket.
         */
        public String mBucketId;
    }

    public static ImageListParam allPhotos(boolean storageAvailable, boolean getBuckets) {
        return param(INCLUDE_IMAGES, storageAvailable, getBuckets);
    }

    public static ImageListParam allVideos(boolean storageAvailable, boolean getBuckets) {
        return param(INCLUDE_VIDEOS, storageAvailable, getBuckets);
    }

    public static ImageListParam allMedia(boolean storageAvailable, boolean getBuckets) {
        return param(INCLUDE_IMAGES | INCLUDE_VIDEOS, storageAvailable, getBuckets);
    }

    private static ImageListParam param(int inclusion, boolean storageAvailable, boolean getBuckets) {
        ImageListParam param = new ImageListParam();
        param.mInclusion = inclusion;
        param.mStorageAvailable = storageAvailable;
        param.mGetBuckets = getBuckets;
        return param;
    }

    /**
     * Reads the matching rows at once; null when the media store cannot be queried.
     */
    public static ImageList makeImageList(ContentResolver cr, ImageListParam param) {
        List<Image> images = new ArrayList<>();
        if (param.mStorageAvailable) {
            // A RuntimeException from either table discards both, so the caller gets null rather
            // than a partial list.
            try {
                if ((param.mInclusion & INCLUDE_IMAGES) != 0) {
                    query(cr, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, param.mBucketId, images);
                }
                if ((param.mInclusion & INCLUDE_VIDEOS) != 0) {
                    query(cr, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, param.mBucketId, images);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                return null;
            }
            // Each table arrives sorted on its own, and this sort merges them. The sort is stable,
            // so items with equal dates keep their query order, images before videos.
            Collections.sort(images, (a, b) -> Long.compare(b.dateAdded, a.dateAdded));
        }
        return new ImageList(images, param.mGetBuckets);
    }

    private static void query(ContentResolver cr, Uri uri, String bucketId, List<Image> out) {
        // A null or empty bucketId means no selection at all; otherwise the id is bound as an
        // argument rather than joined into the SQL text.
        boolean oneBucket = !TextUtils.isEmpty(bucketId);
        Cursor cursor = cr.query(uri, PROJECTION,
                oneBucket ? MediaStore.MediaColumns.BUCKET_ID + " = ?" : null,
                oneBucket ? new String[]{bucketId} : null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor adds nothing instead of failing the whole list.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                Image image = new Image();
                image.dataPath = cursor.getString(1);
                image.bucketId = cursor.getString(2);
                image.bucketName = cursor.getString(3);
                image.mimeType = cursor.getString(4);
                image.dateAdded = cursor.getLong(5);
                out.add(image);
            }
        } finally {
            // Closed in finally so the cursor is released even if a getter throws mid-loop.
            cursor.close();
        }
    }

    public static class ImageList {
        /**
         * The same list makeImageList filled; close clears it, after which getCount is 0.
         */
        private final List<Image> images;
        private final boolean withBuckets;

        ImageList(List<Image> images, boolean withBuckets) {
            this.images = images;
            this.withBuckets = withBuckets;
        }

        /**
         * Bucket id to bucket name, in the order of the newest item of each bucket; empty unless
         * the list was made with mGetBuckets.
         */
        public Map<String, String> getBucketIds() {
            Map<String, String> buckets = new LinkedHashMap<>();
            if (withBuckets) {
                for (Image image : images) {
                    // Checking containsKey before put keeps the first name seen, so a later row
                    // cannot change a bucket's name or its position.
                    if (!buckets.containsKey(image.bucketId)) {
                        buckets.put(image.bucketId, image.bucketName);
                    }
                }
            }
            return buckets;
        }

        public int getCount() {
            return images.size();
        }

        public IImage getImageAt(int i) {
            // Throws IndexOutOfBoundsException for an index outside 0..getCount()-1.
            return images.get(i);
        }

        public void close() {
            images.clear();
        }
    }

    private static class Image implements IImage {
        String dataPath;
        String bucketId;
        String bucketName;
        String mimeType;
        long dateAdded;

        @Override
        public String getDataPath() {
            return dataPath;
        }

        @Override
        public boolean isValid() {
            // Null or empty paths fail before the file system is touched, and directories fail
            // isFile.
            return !TextUtils.isEmpty(dataPath) && new File(dataPath).isFile();
        }

        @Override
        public Bitmap miniThumbBitmap() {
            // Videos go to the platform thumbnail helper; anything else, including a null MIME
            // type, is decoded as an image.
            if (mimeType != null && mimeType.startsWith("video")) {
                return ThumbnailUtils.createVideoThumbnail(dataPath, MediaStore.Images.Thumbnails.MINI_KIND);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(dataPath, options);
            // The sample size is the longest side divided by 96, so a 4000x3000 photo gives 41; a
            // smaller or unreadable image gives 0 or less, which is raised to 1.
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MINI_THUMB_SIZE);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(dataPath, options);
        }

        @Override
        public String toString() {
            return dataPath;
        }
    }
}
