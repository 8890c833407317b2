/*
 * A Glide RequestManager whose builders are all ImageRequestBuilder and whose default options are
 * kept as ImageRequestOptions. as creates each builder, and the inherited asDrawable, asBitmap and
 * load paths pass through it, which is why their results can be cast. setRequestOptions converts
 * any other RequestOptions before storing them.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;


/**
 * Description: 请求Manager实现,同时与自定义的ImageRequestBuilder关联
 */
public class ImageRequestManager extends RequestManager {
    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Every typed builder starts here; it receives this manager, so the requests it starts are
        // tied to this manager's lifecycle.
        return new ImageRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable String model) {
        // The superclass loads through asDrawable, which returns an ImageRequestBuilder, so this
        // cast holds.
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    public void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Foreign options are wrapped so the stored options are always ImageRequestOptions
        if (requestOptions instanceof ImageRequestOptions) {
            super.setRequestOptions( requestOptions);
        } else {
            // A new ImageRequestOptions takes the foreign options through apply(...), and that new
            // object is what gets stored.
            super.setRequestOptions(new ImageRequestOptions().apply(requestOptions));
        }
    }
}
