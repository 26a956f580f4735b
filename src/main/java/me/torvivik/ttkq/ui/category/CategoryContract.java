/*
 * Pairs the category view with its presenter: loadData fetches categories, and the presenter
 * answers with showCategories, given the tag and grid lists, or with showError and a message.
 */
package me.torvivik.ttkq.ui.category;

import java.util.List;

import me.torvivik.android.sdk.data.beans.category.CategoryNode;
import me.torvivik.ttkq.base.BasePresenter;
import me.torvivik.ttkq.base.MvpView;

/**
 * 分类
 */
public interface CategoryContract {

    interface CategoryView extends MvpView {

        void showCategories(List<CategoryNode> indexCategory, List<CategoryNode> allCategory);

        void showError(String errorMsg);
    }

    abstract class BaseCategoryPresenter extends BasePresenter<CategoryView> {

        abstract void loadData();

    }
}
