/*
 * Glide RequestOptions subtype, declared final, whose overridden option methods are declared to
 * return this type so that chained calls stay on it. GlideRequestManager.setRequestOptions depends
 * on this: options that are not already of this type are converted by calling withRequest on a new
 * instance, which applies the other object's settings to it. Each override forwards to a
 * with-method, which calls the superclass through super and casts the result. The cast holds only
 * while the superclass returns this object or a copy of the same runtime class.
 */
package com.dordetro;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Subtype of Glide's RequestOptions whose option methods return RequestOptions, so chained calls keep this type. Each
 * overridden option method forwards to a named method below, which calls the superclass
 * version and casts the result.
 */
public final class RequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {


    /**
     * Forwards to withSizeMultiplier, which must call super.sizeMultiplier, because an unqualified
     * call would come back to this override and recurse without end.
     */
    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions placeholder(int resId) {
        return withPlaceholder(resId);
    }

    /**
     * Width and height pass unchanged to the superclass; for example, override(300, 300) asks for
     * a 300 by 300 pixel result.
     */
    @Override
    public RequestOptions override(int width, int height) {
        return withSize(width, height);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return withPriority(priority);
    }

    /**
     * For example, DecodeFormat.PREFER_RGB_565, the same format MyGlideModule sets as Glide's
     * global default.
     */
    @Override
    public RequestOptions format(DecodeFormat decodeFormat) {
        return withFormat(decodeFormat);
    }

    @Override
    public RequestOptions signature(Key key) {
        return withKey(key);
    }

    /**
     * Raw Option and Object pass to the generic withOption, so this path does not check that the
     * value fits the option's type.
     */
    @Override
    public RequestOptions set(Option option, Object value) {
        return withOption(option, value);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return withDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public RequestOptions transform(Transformation o) {
        return withTransformation(o);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy strategy) {
        return withStrategy(strategy);
    }

    /**
     * The raw Class is handed to withType as Class<?>, and the superclass decode handles it.
     */
    @Override
    public RequestOptions decode(Class clazz) {
        return withType(clazz);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean skip) {
        return withSkipMemoryCache(skip);
    }

    @Override
    public RequestOptions error(int resId) {
        return withError(resId);
    }

    /**
     * The wildcard accepts any BaseRequestOptions, including Glide's own RequestOptions, which is
     * what the conversion in GlideRequestManager passes in.
     */
    @Override
    public RequestOptions apply(BaseRequestOptions<?> requestOptions) {
        return withRequest(requestOptions);
    }

    @Override
    public RequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return withOnlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * Returns copy(), so the copy keeps this type.
     */
    @Override
    public RequestOptions clone() {
        return copy();
    }

    @Override
    public RequestOptions optionalCenterCrop() {
        return withOptionalCenterCrop();
    }

    @Override
    public RequestOptions centerCrop() {
        return withCenterCrop();
    }

    @Override
    public RequestOptions optionalFitCenter() {
        return withOptionalFitCenter();
    }

    @Override
    public RequestOptions fitCenter() {
        return withFitCenter();
    }

    @Override
    public RequestOptions optionalCenterInside() {
        return withOptionalCenterInside();
    }

    @Override
    public RequestOptions lock() {
        return withLock();
    }

    @Override
    public RequestOptions autoClone() {
        return withAutoClone();
    }

    /**
     * Like each with-method here, this one has to call the superclass through super, because the
     * same-named method on this class is the override that forwards back here.
     */
    @SuppressWarnings("unused")
    public RequestOptions withSizeMultiplier(float sizeMultiplier) {
        return (RequestOptions) super.sizeMultiplier(sizeMultiplier);
    }


    @SuppressWarnings("unused")
    public RequestOptions withSkipMemoryCache(boolean skip) {
        return (RequestOptions) super.skipMemoryCache(skip);
    }

    @SuppressWarnings("unused")
    public RequestOptions withDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (RequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @SuppressWarnings("unused")
    public RequestOptions withPriority(Priority priority) {
        return (RequestOptions) super.priority(priority);
    }

    @SuppressWarnings("unused")
    public RequestOptions withPlaceholder(int resId) {
        return (RequestOptions) super.placeholder(resId);
    }

    @SuppressWarnings("unused")
    public RequestOptions withError(int resId) {
        return (RequestOptions) super.error(resId);
    }

    @SuppressWarnings("unused")
    public RequestOptions withOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (RequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @SuppressWarnings("unused")
    public RequestOptions withSize(int width, int height) {
        return (RequestOptions) super.override(width, height);
    }

    @SuppressWarnings("unused")
    public RequestOptions withKey(Key key) {
        return (RequestOptions) super.signature(key);
    }

    /**
     * Called by clone() above; the cast relies on the superclass clone producing an object of this
     * runtime class.
     */
    @SuppressWarnings("unused")
    public RequestOptions copy() {
        return (RequestOptions) super.clone();
    }

    /**
     * The type parameter Y ties the value to the option for direct callers, a check the raw set
     * override cannot give.
     */
    @SuppressWarnings("unused")
    public <Y> RequestOptions withOption(Option<Y> option, Y value) {
        return (RequestOptions) super.set(option, value);
    }

    @SuppressWarnings("unused")
    public RequestOptions withType(Class<?> resourceClass) {
        return (RequestOptions) super.decode(resourceClass);
    }

    @SuppressWarnings("unused")
    public RequestOptions withFormat(DecodeFormat decodeFormat) {
        return (RequestOptions) super.format(decodeFormat);
    }

    @SuppressWarnings("unused")
    public RequestOptions withStrategy(DownsampleStrategy strategy) {
        return (RequestOptions) super.downsample(strategy);
    }

    @SuppressWarnings("unused")
    public RequestOptions withOptionalCenterCrop() {
        return (RequestOptions) super.optionalCenterCrop();
    }

    @SuppressWarnings("unused")
    public RequestOptions withCenterCrop() {
        return (RequestOptions) super.centerCrop();
    }

    @SuppressWarnings("unused")
    public RequestOptions withOptionalFitCenter() {
        return (RequestOptions) super.optionalFitCenter();
    }

    @SuppressWarnings("unused")
    public RequestOptions withFitCenter() {
        return (RequestOptions) super.fitCenter();
    }

    @SuppressWarnings("unused")
    public RequestOptions withOptionalCenterInside() {
        return (RequestOptions) super.optionalCenterInside();
    }

    /**
     * The source accepts only Transformation<Bitmap>, but the override above passes a raw one, so
     * other type arguments reach here unchecked.
     */
    @SuppressWarnings("unused")
    public RequestOptions withTransformation(Transformation<Bitmap> transformation) {
        return (RequestOptions) super.transform(transformation);
    }

    /**
     * Returns the superclass apply result cast to this type; GlideRequestManager calls it on a new
     * instance to convert options of another type.
     */
    @SuppressWarnings("unused")
    public RequestOptions withRequest(BaseRequestOptions<?> o) {
        return (RequestOptions) super.apply(o);
    }

    @SuppressWarnings("unused")
    public RequestOptions withLock() {
        return (RequestOptions) super.lock();
    }

    @SuppressWarnings("unused")
    public RequestOptions withAutoClone() {
        return (RequestOptions) super.autoClone();
    }
}
