/*
 * Shows a vertical list of description images, each loaded from an ImageInfo's URL with the
 * RequestManager passed to setRequestManager. That setter also builds the placeholder options, so
 * it has to be called before any row is bound. When an image finishes loading, the item's size
 * string sets the ConstraintLayout dimension ratio of the ImageView, so the view's height follows
 * the image's proportions. A size that cannot be parsed leaves the layout as it was, and the image
 * is still shown.
 */
package me.torvivik.ttkq.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.math.BigDecimal;
import java.math.RoundingMode;

import me.torvivik.android.lib.ui.recycler.RecyclerViewHolder;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.sdk.data.beans.product.ImageInfo;
import me.torvivik.ttkq.R;

public class DescImageAdapter extends BaseListAdapter {

    private RequestManager requestManager;
    private RequestOptions placeholderOptions;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindDescImage((RecyclerViewHolder) holder, position);
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;

        // The placeholder drawable shows until the load finishes. RGB_565 decoding is preferred,
        // which uses half the memory per pixel of ARGB_8888. SIZE_ORIGINAL makes Glide decode at
        // the source's own dimensions instead of the view's.
        Drawable placeholderDrawable = AppCompatResources.getDrawable(AppContext.getContext(), R.drawable.vc_image_placeholder);
        this.placeholderOptions = new RequestOptions()
                .placeholder(placeholderDrawable)
                .format(DecodeFormat.PREFER_RGB_565)
                .override(Target.SIZE_ORIGINAL);
    }

    public RecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_desc_image, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    public void bindDescImage(RecyclerViewHolder holder, int position) {
        ImageView imageView = holder.getView(R.id.iv_image);

        final ImageInfo imageInfo = (ImageInfo) getItem(position);
        if (imageInfo == null) {
            return;
        }

        requestManager.load(imageInfo.getUrl())
                .apply(placeholderOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on with its default handling of the
                        // failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                        Target<Drawable> target, DataSource dataSource,
                                        boolean isFirstResource) {
                        try {
                            // size is given as "<width>x<height>"; the view takes its aspect ratio
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                            String[] sizeInfo = imageInfo.getSize().split("x");
                            // Example: "750x500" gives 1.5f, which is rounded below to "1.50", and
                            // "800x600" gives 1.3333334f, which becomes "1.33".
                            float aspectRatioF = Integer.parseInt(sizeInfo[0]) * 1.0f / Integer.parseInt(sizeInfo[1]);
                            // BigDecimal with HALF_UP at scale 2 turns the float into a
                            // two-decimal string for dimensionRatio, which ConstraintLayout reads
                            // as width divided by height.
                            BigDecimal aspectRatio = new BigDecimal(aspectRatioF);
                            aspectRatio = aspectRatio.setScale(2, RoundingMode.HALF_UP);
                            layoutParams.dimensionRatio = aspectRatio.toString();
                            // FIT_XY stretches the drawable to the view, whose bounds already
                            // follow the image's ratio.
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setLayoutParams(layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide still set the drawable into the ImageView
                        // after the ratio has been applied.
                        return false;
                    }
                })
                .into(imageView);
    }

}
