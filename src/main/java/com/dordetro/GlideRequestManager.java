package com.dordetro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.c_2;
import com.bumptech.glide.h;
import com.bumptech.glide.i;
import com.bumptech.glide.manager.l;
import com.bumptech.glide.manager.q;
import com.bumptech.glide.request.e;

/**
 * Manager subtype whose request methods hand out GlideRequestBuilder instead of h.
 */
public class GlideRequestManager extends i {

    @Override
    public h a(Class resourceType) {
        return asType(resourceType);
    }

    @Override
    public h a(String model) {
        return loadString(model);
    }

    @Override
    public h h() {
        return asBitmap();
    }

    @Override
    public h i() {
        return asDrawable();
    }

    @SuppressWarnings("unused")
    public GlideRequestManager(c_2 glide, l lifecycle, q requestTracker,
                               Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @SuppressWarnings("unchecked")
    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        // Builds the builder directly from the inherited fields a and b, without going through the
        // superclass a(Class).
        return new GlideRequestBuilder<>(this.a, this, resourceClass, this.b);
    }

    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast throws ClassCastException unless the superclass returns a GlideRequestBuilder.
        return (GlideRequestBuilder<Bitmap>) super.h();
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.i();
    }

    public GlideRequestBuilder<Drawable> loadString(String string) {
        return (GlideRequestBuilder<Drawable>) super.a(string);
    }

    /**
     * Wraps default request options in this app's own options type before handing them on.
     *
     * @param requestOptions The default options to apply to all loads started with this manager.
     */
    @Override
    protected void a(e requestOptions) {
        // Existing RequestOptions instances are passed on unchanged. instanceof is false for null,
        // so null takes the wrapping branch.
        if (requestOptions instanceof RequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new RequestOptions().withRequest(requestOptions));
        }
    }
}
