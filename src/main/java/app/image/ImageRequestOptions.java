/*
 * A Glide RequestOptions subclass whose overrides keep the ImageRequestOptions type across a chain
 * of option calls. Most overrides call the superclass and cast the result, relying on it returning
 * this object or a clone of it. lock instead returns this after the superclass locks.
 * ImageRequestManager.setRequestOptions builds one of these and applies foreign options into it,
 * so the manager's stored defaults use this type.
 */
package app.image;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.Transformation;


/**
 * request options that return ImageRequestOptions from every option call
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {
    @Override
    @NonNull
    public ImageRequestOptions lock() {
        // Once locked, these options reject further changes, so a later option call fails unless
        // autoClone is on; lock only after all options are set.
        super.lock();
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions fitCenter() {
        return (ImageRequestOptions) super.fitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions centerInside() {
        return (ImageRequestOptions) super.centerInside();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions skipMemoryCache(boolean memoryCacheable) {
        return (ImageRequestOptions) super.skipMemoryCache(memoryCacheable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions error(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.error(resourceId);
    }

    @CheckResult
    @Override
    public ImageRequestOptions clone() {
        // The clone can be changed without affecting this object, which matters when this instance
        // serves as shared defaults.
        return (ImageRequestOptions) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Valid range is 0 to 1, per the annotation; 0.25 loads at a quarter of the target's width
        // and height.
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions priority(@NonNull Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions placeholder(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        return (ImageRequestOptions) super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions override(int width, int height) {
        // Width and height are in pixels and take the place of the target's own size.
        return (ImageRequestOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions signature(@NonNull Key signature) {
        return (ImageRequestOptions) super.signature(signature);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> ImageRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // Stores a typed option value; setting the same Option again replaces the earlier value.
        return (ImageRequestOptions) super.set(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions decode(@NonNull Class<?> decodeClass) {
        return (ImageRequestOptions) super.decode(decodeClass);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.downsample(downsampleStrategy);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Options set on the argument are merged over this object's; ImageRequestManager relies on
        // this to convert foreign options.
        return (ImageRequestOptions) super.apply(options);
    }

    @NonNull
    @Override
    public ImageRequestOptions autoClone() {
        // With auto-clone on, an option call on locked options works on a copy instead of failing,
        // and the locked original stays unchanged.
        return (ImageRequestOptions) super.autoClone();
    }

}
