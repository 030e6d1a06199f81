package com.dordetro;

import android.content.Context;

import com.bumptech.glide.d_2;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.a.k;
import com.bumptech.glide.load.engine.b.f;
import com.bumptech.glide.load.engine.b.g;
import com.bumptech.glide.request.e;

public class MyGlideModule extends com.bumptech.glide.c.a {

    @Override
    public void a(Context context, d_2 builder) {
        super.a(context, builder);

        long maxMemory = Runtime.getRuntime().maxMemory();  //获取系统分配给应用的总内存大小
        // The tenth wins only when maxMemory is below 80,000,000 bytes. For example, 256 MiB gives
        // 26,843,545, so 8,000,000 is used.
        long memoryCacheSize = Math.min(8000000L, maxMemory / 10);//内存缓存大小取8000000与maxMemory／10中的较小值
        builder.a(new g(memoryCacheSize));//设置memoryCache

        long bitmapSize = 8000000L;
        builder.a(new k(bitmapSize));//设置bitmapPool

        // 150 * 1024 * 1024 = 157,286,400 bytes, which fits in int range.
        builder.a(new f(context, "GlideCache", 150 * 1024 * 1024));//设置diskCache,缓存大小为150M

        builder.a(e.b(DecodeFormat.PREFER_RGB_565));//设置Global DecodeFormat
    }

}
