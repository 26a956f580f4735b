/*
 * Loads the category tree and turns it into the two lists the fragment shows. loadData requests
 * all categories and flattens the top-level parents into a tag list and a grid list on an IO
 * thread. It then delivers the pair to the view on the main thread, or maps a failure to a message
 * for showError. The Disposable of the last request is kept so that detachView can pass it to
 * Disposables.dispose.
 */
package me.torvivik.ttkq.ui.category;

import androidx.core.util.Pair;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.torvivik.android.lib.check.CheckTransformers;
import me.torvivik.android.lib.retry.Disposables;
import me.torvivik.android.lib.util.AppContext;
import me.torvivik.android.lib.util.CollectionUtils;
import me.torvivik.android.sdk.data.repository.CategoryApi;
import me.torvivik.android.sdk.data.beans.category.CategoryNode;
import me.torvivik.android.sdk.data.beans.resp.BaseResp;
import me.torvivik.ttkq.R;

/**
 * 分类
 */
public class CategoryPresenter extends CategoryContract.BaseCategoryPresenter {

    private Disposable disposable;

    @Override
    public void detachView() {
        super.detachView();
        Disposables.dispose(disposable);
    }

    /**
     * Each call starts a new request and overwrites disposable, so only the newest request is held
     * for detachView.
     */
    @Override
    void loadData() {
        disposable = CategoryApi.getAllCategories()
                .map(new Function<BaseResp<List<CategoryNode>>,
                        Pair<List<CategoryNode>, List<CategoryNode>>>() {
                    @Override
                    public Pair<List<CategoryNode>, List<CategoryNode>> apply(BaseResp<List<CategoryNode>> resp) throws Exception {

                        // indexCategoryList holds only parent nodes, for the tag column;
                        // allCategoryList holds each parent followed by its children, for the
                        // grid.
                        final List<CategoryNode> indexCategoryList = new ArrayList<>();
                        final List<CategoryNode> allCategoryList = new ArrayList<>();

                        // A null data list gives two empty lists, which the fragment shows as its
                        // no-data state.
                        List<CategoryNode> tempList = resp.getData();
                        if (tempList != null) {
                            for (int i = 0; i < tempList.size(); i ++) {
                                CategoryNode tempNode = tempList.get(i);
                                // Top-level nodes that are not parents are dropped; only parents
                                // and their children reach either list.
                                if (tempNode.isParent()) {
                                    // position is the parent's index in the grid list, used by a
                                    // tag tap to scroll the grid to its header. With A having
                                    // children a1 and a2, and B having b1, the grid is A, a1, a2,
                                    // B, b1. So A gets position 0 and B gets position 3, while
                                    // parentIndex is 0 for A, a1 and a2, and 1 for B and b1.
                                    tempNode.setPosition(allCategoryList.size());
                                    // The parent's index in the tag list. The parent and all
                                    // its children share it, so the fragment's scroll listener can
                                    // map any grid row back to its tag.
                                    tempNode.setParentIndex(indexCategoryList.size());

                                    indexCategoryList.add(tempNode);

                                    allCategoryList.add(tempNode);
                                    List<CategoryNode> childList = tempNode.getChildren();
                                    if (!CollectionUtils.isEmpty(childList)) {
                                        for (CategoryNode child : childList) {
                                            allCategoryList.add(child);
                                            // Children copy the parent's index set above, so that
                                            // assignment must run before this loop.
                                            child.setParentIndex(tempNode.getParentIndex());
                                        }
                                    }
                                }
                            }
                            // The first tag starts selected, to match the grid, which shows its
                            // first header at the top.
                            if (!indexCategoryList.isEmpty()) {
                                indexCategoryList.get(0).setSelected(true);
                            }
                        }
                        return new Pair<>(indexCategoryList, allCategoryList);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<List<CategoryNode>, List<CategoryNode>>>() {
                    @Override
                    public void accept(Pair<List<CategoryNode>, List<CategoryNode>> categories) throws Exception {
                        showResult(categories);
                    }

                    private void showResult(Pair<List<CategoryNode>, List<CategoryNode>> categories) {
                        getView().showCategories(categories.first, categories.second);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        // onServerError puts errorCode into the retry message. onError falls back to
                        // the network-error message.
                        CheckTransformers.handleResult(throwable, new CheckTransformers.CheckCallback() {
                            @Override
                            public void onServerError(Object data, int errorCode, String errorMsg) {
                                String error = AppContext.getString(R.string.service_error_please_retry, errorCode);
                                getView().showError(error);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // 提示网络异常
                                getView().showError(AppContext.getString(R.string.network_error_please_check_and_retry));
                            }
                        });
                    }
                });

    }

}
