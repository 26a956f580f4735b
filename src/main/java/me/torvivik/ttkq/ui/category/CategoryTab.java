/*
 * Supplies the category entry of the main tab bar: its icon, its titles and its fragment. getIcon
 * builds an icon that takes the accent color when selected and the primary text color otherwise.
 * It is a StateListDrawable on Lollipop and later, and a tinted wrapper below that. createFragment
 * creates the fragment on the first call and returns that same instance afterwards.
 */
package me.torvivik.ttkq.ui.category;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.lib.util.DeviceUtils;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.ui.main.MainTab;

/**
 * 分类首页标签
 */
public class CategoryTab implements MainTab {

    private CategoryFragment fragment;

    @Override
    public Drawable getIcon() {
        Context context = AppContext.getContext();
        Drawable icon;
        if (DeviceUtils.isAtLeastLollipop()) {
            icon = createSelectorIcon(context);
        } else {
            icon = createTintedIcon(context);
        }
        return icon;
    }

    private Drawable createTintedIcon(Context context) {
        // mutate gives this drawable its own state, so the tint does not change other uses of the
        // same resource.
        Drawable drawable = AppCompatResources
                .getDrawable(context, R.drawable.vc_category_black_24dp)
                .mutate();
        drawable = DrawableCompat.wrap(drawable);
        // The first matching state set wins, so the wildcard entry must stay last, or it would
        // catch the selected state too.
        ColorStateList tintList = new ColorStateList(new int[][]{
                {android.R.attr.state_selected},
                StateSet.WILD_CARD
        }, new int[]{
                context.getResources().getColor(R.color.colorAccent),
                context.getResources().getColor(R.color.textColorPrimary)
        });
        DrawableCompat.setTintList(drawable, tintList);
        return drawable;
    }

    private Drawable createSelectorIcon(Context context) {
        // 未选中图标
        Drawable drawableNormal = AppCompatResources
                .getDrawable(context, R.drawable.vc_category_black_24dp)
                .mutate();
        // Two separately mutated copies are needed, because each one carries its own color filter.
        drawableNormal.setColorFilter(context.getResources().getColor(R.color.textColorPrimary),
                PorterDuff.Mode.SRC_IN);

        // 选中图标
        Drawable drawableSelected = AppCompatResources
                .getDrawable(context, R.drawable.vc_category_black_24dp)
                .mutate();
        drawableSelected.setColorFilter(context.getResources().getColor(R.color.colorAccent),
                PorterDuff.Mode.SRC_IN);

        StateListDrawable listDrawable = new StateListDrawable();
        // 选中状态
        listDrawable.addState(new int[] {android.R.attr.state_selected}, drawableSelected);
        listDrawable.addState(new int[] {android.R.attr.state_checked}, drawableSelected);
        // 默认状态
        listDrawable.addState(StateSet.WILD_CARD, drawableNormal);

        return listDrawable;
    }

    @Override
    public Fragment createFragment() {
        if (fragment == null) {
            fragment = CategoryFragment.newInstance();
        }
        return fragment;
    }

    @Override
    public String getTitle() {
        return "Category";
    }

    @Override
    public int getTitleRes() {
        return R.string.category;
    }
}
