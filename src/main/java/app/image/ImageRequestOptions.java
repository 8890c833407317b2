package app.image;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import g.b.a.l.j.h_2;

/**
 * request options that return ImageRequestOptions from every option call
 */
public final class ImageRequestOptions extends g.b.a.p.e_2 implements Cloneable {
    /**
     * Returns this rather than the parent's result, so chaining continues on this same instance.
     */
    @Override
    @NonNull
    public ImageRequestOptions B() {
        super.B();
        return this;
    }

    /**
     * Each override below only narrows the return type. The cast holds only if the parent returns
     * this object or one of the same class; any other result throws ClassCastException.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions C() {
        return (ImageRequestOptions) super.C();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions D() {
        return (ImageRequestOptions) super.D();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions E() {
        return (ImageRequestOptions) super.E();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions b(boolean memoryCacheable) {
        return (ImageRequestOptions) super.b(memoryCacheable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions c(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.c(resourceId);
    }

    /**
     * The cast holds only while the parent's clone keeps the runtime class; callers get a separate
     * options object to change.
     */
    @CheckResult
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions a(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The multiplier is annotated to stay between 0 and 1 inclusive.
        return (ImageRequestOptions) super.a(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions a(@NonNull h_2 strategy) {
        return (ImageRequestOptions) super.a(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions a(@NonNull Priority priority) {
        return (ImageRequestOptions) super.a(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions a(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.a(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions a(boolean useUnlimitedSourceGeneratorsPool) {
        return (ImageRequestOptions) super.a(useUnlimitedSourceGeneratorsPool);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions a(int width, int height) {
        // Width and height go to the parent unchanged; no range is checked here.
        return (ImageRequestOptions) super.a(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions a(@NonNull g.b.a.l.c signature) {
        return (ImageRequestOptions) super.a(signature);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> ImageRequestOptions a(@NonNull g.b.a.l.d_2<Y> option, @NonNull Y value) {
        return (ImageRequestOptions) super.a(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions a(@NonNull Class<?> decodeClass) {
        return (ImageRequestOptions) super.a(decodeClass);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions a(@NonNull DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.a(downsampleStrategy);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions a(@NonNull g.b.a.l.h_2<Bitmap> transformation) {
        return (ImageRequestOptions) super.a(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions a(@NonNull g.b.a.p.a_2<?> options) {
        // Options of another class are passed through as given; the result is still cast to this
        // class.
        return (ImageRequestOptions) super.a(options);
    }

    @NonNull
    @Override
    public ImageRequestOptions a() {
        // Unlike the other option calls, this one is not marked CheckResult, so its result may be
        // ignored.
        return (ImageRequestOptions) super.a();
    }

}
