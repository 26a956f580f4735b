/*
 * Plain mutable record for a browsed product. HistoryProductDaoImpl binds its getters into an
 * insert and, for each cursor row, fills a fresh instance through its setters. toProductBody hands
 * the stored values to the detail screen as a ProductBody. Every field is a boxed or reference
 * type, so a SQL NULL round-trips as null instead of 0 or an empty string.
 */
package me.torvivik.android.sdk.data.beans.db;

import java.util.List;

import me.torvivik.android.sdk.data.beans.product.ProductBody;

/**
 * One row of the history_product table (see AppDatabase_Impl). Fields are in column order; columns
 * whose name differs from the field are noted beside it. HistoryProductDaoImpl maps them by hand.
 */
public class HistoryProduct {

    /**
     * Primary key: insert replaces and delete matches by this value, so one product keeps a single
     * row.
     */
    private Long id;
    private String title;
    private String description;
    /**
     * Boxed Long, so a missing sale count is stored as NULL rather than 0.
     */
    private Long saleCount; // sale_count
    /**
     * Both prices are stored and bound as text, not as numbers.
     */
    private String reservePrice; // reserve_price
    private String couponZkPrice; // coupon_zk_price
    private String picUrl; // pic_url
    private String whiteImage; // white_image
    /**
     * No column type of its own: the DAO writes it as JSON text and parses it back on read.
     */
    private List<String> smallImages; // small_images
    private String productUrl; // product_url
    private Long userType; // user_type
    private Long sellerId; // seller_id
    private String shopTitle; // shop_title
    private Long catId; // cat_id
    private Long rootCatId; // root_cat_id
    private String rootCatName; // root_cat_name
    private Long leafCatId; // leaf_cat_id
    private String leafCatName; // leaf_cat_name
    /**
     * Sort key for queryPage, newest first; rows with equal times have no defined order among
     * themselves.
     */
    private Long createTime; // created_at

    /**
     * The DAO needs this no-argument constructor to create one object per cursor row before
     * calling the setters.
     */
    public HistoryProduct() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(Long saleCount) {
        this.saleCount = saleCount;
    }

    public String getReservePrice() {
        return reservePrice;
    }

    public void setReservePrice(String reservePrice) {
        this.reservePrice = reservePrice;
    }

    public String getCouponZkPrice() {
        return couponZkPrice;
    }

    public void setCouponZkPrice(String couponZkPrice) {
        this.couponZkPrice = couponZkPrice;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getWhiteImage() {
        return whiteImage;
    }

    public void setWhiteImage(String whiteImage) {
        this.whiteImage = whiteImage;
    }

    public List<String> getSmallImages() {
        return smallImages;
    }

    public void setSmallImages(List<String> smallImages) {
        this.smallImages = smallImages;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public Long getUserType() {
        return userType;
    }

    public void setUserType(Long userType) {
        this.userType = userType;
    }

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

    public Long getCatId() {
        return catId;
    }

    public void setCatId(Long catId) {
        this.catId = catId;
    }

    public Long getRootCatId() {
        return rootCatId;
    }

    public void setRootCatId(Long rootCatId) {
        this.rootCatId = rootCatId;
    }

    public String getRootCatName() {
        return rootCatName;
    }

    public void setRootCatName(String rootCatName) {
        this.rootCatName = rootCatName;
    }

    public Long getLeafCatId() {
        return leafCatId;
    }

    public void setLeafCatId(Long leafCatId) {
        this.leafCatId = leafCatId;
    }

    public String getLeafCatName() {
        return leafCatName;
    }

    public void setLeafCatName(String leafCatName) {
        this.leafCatName = leafCatName;
    }

    public Long getCreateTime() {
        return createTime;
    }

    /**
     * The DAO sets this from created_at; setting it before insert decides where the row falls in
     * queryPage's newest-first order.
     */
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * The product as far as the row keeps it, for opening the detail screen.
     */
    public ProductBody toProductBody() {
        ProductBody body = new ProductBody();
        body.setId(this.id);
        body.setTitle(this.title);
        body.setDescription(this.description);
        body.setSaleCount(this.saleCount);
        body.setReservePrice(this.reservePrice);
        body.setCouponZkPrice(this.couponZkPrice);
        body.setPicUrl(this.picUrl);
        body.setWhiteImage(this.whiteImage);
        body.setSmallImages(this.smallImages);
        body.setProductUrl(this.productUrl);
        body.setUserType(this.userType);
        body.setSellerId(this.sellerId);
        body.setShopTitle(this.shopTitle);
        body.setCatId(this.catId);
        body.setRootCatId(this.rootCatId);
        body.setRootCatName(this.rootCatName);
        body.setLeafCatId(this.leafCatId);
        body.setLeafCatName(this.leafCatName);
        return body;
    }
}
