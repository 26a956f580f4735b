/*
 * Models one product whose pricing, seller, coupon and category data Gson reads from JSON with
 * snake_case keys. Small predicates such as hasTitle, hasCoupon and hasSeller let callers check
 * optional data before using it, and getShopName picks the seller name to show. Instances travel
 * between Android components as a Parcelable. toHistoryProduct turns an instance into a
 * HistoryProduct record stamped with the current time.
 */
package me.torvivik.android.sdk.data.beans.product;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.torvivik.android.sdk.data.beans.db.HistoryProduct;

public class ProductBody implements Parcelable {

    @SerializedName("id")
    private Long id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("sale_count")
    private Long saleCount;
    /**
     * Prices and coupon amounts stay as the strings from the JSON and are not parsed into numbers,
     * so any arithmetic on them must parse them first.
     */
    @SerializedName("reserve_price")
    private String reservePrice;
    @SerializedName("pic_url")
    private String picUrl;
    @SerializedName("white_image")
    private String whiteImage;
    /**
     * Null when the key is absent; writeStringList and createStringArrayList carry a null list
     * through the Parcel as null.
     */
    @SerializedName("small_images")
    private List<String> smallImages;
    @SerializedName("product_url")
    private String productUrl;
    /**
     * 0 and 1 are the values that isTaobao and isTmall test; null or any other value satisfies
     * neither.
     */
    @SerializedName("user_type")
    private Long userType;
    @SerializedName("seller_id")
    private Long sellerId;
    @SerializedName("seller_nick")
    private String sellerNick;
    @SerializedName("shop_title")
    private String shopTitle;
    @SerializedName("coupon_amount")
    private String couponAmount;
    @SerializedName("coupon_zk_price")
    private String couponZkPrice;
    @SerializedName("coupon_price")
    private String couponPrice;
    @SerializedName("coupon_url")
    private String couponUrl;
    @SerializedName("coupon_tk_url")
    private String couponTkUrl;
    @SerializedName("coupon_tpwd")
    private String couponTpwd;
    /**
     * Unlike most numeric fields this is a primitive long, so a missing JSON key leaves it at 0
     * rather than null, and the Parcel writes it with writeLong instead of writeValue.
     */
    @SerializedName("coupon_start_time")
    private long couponStartTime;
    @SerializedName("coupon_end_time")
    private long couponEndTime;
    @SerializedName("coupon_commission_rate")
    private String couponCommissionRate;
    @SerializedName("cat_id")
    private Long catId;
    @SerializedName("root_cat_id")
    private Long rootCatId;
    @SerializedName("root_cat_name")
    private String rootCatName;
    @SerializedName("leaf_cat_id")
    private Long leafCatId;
    @SerializedName("leaf_cat_name")
    private String leafCatName;

