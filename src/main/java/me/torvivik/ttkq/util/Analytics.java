/*
 * Records usage events by writing them to Logger. Each public method picks a fixed event name and
 * builds a value text, and onEvent formats the pair as "event:<name> <value>". Product and
 * category events use an "id title" text as their value. reportError goes straight to
 * Logger.logError instead.
 */
package me.torvivik.ttkq.util;

import me.torvivik.android.lib.log.Logger;
import me.torvivik.android.sdk.data.beans.category.CategoryNode;
import me.torvivik.android.sdk.data.beans.product.ProductBody;

/**
 * Usage events. There is no analytics service here, so every event is written to Logger as
 * "event:<name> <value>". Nothing in here throws, whatever the arguments.
 */
public final class Analytics {

    private Analytics() {
    }

    /**
     * %s prints a null value as "null", e.g. onSettingPageView logs "event:setting_page_view
     * null".
     */
    private static void onEvent(String event, Object value) {
        Logger.logf("event:%s %s", event, value);
    }

    /**
     * Gives "id title", e.g. a product with id 42 and title Tea gives "42 Tea"; a null product
     * gives null.
     */
    private static String describe(ProductBody product) {
        if (product == null) {
            return null;
        }
        return product.getId() + " " + product.getTitle();
    }

    /**
     * Logged as an error with its throwable, without the event: prefix.
     */
    public static void reportError(Throwable t) {
        Logger.logError(t, "reportError");
    }

    public static void onProductJumpTaobao(ProductBody product) {
        onEvent("product_jump_taobao", describe(product));
    }

    public static void onProductDetailView(ProductBody product, String from) {
        // String concatenation turns null parts into "null": a null product seen from home logs
        // "null from:home".
        onEvent("product_detail_view", describe(product) + " from:" + from);
    }

    public static void onProductCopyTpwd(ProductBody product) {
        onEvent("product_copy_tpwd", describe(product));
    }

    public static void onCategoryItemClick(CategoryNode node) {
        // Same "id name" form as describe; a null node logs null.
        onEvent("category_item_click", node == null ? null : node.getId() + " " + node.getName());
    }

    public static void onCollectionPageView() {
        onEvent("collection_page_view", null);
    }

    public static void onHistoryPageView() {
        onEvent("history_page_view", null);
    }

    public static void onSettingPageView() {
        onEvent("setting_page_view", null);
    }

    public static void onLoginPageView() {
        onEvent("login_page_view", null);
    }

    public static void onUserProfileView() {
        onEvent("user_profile_view", null);
    }

    public static void onWebPageView(String url) {
        onEvent("web_page_view", url);
    }

    public static void onCouponOnlyClick(boolean checked) {
        // The boolean is boxed and logged as true or false.
        onEvent("coupon_only_click", checked);
    }

    /**
     * sortValue is a SortOrder value, or null for the default order.
     */
    public static void onSearchSortClick(String sortValue, String keyword) {
        // The keyword is labelled categories: as written here, e.g. a null sortValue with keyword
        // tea logs "event:search_sort_click null categories:tea".
        onEvent("search_sort_click", sortValue + " categories:" + keyword);
    }

    public static void onSearchFilterClick() {
        onEvent("search_filter_click", null);
    }

    public static void onHomeCategoryClick(String title) {
        onEvent("home_category_click", title);
    }

    public static void onCarouselClick(String title) {
        onEvent("carousel_click", title);
    }

    public static void onHomeGridClick(String title) {
        onEvent("home_grid_click", title);
    }

    public static void onMainTabClick(String title) {
        onEvent("main_tab_click", title);
    }

    public static void onSearchClipboardText(CharSequence text) {
        // %s logs the CharSequence through its toString, so only its plain text is kept.
        onEvent("search_clipboard_text", text);
    }

    public static void onDetectedClipboardText(CharSequence text) {
        onEvent("detected_clipboard_text", text);
    }
}
