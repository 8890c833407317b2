package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import g.b.a.g_2;
import g.b.a.m.h_2;
import g.b.a.m.l_2;

/**
 * Description: 请求Manager实现,同时与自定义的ImageRequestBuilder关联
 */
public class ImageRequestManager extends g_2 {
    public ImageRequestManager(@NonNull g.b.a.c glide, @NonNull h_2 lifecycle, @NonNull l_2 treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> b() {
        return (ImageRequestBuilder<Drawable>) super.b();
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> a(@NonNull Class<ResourceType> resourceClass) {
        // Builders are created here as ImageRequestBuilder. The casts in the other methods hold
        // only if the parent creates its builders through this method.
        return new ImageRequestBuilder<ResourceType>(a, this, resourceClass, b);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Bitmap> a() {
        return (ImageRequestBuilder<Bitmap>) super.a();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> a(@Nullable String model) {
        return (ImageRequestBuilder<Drawable>) super.a(model);
    }

    @Override
    public void a(@NonNull g.b.a.p.e_2 requestOptions) {
        // Foreign options are wrapped so the stored options are always ImageRequestOptions
        if (requestOptions instanceof ImageRequestOptions) {
            super.a( requestOptions);
        } else {
            // A new ImageRequestOptions takes the foreign options through a(...), and that new
            // object is what gets stored.
            super.a(new ImageRequestOptions().a(requestOptions));
        }
    }
}
