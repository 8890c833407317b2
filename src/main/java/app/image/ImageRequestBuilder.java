package app.image;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import g.b.a.g_2;
import g.b.a.l.j.h_2;

/**
 * Description: request builder that returns ImageRequestBuilder from every option call
 */
public class ImageRequestBuilder<TranscodeType> extends g.b.a.f_2<TranscodeType> implements Cloneable {
    /**
     * All four arguments go straight to the parent; ImageRequestManager creates builders of this
     * class through this constructor.
     */
    public ImageRequestBuilder(@NonNull g.b.a.c glide, @NonNull g_2 requestManager,
                               @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Each override below only narrows the return type. The cast holds only if the parent returns
     * this builder or one of the same class; any other result throws ClassCastException.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> C() {
        return (ImageRequestBuilder<TranscodeType>) super.C();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> D() {
        return (ImageRequestBuilder<TranscodeType>) super.D();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> E() {
        return (ImageRequestBuilder<TranscodeType>) super.E();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> b(boolean memoryCacheable) {
        return (ImageRequestBuilder<TranscodeType>) super.b(memoryCacheable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> c(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.c(resourceId);
    }

    /**
     * The cast holds only while the parent's clone keeps the runtime class; the copy can be
     * changed without affecting this builder.
     */
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The multiplier is annotated to stay between 0 and 1 inclusive.
        return (ImageRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull h_2 strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull Priority priority) {
        return (ImageRequestBuilder<TranscodeType>) super.a(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(boolean useUnlimitedSourceGeneratorsPool) {
        return (ImageRequestBuilder<TranscodeType>) super.a(useUnlimitedSourceGeneratorsPool);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(int width, int height) {
        return (ImageRequestBuilder<TranscodeType>) super.a(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull g.b.a.l.c signature) {
        return (ImageRequestBuilder<TranscodeType>) super.a(signature);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> ImageRequestBuilder<TranscodeType> a(@NonNull g.b.a.l.d_2<Y> option, @NonNull Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull Class<?> decodeClass) {
        return (ImageRequestBuilder<TranscodeType>) super.a(decodeClass);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull DownsampleStrategy downsampleStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.a(downsampleStrategy);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull g.b.a.l.h_2<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@NonNull g.b.a.p.a_2<?> requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    /**
     * The parent's result is ignored and this builder is returned, so the listener is set on this
     * instance and chaining stays here. A null listener is allowed.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@Nullable g.b.a.p.d_2<TranscodeType> requestListener) {
        super.a(requestListener);
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a(@Nullable Object model) {
        // As with the listener, this builder is returned rather than the parent's result; a null
        // model is allowed.
        super.a(model);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> a(@Nullable String string) {
        // The string load also returns this builder itself; a null string is allowed.
        super.a(string);
        return this;
    }
}
