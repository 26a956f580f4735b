/*
 * Supplies the home entry of the main tab bar: an icon that turns accent-coloured when selected,
 * its titles, and one home fragment. On Lollipop and later, getIcon builds a state list from two
 * colour-filtered copies of the same vector icon. On older versions it wraps one copy with a tint
 * list. createFragment creates the fragment on its first call and returns that same instance
 * afterwards.
 */
package me.torvivik.ttkq.ui.home;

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

public class HomeTabItem implements MainTab {
  /**
   * Cached so that repeated createFragment calls return one instance.
   */
  private Fragment fragment;

  @Override
  public Drawable getIcon() {
    Context context = AppContext.getContext();
    return DeviceUtils.isAtLeastLollipop() ? createStateIcon(context) : createTintedIcon(context);
  }

  private Drawable createTintedIcon(Context context) {
    // mutate gives this drawable its own state, so tinting it does not change other users of the
    // same resource.
    Drawable home = DrawableCompat.wrap(AppCompatResources.getDrawable(context, R.drawable.vc_home_black).mutate());
    // The selected state maps to the accent colour. The wild card matches every other state and
    // comes last, because the first matching entry wins.
    DrawableCompat.setTintList(home,
        new ColorStateList(new int[][] {{android.R.attr.state_selected}, StateSet.WILD_CARD},
            new int[] {context.getResources().getColor(R.color.colorAccent),
                context.getResources().getColor(R.color.textColorPrimary)}));
    return home;
  }

  private Drawable createStateIcon(Context context) {
    // Two separately mutated copies are needed so that each can hold its own colour filter.
    Drawable normal = AppCompatResources.getDrawable(context, R.drawable.vc_home_black).mutate();
    Drawable selected = AppCompatResources.getDrawable(context, R.drawable.vc_home_black).mutate();

    normal.setColorFilter(context.getResources().getColor(R.color.textColorPrimary), PorterDuff.Mode.SRC_IN);
    selected.setColorFilter(context.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
    StateListDrawable home = new StateListDrawable();
    home.addState(new int[] {android.R.attr.state_selected}, selected);
    // The checked state also gets the accent copy, so the icon highlights whether its container
    // marks items selected or checked.
    home.addState(new int[] {android.R.attr.state_checked}, selected);
    // The wild-card fallback is added last, because states are matched in the order they were
    // added.
    home.addState(StateSet.WILD_CARD, normal);

    return home;
  }

  @Override
  public Fragment createFragment() {
    if (fragment == null) {
      fragment = HomeFragment.newInstance();
    }
    return fragment;
  }

  @Override
  public String getTitle() {
    return "Home";
  }

  @Override
  public int getTitleRes() {
    return R.string.homepage;
  }
}
