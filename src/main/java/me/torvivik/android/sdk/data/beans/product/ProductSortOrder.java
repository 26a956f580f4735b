/*
 * Maps each product sort option to the lowercase string used for it on the wire, and back again
 * through fromValue.
 */
package me.torvivik.android.sdk.data.beans.product;

public enum ProductSortOrder {
    /**
     * 时间降序
     */
    TIME_DESC("time_desc"),

    /**
     * 销量降序
     */
    SALE_DESC("sale_desc"),

    /**
     * 价格降序
     */
    PRICE_DESC("price_desc"),

    /**
     * 价格升序
     */
    PRICE_ASC("price_asc"),

    /**
     * 金额降序
     */
    AMOUNT_DESC("amount_desc");

    /**
     * Wire string for this option, the one fromValue matches against.
     */
    public final String value;

    ProductSortOrder(String value){
        this.value = value;
    }

    public static ProductSortOrder fromValue(String v) {
        // Null and any unrecognised string both yield null, so callers must null-check; matching
        // is case-sensitive, e.g. "price_asc" gives PRICE_ASC but "PRICE_ASC" gives null.
        if(v == null){
            return null;
        }
        switch (v){
            case "time_desc":
                return TIME_DESC;
            case "sale_desc":
                return SALE_DESC;
            case "price_desc":
                return PRICE_DESC;
            case "price_asc":
                return PRICE_ASC;
            case "amount_desc":
                return AMOUNT_DESC;
            default:
                return null;
        }
    }
}
