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

import me.torvivik.ttkq.R;
import me.torvivik.ttkq.adapter.TabPagerAdapter;
import me.torvivik.ttkq.base.BaseFragment;
import me.torvivik.ttkq.ui.home.list.HomeMaterialListFragment;
import me.torvivik.ttkq.ui.home.list.HomeStarListFragment;
import me.torvivik.ttkq.util.Analytics;
import me.torvivik.ttkq.util.Navigator;

/**
 * Home screen: a pager whose first page is the featured list, followed by one page per category,
 * plus search and help entry points.
 */
public class HomeFragment extends BaseFragment {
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
    ButterKnife.bind(this, view);

    initTabs();
  }

  /**
   * Page order is fixed: the featured list comes first, then categories in the map's insertion
   * order. Each pair's first value is the page title.
   */
  private void initTabs() {
    List<Pair<String, Fragment>> fragments = new ArrayList<>();
    fragments.add(new Pair<>("精选", HomeStarListFragment.newInstance()));
    for (Map.Entry<String, Long> entry : getCategories().entrySet()) {
      Long value = entry.getValue();
      fragments.add(new Pair<>(entry.getKey(), HomeMaterialListFragment.newInstance(value)));
    }

    // The pager receives its adapter before it is linked to the tab layout below.
    mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments));
    mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // The analytics label is taken from the tab itself, not from the category id, so renaming
        // a category changes what gets reported.
        Analytics.onHomeCategoryClick(tab.getText().toString());
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
        Analytics.onHomeCategoryClick(tab.getText().toString());
      }
    });
    // Unselected tabs use white at about 70% alpha, the selected tab plain white.
    mTabLayout.setTabTextColors(ColorUtils.setAlphaComponent(Color.WHITE, 178), Color.WHITE);
    mTabLayout.setupWithViewPager(mViewPager);
  }

  /**
   * Maps each category title to the id passed to HomeMaterialListFragment. LinkedHashMap keeps
   * insertion order, which becomes tab order. Ids must be non-zero, because the list fragment
   * rejects 0.
   */
  private Map<String, Long> getCategories() {
    Map<String, Long> categories = new LinkedHashMap<>();
    categories.put("好券直播", 28026L);
    categories.put("女装", 3767L);
    categories.put("美妆个护", 3763L);
    categories.put("食品", 3761L);
    categories.put("内衣", 3765L);
    categories.put("鞋包配饰", 3762L);
    categories.put("家居日用", 3758L);
    categories.put("母婴", 3760L);
    categories.put("数码家电", 3759L);
    categories.put("运动户外", 3766L);
    categories.put("男装", 3764L);
    return categories;
  }

  /**
   * Both click handlers return without navigating when no context is available.
   */
  @OnClick(R.id.tv_search) void onSearchClick() {
    Context context = getContext();
    if (context == null) {
      return;
    }

    Navigator.openSearch(context, null);
  }

  @OnClick(R.id.iv_help) void onHelpClick() {
    Context context = getContext();
    if (context == null) {
      return;
    }

    Navigator.openWebPage(context, "https://app.example/static/help");
  }
}