    public ProductBody() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long productId) {
        this.id = productId;
    }

    /**
     * Only nullness counts, so an id of 0 still gives true.
     */
    public boolean hasId() {
        return this.id != null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * TextUtils.isEmpty treats null and the empty string alike, so both give false; a title of
     * only spaces gives true.
     */
    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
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

    public boolean isTaobao() {
        // A null userType makes both this and isTmall false, so a product can be neither.
        return userType != null && userType == 0L;
    }

    public boolean isTmall() {
        // Comparing the Long with a long literal unboxes it, so this compares values, not object
        // identity.
        return userType != null && userType == 1L;
    }

    public Long getCatId() {
        return catId;
    }

    public void setCatId(Long catId) {
        this.catId = catId;
    }

    public Long getSellerId() {
        return sellerId;
    }

    public void setSellerId(Long sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerNick() {
        return sellerNick;
    }

    public void setSellerNick(String sellerNick) {
        this.sellerNick = sellerNick;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    /**
     * Prefers shopTitle and falls back to sellerNick only when shopTitle is null or empty. For
     * example, shopTitle "" with sellerNick "abc" gives "abc". If both are missing, the result is
     * whatever sellerNick holds, possibly null.
     */
    public String getShopName() {
        if (!TextUtils.isEmpty(this.shopTitle)) {
            return this.shopTitle;
        }
        return this.sellerNick;
    }

    /**
     * True only with a non-null sellerId and a non-empty name from getShopName. A seller id alone
     * is not enough, and neither is a nick with no id.
     */
    public boolean hasSeller() {
        return this.sellerId != null && !TextUtils.isEmpty(getShopName());
    }

    public String getCouponZkPrice() {
        return couponZkPrice;
    }

    public void setCouponZkPrice(String couponZkPrice) {
        this.couponZkPrice = couponZkPrice;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    /**
     * couponUrl, couponAmount and couponPrice must all be non-empty; couponTkUrl, couponTpwd and
     * the coupon times play no part.
     */
    public boolean hasCoupon() {
        return !TextUtils.isEmpty(this.couponUrl)
                && !TextUtils.isEmpty(this.couponAmount)
                && !TextUtils.isEmpty(this.couponPrice);
    }

    public String getCouponTkUrl() {
        return couponTkUrl;
    }

    public void setCouponTkUrl(String couponTkUrl) {
        this.couponTkUrl = couponTkUrl;
    }

    public String getCouponTpwd() {
        return couponTpwd;
    }

    public void setCouponTpwd(String couponTpwd) {
        this.couponTpwd = couponTpwd;
    }

    /**
     * Independent of hasCoupon, so a product can have a coupon password while hasCoupon is false.
     */
    public boolean hasCouponTpwd() {
        return !TextUtils.isEmpty(couponTpwd);
    }

    public long getCouponStartTime() {
        return couponStartTime;
    }

    public void setCouponStartTime(long couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public long getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(long couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public String getCouponCommissionRate() {
        return couponCommissionRate;
    }

    public void setCouponCommissionRate(String couponCommissionRate) {
        this.couponCommissionRate = couponCommissionRate;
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

    @Override
    public String toString() {
        return "ProductBody{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", saleCount=" + saleCount +
                ", reservePrice='" + reservePrice + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", whiteImage='" + whiteImage + '\'' +
                ", smallImages=" + smallImages +
                ", productUrl='" + productUrl + '\'' +
                ", userType=" + userType +
                ", sellerId=" + sellerId +
                ", shopTitle='" + shopTitle + '\'' +
                ", couponAmount='" + couponAmount + '\'' +
                ", couponZkPrice='" + couponZkPrice + '\'' +
                ", couponPrice='" + couponPrice + '\'' +
                ", couponUrl='" + couponUrl + '\'' +
                ", couponTkUrl='" + couponTkUrl + '\'' +
                ", couponTpwd='" + couponTpwd + '\'' +
                ", couponStartTime=" + couponStartTime +
                ", couponEndTime=" + couponEndTime +
                ", couponCommissionRate='" + couponCommissionRate + '\'' +
                ", catId=" + catId +
                ", rootCatId=" + rootCatId +
                ", rootCatName='" + rootCatName + '\'' +
                ", leafCatId=" + leafCatId +
                ", leafCatName='" + leafCatName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue puts a type tag ahead of each boxed Long, which is how a null id survives the
        // trip; writeString handles null Strings by itself.
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeValue(this.saleCount);
        dest.writeString(this.reservePrice);
        dest.writeString(this.picUrl);
        dest.writeString(this.whiteImage);
        dest.writeStringList(this.smallImages);
        dest.writeString(this.productUrl);
        dest.writeValue(this.userType);
        dest.writeValue(this.sellerId);
        dest.writeString(this.sellerNick);
        dest.writeString(this.shopTitle);
        dest.writeString(this.couponAmount);
        dest.writeString(this.couponZkPrice);
        dest.writeString(this.couponPrice);
        dest.writeString(this.couponUrl);
        dest.writeString(this.couponTkUrl);
        dest.writeString(this.couponTpwd);
        dest.writeLong(this.couponStartTime);
        dest.writeLong(this.couponEndTime);
        dest.writeString(this.couponCommissionRate);
        dest.writeValue(this.catId);
        dest.writeValue(this.rootCatId);
        dest.writeString(this.rootCatName);
        dest.writeValue(this.leafCatId);
        dest.writeString(this.leafCatName);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. Each Long cast relies on the
     * matching writeValue having stored a Long or null at that position.
     */
    protected ProductBody(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.description = in.readString();
        this.saleCount = (Long) in.readValue(Long.class.getClassLoader());
        this.reservePrice = in.readString();
        this.picUrl = in.readString();
        this.whiteImage = in.readString();
        this.smallImages = in.createStringArrayList();
        this.productUrl = in.readString();
        this.userType = (Long) in.readValue(Long.class.getClassLoader());
        this.sellerId = (Long) in.readValue(Long.class.getClassLoader());
        this.sellerNick = in.readString();
        this.shopTitle = in.readString();
        this.couponAmount = in.readString();
        this.couponZkPrice = in.readString();
        this.couponPrice = in.readString();
        this.couponUrl = in.readString();
        this.couponTkUrl = in.readString();
        this.couponTpwd = in.readString();
        // The primitive coupon times are read with readLong to match writeLong. Reading them with
        // readValue would throw every field after them out of step.
        this.couponStartTime = in.readLong();
        this.couponEndTime = in.readLong();
        this.couponCommissionRate = in.readString();
        this.catId = (Long) in.readValue(Long.class.getClassLoader());
        this.rootCatId = (Long) in.readValue(Long.class.getClassLoader());
        this.rootCatName = in.readString();
        this.leafCatId = (Long) in.readValue(Long.class.getClassLoader());
        this.leafCatName = in.readString();
    }

    /**
     * Android finds this static field by name when rebuilding a ProductBody from a Parcel, so it
     * must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<ProductBody> CREATOR = new Parcelable.Creator<ProductBody>() {
        @Override
        public ProductBody createFromParcel(Parcel source) {
            return new ProductBody(source);
        }

        @Override
        public ProductBody[] newArray(int size) {
            return new ProductBody[size];
        }
    };

    /**
     * Copies the id, text, image, seller id, shop title, couponZkPrice, category and userType
     * fields into a new HistoryProduct. sellerNick and the other coupon fields, including the
     * coupon times, are not carried over.
     */
    public HistoryProduct toHistoryProduct() {
        HistoryProduct product = new HistoryProduct();

        // Each setter receives the field as it is, so null ids, prices or lists pass straight
        // through to the history record.
        product.setId(this.id);
        product.setTitle(this.title);
        product.setDescription(this.description);
        product.setSaleCount(this.saleCount);
        product.setReservePrice(this.reservePrice);
        product.setPicUrl(this.picUrl);
        product.setWhiteImage(this.whiteImage);
        product.setSmallImages(this.smallImages);
        product.setProductUrl(this.productUrl);
        product.setSellerId(this.sellerId);
        product.setShopTitle(this.shopTitle);
        product.setCouponZkPrice(this.couponZkPrice);
        product.setCatId(this.catId);
        product.setRootCatId(this.rootCatId);
        product.setRootCatName(this.rootCatName);
        product.setLeafCatId(this.leafCatId);
        product.setLeafCatName(this.leafCatName);
        product.setUserType(this.userType);
        // createTime is the moment of conversion in milliseconds since the epoch, not a time taken
        // from the product, so converting the same product twice gives different stamps.
        product.setCreateTime(System.currentTimeMillis());

        return product;
    }
}
