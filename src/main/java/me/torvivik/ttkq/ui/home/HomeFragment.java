/*
 * Builds the home screen: a tab strip over a swipeable pager, plus search and help buttons. The
 * first page is a HomeStarListFragment, and each later page is a HomeMaterialListFragment for one
 * entry of a fixed category table. onViewCreated binds the views first. initTabs then pairs each
 * tab title with its fragment, gives the pairs to the pager adapter, adds an analytics listener,
 * sets tab colours and finally links the tab strip to the pager. The two button handlers open
 * other screens through Navigator and do nothing when the fragment has no context.
 */
package me.torvivik.ttkq.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.torvivik.android.sdk.data.beans.product.ProductIds;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.adapter.TabPagerAdapter;
import me.torvivik.ttkq.base.BaseFragment;
import me.torvivik.ttkq.ui.home.list.HomeMaterialListFragment;
import me.torvivik.ttkq.ui.home.list.HomeStarListFragment;
import me.torvivik.ttkq.util.Analytics;
import me.torvivik.ttkq.util.Navigator;

public class HomeFragment extends BaseFragment {
  /**
   * Filled by ButterKnife.bind in onViewCreated, so both fields are null until then and must not
   * be used earlier.
   */
  @BindView(R.id.tl_category) TabLayout mTabLayout;
  @BindView(R.id.vp_container) ViewPager mViewPager;

  public static HomeFragment newInstance() {
    return new HomeFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.frag_home, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding must come before initTabs, because initTabs reads both bound views.
    ButterKnife.bind(this, view);

    initTabs();
  }

  private void initTabs() {
    // The order of this list is the tab order: the fixed first page, then the categories in map
    // iteration order.
    List<Pair<String, Fragment>> fragments = new ArrayList<>();
    fragments.add(new Pair<>("精选", HomeStarListFragment.newInstance()));
    for (Map.Entry<String, Long> entry : getCategories().entrySet()) {
      // The map key becomes the tab title, and the map value is the id handed to the new list
      // fragment.
      fragments.add(new Pair<>(entry.getKey(), HomeMaterialListFragment.newInstance(entry.getValue())));
    }

    // The child fragment manager ties the pages' lifetime to this fragment rather than to the
    // activity.
    mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments));
    mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // The tab's visible text is the analytics label, so renaming a category changes what is
        // logged.
        Analytics.onHomeCategoryClick(tab.getText().toString());
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting the current tab logs the same event again.
        Analytics.onHomeCategoryClick(tab.getText().toString());
      }
    });
    // Unselected tabs use white at about 70% alpha, the selected tab plain white.
    mTabLayout.setTabTextColors(ColorUtils.setAlphaComponent(Color.WHITE, 178), Color.WHITE);
    // This runs last, so the listener and text colours set above are already on the tab strip when
    // the tabs are created from the pager.
    mTabLayout.setupWithViewPager(mViewPager);
  }

  private Map<String, Long> getCategories() {
    // LinkedHashMap keeps insertion order, and that order fixes the tab order after the first tab;
    // a plain HashMap would reorder the tabs.
    Map<String, Long> categories = new LinkedHashMap<>();
    categories.put("好券直播", ProductIds.ID_28026);
    categories.put("女装", ProductIds.ID_3767);
    categories.put("美妆个护", ProductIds.ID_3763);
    categories.put("食品", ProductIds.ID_3761);
    categories.put("内衣", ProductIds.ID_3765);
    categories.put("鞋包配饰", ProductIds.ID_3762);
    categories.put("家居日用", ProductIds.ID_3758);
    categories.put("母婴", ProductIds.ID_3760);
    categories.put("数码家电", ProductIds.ID_3759);
    categories.put("运动户外", ProductIds.ID_3766);
    categories.put("男装", ProductIds.ID_3764);
    return categories;
  }

  @OnClick(R.id.tv_search) void onSearchClick() {
    Context context = getContext();
    // A click can arrive after the fragment is detached, when getContext returns null; the click
    // is then ignored.
    if (context == null) {
      return;
    }

    Navigator.openSearch(context, null);
  }

  @OnClick(R.id.iv_help) void onHelpClick() {
    // Same detached-fragment guard as the search click.
    Context context = getContext();
    if (context == null) {
      return;
    }

    Navigator.openWebPage(context, "https://app.example/static/help");
  }
}
