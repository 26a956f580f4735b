/*
 * Fills the carousel's two view fields by id from a source view, and clears them again on unbind.
 * The one-argument constructor uses the layout itself as the source. findRequiredViewAsType fails
 * when a view is missing or has another type. unbind works once only, and a second call throws
 * because target is already null.
 */
package me.torvivik.ttkq.ui.home.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.torvivik.android.lib.ui.indicator.PagerDiscIndicator;
import me.torvivik.ttkq.R;

public class StarCarouselLayout_ViewBinding implements Unbinder {
  private StarCarouselLayout target;

  public StarCarouselLayout_ViewBinding(StarCarouselLayout target) {
    this(target, target);
  }

  public StarCarouselLayout_ViewBinding(StarCarouselLayout target, View source) {
    this.target = target;

    target.mImagesVP = Utils.findRequiredViewAsType(source, R.id.vp_images, "field 'mImagesVP'", ViewPager.class);
    target.mPagerIndicator = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'mPagerIndicator'", PagerDiscIndicator.class);
  }

  @Override
  public void unbind() {
    StarCarouselLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImagesVP = null;
    target.mPagerIndicator = null;
  }
}
