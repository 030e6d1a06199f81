package com.dordetro;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.c;
import com.bumptech.glide.load.d;
import com.bumptech.glide.load.engine.j;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.a_2;
import com.bumptech.glide.request.e;

/**
 * Subtype of e whose option methods return RequestOptions, so chained calls keep this type. Each
 * overridden one-letter method forwards to a named method below, which calls the superclass
 * version and casts the result.
 */
public final class RequestOptions extends e implements Cloneable {


    /**
     * These overrides must stay paired with the named methods. Each named method has to call
     * through super, because an unqualified call would dispatch back to the override and recurse
     * until StackOverflowError.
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
    public a_2 a(c key) {
        return withKey(key);
    }

    @Override
    public a_2 a(d option, Object value) {
        return withOption(option, value);
    }

    @Override
    public a_2 a(j diskCacheStrategy) {
        return withEngine(diskCacheStrategy);
    }

    @Override
    public a_2 a(h o) {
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
     * Returns copy() instead of using Object.clone(), so it never throws
     * CloneNotSupportedException despite the declaration.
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
     * Each cast below throws ClassCastException if the superclass call returns an object that is
     * not a RequestOptions.
     */
    @SuppressWarnings("unused")
    public RequestOptions withFloat(float sizeMultiplier) {
        return (RequestOptions) super.a(sizeMultiplier);
    }


    @SuppressWarnings("unused")
    public RequestOptions withBoolean(boolean skip) {
        return (RequestOptions) super.a(skip);
    }

    @SuppressWarnings("unused")
    public RequestOptions withEngine(j diskCacheStrategy) {
        return (RequestOptions) super.a(diskCacheStrategy);
    }

    @SuppressWarnings("unused")
    public RequestOptions withPriority(Priority priority) {
        return (RequestOptions) super.a(priority);
    }

    @SuppressWarnings("unused")
    public RequestOptions withIntValue(int resId) {
        return (RequestOptions) super.a(resId);
    }

    @SuppressWarnings("unused")
    public RequestOptions withIntFallback(int resId) {
        return (RequestOptions) super.b(resId);
    }

    @SuppressWarnings("unused")
    public RequestOptions withBooleanFallback(boolean b) {
        return (RequestOptions) super.b(b);
    }

    @SuppressWarnings("unused")
    public RequestOptions withSize(int width, int height) {
        return (RequestOptions) super.a(width, height);
    }

    @SuppressWarnings("unused")
    public RequestOptions withKey(c key) {
        return (RequestOptions) super.a(key);
    }

    @SuppressWarnings("unused")
    public RequestOptions copy() {
        return (RequestOptions) super.b();
    }

    /**
     * The type parameter ties value to option here. The raw override above passes any pair
     * through, so that match is not checked at compile time.
     */
    @SuppressWarnings("unused")
    public <Y> RequestOptions withOption(d<Y> option, Y value) {
        return (RequestOptions) super.a(option, value);
    }

    @SuppressWarnings("unused")
    public RequestOptions withType(Class<?> resourceClass) {
        return (RequestOptions) super.a(resourceClass);
    }

    @SuppressWarnings("unused")
    public RequestOptions withFormat(DecodeFormat decodeFormat) {
        return (RequestOptions) super.a(decodeFormat);
    }

    @SuppressWarnings("unused")
    public RequestOptions withStrategy(DownsampleStrategy strategy) {
        return (RequestOptions) super.a(strategy);
    }

    @SuppressWarnings("unused")
    public RequestOptions optionFirst() {
        return (RequestOptions) super.e();
    }

    @SuppressWarnings("unused")
    public RequestOptions optionSecond() {
        return (RequestOptions) super.f();
    }

    @SuppressWarnings("unused")
    public RequestOptions optionThird() {
        return (RequestOptions) super.g();
    }

    @SuppressWarnings("unused")
    public RequestOptions optionFourth() {
        return (RequestOptions) super.h();
    }

    @SuppressWarnings("unused")
    public RequestOptions optionFifth() {
        return (RequestOptions) super.i();
    }

    /**
     * The source accepts only h<Bitmap>, but the override above passes a raw h, so other type
     * arguments reach here unchecked.
     */
    @SuppressWarnings("unused")
    public RequestOptions withTransformation(h<Bitmap> transformation) {
        return (RequestOptions) super.a(transformation);
    }

    @SuppressWarnings("unused")
    public RequestOptions withRequest(a_2<?> o) {
        return (RequestOptions) super.b(o);
    }

    @SuppressWarnings("unused")
    public RequestOptions optionSixth() {
        return (RequestOptions) super.j();
    }

    @SuppressWarnings("unused")
    public RequestOptions optionSeventh() {
        return (RequestOptions) super.k();
    }
}
