/*
 * Pager adapter for home carousel images. Each page is an ImageView inflated per position, added
 * to the container and returned as the page key, with its image loaded from the item's URL with
 * 4dp rounded corners. The count it reports through getItemCount is a separate value set by
 * setItemCount, starting at 0, and is not derived from the item list.
 */
package me.torvivik.ttkq.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import me.torvivik.android.lib.ui.indicator.ItemCountProvider;
import me.torvivik.android.lib.util.DensityUtils;
import me.torvivik.android.sdk.data.beans.config.HomeCarousel;
import me.torvivik.ttkq.R;

public class HomeCarouselAdapter extends BasePagerAdapter<HomeCarousel> implements ItemCountProvider {

    private RequestManager requestManager;
    private RequestOptions requestOptions;
    private int itemCount;

    public HomeCarouselAdapter() {
        this.itemCount = 0;
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
        // The rounded-corner options are created together with the manager, so both are set in the
        // same call.
        this.requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dpToPx(4)));
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final HomeCarousel datum = getItem(position);

        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        final ImageView imageView = (ImageView) inflater.inflate(R.layout.pager_item_home_carousel, container, false);
        // Position and datum are captured when the page is created, so a click reports the values
        // from that moment.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(imageView, position, datum);
                }
            }
        });

        container.addView(imageView);

        // Without an item or a RequestManager, the page is still added and returned, only without
        // an image.
        if (datum != null && requestManager != null) {
            requestManager.load(datum.getImgUrl())
                    .apply(requestOptions)
                    .into(imageView);
        }

        return imageView;
    }

}
