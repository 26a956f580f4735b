/*
 * Holds one shop's details as a plain bean that Gson fills from JSON and writes back to it, with
 * each field bound to a snake_case key by its annotation.
 */
package me.torvivik.android.sdk.data.beans.product;

import com.google.gson.annotations.SerializedName;

public class ShopInfo {
    /**
     * Gson reads the seller id from either seller_id or user_id but writes it back as seller_id;
     * if a payload carries both keys, the one read last wins. The boxed Long stays null when
     * neither key is present, rather than becoming 0.
     */
    @SerializedName(value = "seller_id", alternate = {"user_id"})
    private Long sellerId;
    @SerializedName("shop_title")
    private String shopTitle;
    @SerializedName("pict_url")
    private String pictUrl;
    @SerializedName("shop_url")
    private String shopUrl;
    @SerializedName("seller_nick")
    private String sellerNick;
    @SerializedName("click_url")
    private String clickUrl;
    /**
     * Kept as the raw string from the payload; no set of allowed values is checked here.
     */
    @SerializedName("shop_type")
    private String shopType;

    public Long getSellerId() {
        return sellerId;
    }

    public void setSellerId(Long sellerId) {
        this.sellerId = sellerId;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String getSellerNick() {
        return sellerNick;
    }

    public void setSellerNick(String sellerNick) {
        this.sellerNick = sellerNick;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }
}
