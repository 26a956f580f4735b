/*
 * Pager whose items are image URL strings. Each page inflates an ImageView, adds it to the
 * container, loads the string with the RequestManager when one is set, and reports taps with the
 * page's position and URL.
 */
package me.torvivik.ttkq.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;

import me.torvivik.ttkq.R;

public class ImagePagerAdapter extends BasePagerAdapter<String> {

    private RequestManager requestManager;

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        final ImageView imageView = (ImageView) inflater.inflate(R.layout.pager_item_image, container, false);
        // The view is added to the container before loading and is returned below as the object
        // the pager keeps as this page's key.
        container.addView(imageView);

        final String datum = getItem(position);

        if (datum != null && requestManager != null) {
            requestManager.load(datum).into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(imageView, position, datum);
                }
            }
        });

        return imageView;
    }

}
