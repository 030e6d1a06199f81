/*
 * Sets Glide's memory cache, bitmap pool, disk cache and default decode format on the
 * GlideBuilder. The sizes are fixed, except the memory cache, which scales with the heap limit.
 */
package com.dordetro;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public class MyGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);

        long maxMemory = Runtime.getRuntime().maxMemory();  //获取系统分配给应用的总内存大小
        // With a 256 MB heap limit, maxMemory / 10 is 26843545, so 8000000 is used; with 64 MB it
        // is 6710886, which is smaller and wins.
        long memoryCacheSize = Math.min(8000000L, maxMemory / 10);//内存缓存大小取8000000与maxMemory／10中的较小值
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));//设置memoryCache

        long bitmapSize = 8000000L;
        builder.setBitmapPool(new LruBitmapPool(bitmapSize));//设置bitmapPool

        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "GlideCache", 150 * 1024 * 1024));//设置diskCache,缓存大小为150M

        // RequestOptions here is Glide's class, because the explicit import takes precedence over
        // com.dordetro.RequestOptions in the same package.
        builder.setDefaultRequestOptions(RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565));//设置Global DecodeFormat
    }

}
