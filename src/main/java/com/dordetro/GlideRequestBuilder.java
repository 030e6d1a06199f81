/*
 * Glide request builder whose overridden chaining methods keep the static type
 * GlideRequestBuilder<TranscodeType>. Calls flow one way: a public override of a RequestBuilder
 * method delegates to a with-prefixed method, and that method calls the superclass version through
 * super and casts the result. The cast succeeds only while the superclass returns this object or a
 * copy with the same runtime class. The with-methods can also be called directly, with stricter
 * generic parameters than the raw ones the overrides accept. Instances come from
 * GlideRequestManager.asType, and no state is kept here beyond what RequestBuilder holds.
 */
package com.dordetro;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Subtype of RequestBuilder whose builder calls return GlideRequestBuilder<TranscodeType>, so
 * chained calls keep both this type and its transcode type. The overrides forward to the named
 * methods below, which call the superclass and cast.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * The wildcard accepts plain Glide options as well as this app's RequestOptions, and
     * RequestBuilder.apply applies them to this builder.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return withRequest(requestOptions);
    }

    /**
     * The raw RequestListener goes to withRequestListener, which is typed
     * RequestListener<TranscodeType>, so the listener's type argument is not checked at this call.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener targetListener) {
        return withRequestListener(targetListener);
    }

    /**
     * Chosen when the argument's static type is not String, even if it holds a String at run time;
     * the model then goes to RequestBuilder.load(Object).
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model) {
        return withModel(model);
    }

    /**
     * Chosen for arguments statically typed String; withString keeps the call on the superclass
     * String overload.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(String model) {
        return withString(model);
    }

    /**
     * Goes to withSizeMultiplier; for example, 0.5f asks Glide to load the image at half of the
     * target size.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(int resId) {
        return withPlaceholder(resId);
    }

    /**
     * Width and height reach RequestBuilder.override unchanged; for example, override(200, 100)
     * fixes the target at 200 by 100 pixels.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        return withSize(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        return withPriority(priority);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> format(DecodeFormat decodeFormat) {
        return withFormat(decodeFormat);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> signature(Key key) {
        return withKey(key);
    }

    /**
     * Raw Option and Object values pass to the generic withOption, so nothing here checks that the
     * value matches the option's type.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> set(Option option, Object value) {
        return withOption(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return withDiskCacheStrategy(diskCacheStrategy);
    }

    /**
     * The raw Transformation reaches withTransformation, which is declared for
     * Transformation<Bitmap>, without a type check, and super.transform receives whatever was
     * passed.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> transform(Transformation o) {
        return withTransformation(o);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return withStrategy(strategy);
    }

    /**
     * The raw Class goes to withType as Class<?>, and RequestBuilder.decode handles it from there.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class clazz) {
        return withType(clazz);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return withSkipMemoryCache(skip);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> error(int resId) {
        return withError(resId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return withOnlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * Returns copy(), so the copy keeps this type.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return copy();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        return withOptionalCenterCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        return withCenterCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        return withOptionalFitCenter();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> fitCenter() {
        return withFitCenter();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return withOptionalCenterInside();
    }

    /**
     * Goes through withLock to super.lock, so the object returned keeps this subtype for further
     * chaining.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> lock() {
        return withLock();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> autoClone() {
        return withAutoClone();
    }

    /**
     * Package-private, so only classes in com.dordetro can create one. GlideRequestManager.asType is
     * one such caller.
     */
    @SuppressWarnings("unused")
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        // All four arguments go straight to RequestBuilder; the transcode class fixes the
        // TranscodeType that this builder produces.
        super(glide, requestManager, transcodeClass, context);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withSizeMultiplier(float sizeMultiplier) {
        // This must call super. An unqualified sizeMultiplier(..) would dispatch to the override
        // above and recurse without end.
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * Like every with-method below, this one has to name super explicitly, for the reason given in
     * withSizeMultiplier, and it casts the superclass result back to this subtype.
     */
    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withSkipMemoryCache(boolean skip) {
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withPriority(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withPlaceholder(int resId) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(resId);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withError(int resId) {
        return (GlideRequestBuilder<TranscodeType>) super.error(resId);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (GlideRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withSize(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withKey(Key key) {
        return (GlideRequestBuilder<TranscodeType>) super.signature(key);
    }

    /**
     * The type parameter Y ties the value to the option, so direct callers get a type check that
     * the raw set override cannot give.
     */
    @SuppressWarnings("unused")
    public <Y> GlideRequestBuilder<TranscodeType> withOption(Option<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withType(Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withFormat(DecodeFormat decodeFormat) {
        return (GlideRequestBuilder<TranscodeType>) super.format(decodeFormat);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withStrategy(DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withOptionalCenterCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withCenterCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withOptionalFitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withFitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withOptionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withTransformation(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withLock() {
        return (GlideRequestBuilder<TranscodeType>) super.lock();
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withAutoClone() {
        return (GlideRequestBuilder<TranscodeType>) super.autoClone();
    }

    /**
     * Applies the settings of o to this builder through RequestBuilder.apply and returns the
     * result as this subtype so chaining can continue.
     */
    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withRequest(BaseRequestOptions<?> o) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(o);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withRequestListener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    /**
     * Accepts a model of any type; this class leaves to Glide the choice of which loader handles
     * it.
     */
    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withModel(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * Kept apart from withModel so that super.load(String) is bound at compile time and
     * super.load(Object) is not.
     */
    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withString(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    /**
     * The copy comes from super.clone().
     */
    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> copy() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }
}
