package com.dordetro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Manager subtype whose request methods hand out GlideRequestBuilder instead of RequestBuilder.
 */
public class GlideRequestManager extends RequestManager {

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceType) {
        return asType(resourceType);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String model) {
        return loadString(model);
    }

    @SuppressWarnings("unused")
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestTracker,
                               Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @SuppressWarnings("unchecked")
    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        // Builds the builder directly from the inherited fields glide and context, without going
        // through the superclass as(Class).
        return new GlideRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast throws ClassCastException unless the superclass returns a GlideRequestBuilder.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    public GlideRequestBuilder<Drawable> loadString(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    /**
     * Wraps default request options in this app's own options type before handing them on.
     *
     * @param requestOptions The default options to apply to all loads started with this manager.
     */
    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        // Existing RequestOptions instances are passed on unchanged. instanceof is false for null,
        // so null takes the wrapping branch.
        if (requestOptions instanceof RequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new RequestOptions().withRequest(requestOptions));
        }
    }
}
