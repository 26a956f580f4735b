/*
 * Describes one bottom-bar tab: its label resource, a title string, an icon and a factory for its
 * fragment.
 */
package me.torvivik.ttkq.ui.main;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

/**
 * 类的介绍: Tab接口
 */
public interface MainTab {

    int getTitleRes();

    String getTitle();

    Drawable getIcon();

    Fragment createFragment();

}
