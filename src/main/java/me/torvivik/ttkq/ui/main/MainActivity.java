/*
 * Builds the main screen: a bottom bar of tabs, each switching a fragment in one container, plus a
 * prompt that appears when a newer app version exists. setupTabs inflates one tab view per
 * MainTab, and a single shared click listener finds the tapped index, selects it and swaps
 * fragments through selectTab. The selected index is kept in currentTab, saved across recreation
 * and replayed in onCreate by clicking that tab view. Version checking is handed to
 * MainVersionPresenter, which is registered as a lifecycle observer and attached as the view
 * before it loads, so its results come back through showLatestVersion.
 */
package me.torvivik.ttkq.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.StateSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Arrays;
import java.util.List;

import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.sdk.data.beans.config.AppVersion;
import me.torvivik.ttkq.R;
import me.torvivik.ttkq.base.ClipboardActivity;
import me.torvivik.ttkq.ui.category.CategoryTab;
import me.torvivik.ttkq.ui.dialog.LatestVersionDialogFragment;
import me.torvivik.ttkq.ui.home.HomeTabItem;
import me.torvivik.ttkq.ui.my.MyTabProvider;
import me.torvivik.ttkq.util.Analytics;

public class MainActivity extends ClipboardActivity implements MainContract.MainView {

    @BindView(R.id.ll_bottom_tabs)
    LinearLayout mBottomTabs;

    private int currentTab = 0;
    /**
     * The list order fixes each tab's index, its place in the bar and its analytics label; each
     * tab's getTitle also serves as its fragment tag.
     */
    private final List<MainTab> tabs = MainActivity.createTabs();
    /**
     * The presenter gets this activity's lifecycle so it can tell whether the screen is resumed
     * when a version result arrives.
     */
    private final MainVersionPresenter versionPresenter = new MainVersionPresenter(getLifecycle());

