package com.dordetro;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.c_2;
import com.bumptech.glide.h;
import com.bumptech.glide.i;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.j;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.a_2;

/**
 * Subtype of h whose builder calls return GlideRequestBuilder<TranscodeType>, so chained calls
 * keep both this type and its transcode type. The one-letter overrides forward to the named
 * methods below, which call the superclass and cast.
 */
public class GlideRequestBuilder<TranscodeType> extends h implements Cloneable {

    /**
     * a() and b() both end in copy().
     */
    @Override
    public h a() {
        return copy();
    }

    @Override
    public h a(a_2 requestOptions) {
        return withRequest(requestOptions);
    }

    @Override
    public h a(com.bumptech.glide.request.d targetListener) {
        return withRequestListener(targetListener);
    }

    @Override
    public h a(Object model) {
        return withModel(model);
    }

    @Override
    public h a(String model) {
        return withString(model);
    }

    /**
     * These overrides declare a_2 but always hand back the GlideRequestBuilder cast by the named
     * method, so callers may cast the result back.
     */
    @Override
    public a_2 a(float f) {
        return withFloat(f);
    }

    @Override
    public a_2 a(int resId) {
        return withIntValue(resId);
    }

    @Override
    public a_2 a(int width, int height) {
        return withSize(width, height);
    }

    @Override
    public a_2 a(Priority priority) {
        return withPriority(priority);
    }

    @Override
    public a_2 a(DecodeFormat decodeFormat) {
        return withFormat(decodeFormat);
    }

    @Override
    public a_2 a(com.bumptech.glide.load.c key) {
        return withKey(key);
    }

    @Override
    public a_2 a(com.bumptech.glide.load.d option, Object value) {
        return withOption(option, value);
    }

    @Override
    public a_2 a(j diskCacheStrategy) {
        return withEngine(diskCacheStrategy);
    }

    @Override
    public a_2 a(com.bumptech.glide.load.h o) {
        return withTransformation(o);
    }

    @Override
    public a_2 a(DownsampleStrategy strategy) {
        return withStrategy(strategy);
    }

    @Override
    public a_2 a(Class clazz) {
        return withType(clazz);
    }

    @Override
    public a_2 a(boolean skip) {
        return withBoolean(skip);
    }

    @Override
    public a_2 b() {
        return copy();
    }

    @Override
    public a_2 b(int theme) {
        return withIntFallback(theme);
    }

    @Override
    public a_2 b(a_2 requestOptions) {
        return withRequest(requestOptions);
    }

    @Override
    public a_2 b(boolean b) {
        return withBooleanFallback(b);
    }

    /**
     * Returns copy(), so it never throws CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public a_2 e() {
        return optionFirst();
    }

    @Override
    public a_2 f() {
        return optionSecond();
    }

    @Override
    public a_2 g() {
        return optionThird();
    }

    @Override
    public a_2 h() {
        return optionFourth();
    }

    @Override
    public a_2 i() {
        return optionFifth();
    }

    @Override
    public a_2 j() {
        return optionSixth();
    }

    @Override
    public a_2 k() {
        return optionSeventh();
    }

    /**
     * Package-private, so only classes in com.dordetro can create one. GlideRequestManager.asType is
     * one such caller.
     */
    @SuppressWarnings("unused")
    GlideRequestBuilder(c_2 glide, i requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Casts to GlideRequestBuilder<TranscodeType> are unchecked: only the raw class is verified at
     * run time. A wrong transcode type therefore surfaces later, where the result is used. Each
     * cast throws ClassCastException if the superclass returns another class.
     */
    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withFloat(float sizeMultiplier) {
        // This must call super.a. An unqualified a(sizeMultiplier) would dispatch to the override
        // above and recurse without end.
        return (GlideRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withBoolean(boolean skip) {
        return (GlideRequestBuilder<TranscodeType>) super.a(skip);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withEngine(j diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.a(diskCacheStrategy);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withPriority(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.a(priority);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withIntValue(int resId) {
        return (GlideRequestBuilder<TranscodeType>) super.a(resId);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withIntFallback(int resId) {
        return (GlideRequestBuilder<TranscodeType>) super.b(resId);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withBooleanFallback(boolean b) {
        return (GlideRequestBuilder<TranscodeType>) super.b(b);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withSize(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.a(width, height);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withKey(com.bumptech.glide.load.c key) {
        return (GlideRequestBuilder<TranscodeType>) super.a(key);
    }

    /**
     * Y ties value to option here. The raw override above skips that compile-time check.
     */
    @SuppressWarnings("unused")
    public <Y> GlideRequestBuilder<TranscodeType> withOption(com.bumptech.glide.load.d<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withType(Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withFormat(DecodeFormat decodeFormat) {
        return (GlideRequestBuilder<TranscodeType>) super.a(decodeFormat);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withStrategy(DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> optionFirst() {
        return (GlideRequestBuilder<TranscodeType>) super.e();
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> optionSecond() {
        return (GlideRequestBuilder<TranscodeType>) super.f();
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> optionThird() {
        return (GlideRequestBuilder<TranscodeType>) super.g();
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> optionFourth() {
        return (GlideRequestBuilder<TranscodeType>) super.h();
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> optionFifth() {
        return (GlideRequestBuilder<TranscodeType>) super.i();
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withTransformation(com.bumptech.glide.load.h<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> optionSixth() {
        return (GlideRequestBuilder<TranscodeType>) super.j();
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> optionSeventh() {
        return (GlideRequestBuilder<TranscodeType>) super.k();
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withRequest(a_2<?> o) {
        return (GlideRequestBuilder<TranscodeType>) super.a(o);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withRequestListener(com.bumptech.glide.request.d<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestListener);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withModel(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.a(model);
    }

    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> withString(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.a(string);
    }

    /**
     * The copy comes from the no-argument super.a().
     */
    @SuppressWarnings("unused")
    public GlideRequestBuilder<TranscodeType> copy() {
        return (GlideRequestBuilder<TranscodeType>) super.a();
    }
}
