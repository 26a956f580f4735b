/*
 * Enumerates sort orders, each carrying its string value, and maps a value string back to its
 * constant.
 */
package me.torvivik.android.sdk.data.beans.product;

public enum SortOrder {

    /**
     * SearchParams parcels a SortOrder by ordinal, so the declaration order of these constants is
     * part of that format.
     */
    Sale_DES("total_sales_des"),
    Sale_ASC("total_sales_asc"),
    TkRate_DES("tk_rate_des"),
    TkRate_ASC("tk_rate_asc"),
    TkSale_DES("tk_total_sales_des"),
    TkSale_ASC("tk_total_sales_asc"),
    Commission_DES("tk_total_commi_des"),
    Commission_ASC("tk_total_commi_asc"),
    Price_DES("price_des"),
    Price_ASC("price_asc");

    public final String value;

    SortOrder(String value) {
        this.value = value;
    }

    /**
     * Matches exactly and case-sensitively against the same strings given to the constructors,
     * which must be kept in step. Null or an unknown value such as "price" returns null, not a
     * default.
     */
    public static SortOrder fromValue(String value) {
        if (value == null) {
            return null;
        }
        // @formatter:off
        switch (value) {
            case "total_sales_des":
                return SortOrder.Sale_DES;
            case "total_sales_asc":
                return SortOrder.Sale_ASC;
            case "tk_rate_des":
                return SortOrder.TkRate_DES;
            case "tk_rate_asc":
                return SortOrder.TkRate_ASC;
            case "tk_total_sales_des":
                return SortOrder.TkSale_DES;
            case "tk_total_sales_asc":
                return SortOrder.TkSale_ASC;
            case "tk_total_commi_des":
                return SortOrder.Commission_DES;
            case "tk_total_commi_asc":
                return SortOrder.Commission_ASC;
            case "price_des":
                return SortOrder.Price_DES;
            case "price_asc":
                return SortOrder.Price_ASC;
        }
        // @formatter:on
        return null;
    }
}