    private static final String TAB_INDEX_KEY = "key_tab_index";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the selected index so onCreate can reselect the same tab after the activity is
        // recreated.
        outState.putInt(TAB_INDEX_KEY, currentTab);
    }

    /**
     * Starting an activity from a non-Activity context such as an application or service needs
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        // Registering the presenter as an observer lets it receive ON_RESUME, where it shows a
        // version result that arrived while the screen was not resumed.
        getLifecycle().addObserver(versionPresenter);
        // Binding must come before setupTabs, which adds tab views to mBottomTabs.
        ButterKnife.bind(this);
        setupTabs();

        versionPresenter.attachView(this);
        // attachView runs first because the result callbacks and onResume report through
        // getView().
        versionPresenter.loadLatestVersion();

        // After recreation the FragmentManager has already restored the tab fragments under their
        // tags, so selectTab finds them instead of adding duplicates.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt(TAB_INDEX_KEY, 0);
        }
        // Clicking the freshly inflated, unselected tab view runs the normal select path. For
        // example, a saved index of 2 clicks the third child, which hides any fragments for tabs 0
        // and 1 and shows or adds the fragment for tab 2.
        mBottomTabs.getChildAt(currentTab).performClick();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        versionPresenter.detachView();
    }

    private void setupTabs() {
        View.OnClickListener tabClickListener = createTabClickListener();
        for (MainTab tab : tabs) {
            View tabItem = getLayoutInflater()
                    .inflate(R.layout.tab_item_main, mBottomTabs, false);
            LinearLayout.LayoutParams params
                    = (LinearLayout.LayoutParams) tabItem.getLayoutParams();
            // Equal weights make the tab items share the bar's spare width evenly.
            params.weight = 1;
            tabItem.setOnClickListener(tabClickListener);
            //icon
            ImageView tabIcon = tabItem.findViewById(R.id.iv_icon);
            //txt
            TextView label = tabItem.findViewById(R.id.tv_label);
            tabIcon.setImageDrawable(tab.getIcon());
            label.setText(tab.getTitleRes());
            // A new ColorStateList is made for each label, so the text turns accent-coloured
            // whenever the tab view is selected.
            label.setTextColor(createTabColors());
            mBottomTabs.addView(tabItem);
        }
    }

    /**
     * Each view state is matched against the state rows in order and the first match wins.
     * Selected and checked both map to the accent colour, and the WILD_CARD row, which matches
     * anything, must stay last as the fallback to the primary text colour.
     */
    private ColorStateList createTabColors() {
        //selected/checked and normal
        int[][] states = new int[3][];
        int[] colors = new int[3];
        states[0] = new int[]{android.R.attr.state_selected};
        colors[0] = AppContext.getResources().getColor(R.color.colorAccent);
        states[1] = new int[]{android.R.attr.state_checked};
        colors[1] = AppContext.getResources().getColor(R.color.colorAccent);
        states[2] = StateSet.WILD_CARD;
        colors[2] = AppContext.getResources().getColor(R.color.textColorPrimary);
        return new ColorStateList(states, colors);
    }

    /**
     * One listener serves every tab view. Each click walks all children, so the tapped one is
     * found by identity and every other tab is deselected in the same pass.
     */
    private View.OnClickListener createTabClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = mBottomTabs.getChildCount();
                for (int i = 0; i < count; i++) {
                    View tabView = mBottomTabs.getChildAt(i);
                    if (tabView == v) {
                        Analytics.onMainTabClick(getTabTitle(i));
                        // Tapping the tab that is already selected commits no fragment transaction
                        // and leaves currentTab as it is.
                        if (tabView.isSelected()) {
                            onTabReselected(tabView, i);
                        } else {
                            onTabSelected(tabView, i);
                            // The tab is marked selected only after its fragment switch, and that
                            // state drives the label colour.
                            tabView.setSelected(true);
                        }
                    } else {
                        tabView.setSelected(false);
                    }

                }
            }

            // Gives a fixed analytics label for each index. An index other than 1 or 2 falls to
            // default, which shares case 0's label.
            private String getTabTitle(int i) {
                switch (i) {
                    default:
                    case 0:
                        return "首页";
                    case 1:
                        return "分类";
                    case 2:
                        return "我的";
                }
            }

            private void onTabReselected(View tabView, int i) {

            }

            private void onTabSelected(View tabView, int i) {
                selectTab(i);
                // Keeping currentTab in step is what onSaveInstanceState saves.
                currentTab = i;
            }
        };
    }

    /**
     * Hides the fragment of every other tab found by its tag, then shows the target's fragment or
     * adds it on first use, all in one transaction. Fragments are kept and not replaced, so a tab
     * keeps its state while hidden. Tags come from getTitle, so two tabs with the same title would
     * share one fragment.
     */
    private void selectTab(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            if (i == index) {
                continue;
            }
            Fragment fragment = fragmentManager.findFragmentByTag(tabs.get(i).getTitle());
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        MainTab mainTab = tabs.get(index);
        Fragment fragment = fragmentManager.findFragmentByTag(mainTab.getTitle());
        if (fragment == null) {
            Fragment newFragment = mainTab.createFragment();
            transaction.add(R.id.fl_container, newFragment, mainTab.getTitle());
        } else {
            transaction.show(fragment);
        }
        // commit() runs the transaction later on the main thread, not at once.
        transaction.commit();
    }

    private static List<MainTab> createTabs() {
        // Arrays.asList returns a fixed-size list, so tabs cannot be added or removed at runtime.
        return Arrays.asList(new HomeTabItem(),
                new CategoryTab(),
                new MyTabProvider()
        );
    }

    @Override
    public void showLatestVersion(AppVersion version) {
        FragmentManager fm = getSupportFragmentManager();
        // The dialog is shown through the fragment manager under a fixed tag.
        LatestVersionDialogFragment.newInstance(version).show(fm, "LatestVersionDialogFragment");
    }
}
