/*
 * Shows a dialog pinned to the bottom of the screen with a five-column grid of share targets,
 * built from a list of SHARE_MEDIA values with a copy item added at the end. The nested Builder
 * creates the fragment up front and collects media and an optional listener. Its show call fills
 * the fragment's adapter before showing it, so the items are already in the adapter when
 * onCreateView attaches it to the list. Tapping a cell reports its position and item to the
 * listener, if one is set, and then dismisses the dialog. The cancel view only dismisses.
 */
package me.torvivik.ttkq.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.torvivik.android.lib.ui.recycler.XRecyclerView;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.adapter.BaseListAdapter;
import me.torvivik.ttkq.adapter.ShareGridAdapter;
import me.torvivik.ttkq.share.ShareGridItem;
import me.torvivik.ttkq.util.AppUtils;

/**
 * 分享对话框
 */
public class ShareDialogFragment extends AppCompatDialogFragment {

    public final static String TAG = "ShareDialogFragment";

    @BindView(R.id.recycler_view)
    XRecyclerView mRecyclerView;

    /**
     * Created with the fragment, so the Builder can fill it before any view exists;
     * setupRecyclerView attaches it to the list later.
     */
    private final ShareGridAdapter adapter = new ShareGridAdapter();
    private OnShareListener listener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title; the window's size and position are set later, in onStart.
        setStyle(STYLE_NO_TITLE, R.style.ShareDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        ButterKnife.bind(this, view);
        setupRecyclerView(getContext());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist by onStart. These attributes pin the window to the
        // bottom edge, make it span the full width, and size its height to the content.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private void setupRecyclerView(Context context) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Passes half the screen height as the list's maximum height.
        mRecyclerView.setMaxHeight(AppUtils.getScreenHeight() / 2);
        // The Glide request manager is tied to this fragment's lifecycle.
        adapter.setRequestManager(Glide.with(this));
        adapter.setItemClickListener(new BaseListAdapter.OnItemClickListener<ShareGridItem>() {
            @Override
            public void onItemClick(View view, int position, ShareGridItem item) {
                // The listener is optional; the dialog dismisses whether or not one is set.
                if (listener != null) {
                    listener.onShareSelected(position, item);
                }
                dismiss();
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.tv_cancel)
    void onCancelClick() {
        dismiss();
    }

    public static class Builder {

        /**
         * Collects the media for the grid; the fragment is made in the constructor so that
         * setListener can write to it before show.
         */
        private final List<SHARE_MEDIA> medias;
        private final ShareDialogFragment fragment;

        public Builder() {
            this.medias = new ArrayList<>();
            this.fragment = new ShareDialogFragment();
        }

        public Builder addMedias(SHARE_MEDIA... medias) {
            // Adds in the order given and keeps duplicates, so each value becomes its own cell.
            this.medias.addAll(Arrays.asList(medias));
            return this;
        }

        public Builder setListener(OnShareListener listener) {
            // Writes straight into the fragment's private field, which a nested class may access.
            fragment.listener = listener;
            return this;
        }

        public void show(FragmentManager fragmentManager) {
            List<ShareGridItem> rawItems = new ArrayList<>();
            // If no media were added, falls back to QQ, QZONE and SINA. They go into the builder's
            // own list, so a second show call on the same builder reuses them.
            if (medias.isEmpty()) {
                medias.add(SHARE_MEDIA.QQ);
                medias.add(SHARE_MEDIA.QZONE);
                medias.add(SHARE_MEDIA.SINA);
            }
            for (SHARE_MEDIA media : medias) {
                rawItems.add(ShareGridItem.fromMedia(media));
            }
            // The copy item is always the last cell. For example, the three defaults give four
            // cells, which fit in one row of five.
            rawItems.add(ShareGridItem.COPY_ITEM);
            fragment.adapter.setItems(rawItems);
            fragment.show(fragmentManager, TAG);
        }
    }


    /**
     * Receives the 0-based grid position, which also counts the copy cell, together with the
     * chosen item.
     */
    public interface OnShareListener {
        void onShareSelected(int position, ShareGridItem item);
    }
}
