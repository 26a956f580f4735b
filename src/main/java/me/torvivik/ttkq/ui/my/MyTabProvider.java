/*
 * Supplies the profile tab to the main screen: an icon whose color follows the selected state, a
 * title and a single MyFragment. getIcon picks the drawable by API level. On Lollipop and newer it
 * builds a StateListDrawable from two color-filtered copies of vc_user_black. On older versions it
 * wraps one copy and gives it a tint list. createFragment creates the fragment lazily and returns
 * the same instance on later calls.
 */
package me.torvivik.ttkq.ui.my;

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

public class MyTabProvider implements MainTab {

    /**
     * Cached so that repeated createFragment calls reuse one fragment instead of creating another.
     */
    private MyFragment fragment;

    @Override
    public Drawable getIcon() {
        Context context = AppContext.getContext();
        if (DeviceUtils.isAtLeastLollipop()) {
            return createStateIcon(context);
        } else {
            return createTintedIcon(context);
        }
    }

    private Drawable createTintedIcon(Context context) {
        // mutate() keeps the tint off the shared drawable, and DrawableCompat.wrap makes
        // setTintList work on versions without native tinting.
        Drawable icon = AppCompatResources.getDrawable(context, R.drawable.vc_user_black).mutate();
        icon = DrawableCompat.wrap(icon);
        // A ColorStateList uses the first entry whose states match, and WILD_CARD matches
        // everything, so it must come last; a selected icon matches entry 0 and gets colorAccent,
        // any other gets textColorPrimary.
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = StateSet.WILD_CARD;
        int[] colorValues = new int[2];
        colorValues[0] = context.getResources().getColor(R.color.colorAccent);
        colorValues[1] = context.getResources().getColor(R.color.textColorPrimary);
        ColorStateList stateList = new ColorStateList(states, colorValues);
        DrawableCompat.setTintList(icon, stateList);
        return icon;
    }

    private Drawable createStateIcon(Context context) {
        // Two separately mutated copies are needed because each gets a different color filter;
        // without mutate() they would share state and show the same color.
        Drawable normal = AppCompatResources.getDrawable(context, R.drawable.vc_user_black).mutate();
        normal.setColorFilter(context.getResources().getColor(R.color.textColorPrimary),
                PorterDuff.Mode.SRC_IN);

        Drawable selected = AppCompatResources.getDrawable(context, R.drawable.vc_user_black).mutate();
        selected.setColorFilter(context.getResources().getColor(R.color.colorAccent),
                PorterDuff.Mode.SRC_IN);

        StateListDrawable stateDrawable = new StateListDrawable();
        // Both selected and checked map to the accent copy, so the icon highlights whichever of
        // the two states the tab view sets; the wildcard entry comes last as the fallback.
        stateDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        stateDrawable.addState(new int[]{android.R.attr.state_checked}, selected);
        stateDrawable.addState(StateSet.WILD_CARD, normal);
        return stateDrawable;
    }

    @Override
    public Fragment createFragment() {
        if (fragment == null) {
            fragment = MyFragment.newInstance();
        }
        return fragment;
    }

    @Override
    public String getTitle() {
        // Returns a fixed string, while getTitleRes points to the R.string.my resource.
        return "Me";
    }

    @Override
    public int getTitleRes() {
        return R.string.my;
    }
}
