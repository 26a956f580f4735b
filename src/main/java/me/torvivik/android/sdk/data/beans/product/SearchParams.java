package me.torvivik.android.sdk.data.beans.product;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.ObjectsCompat;

import me.torvivik.android.lib.util2.BooleanUtils;

/**
 * Mutable set of search filters where null means unset. It implements Cloneable so that copy() can
 * rely on Object.clone.
 */
public class SearchParams implements Parcelable, Cloneable {

    private String keyword;
    private String categoryIds;
    private Boolean onlyTmall;
    private Boolean onlyFreeShip;
    private Long minPrice;
    private Long maxPrice;
    private SortOrder sortOrder;
    private Long minSales;
    private Long maxSales;
    private Boolean hasCoupon;
    private Boolean onlyBrand;
    private Boolean onlyLive;
    private Boolean onlyMaterial;
    private Boolean onlyBuyable;
    private Long categoryId;
    private String deviceId;
    private String adzoneId;
    private String sessionId;
    private Long page;
    private Long pageSize;

    public SearchParams() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy(), so despite the declared exception this never throws it.
        return copy();
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public Boolean getOnlyTmall() {
        return onlyTmall;
    }

    public void setOnlyTmall(Boolean onlyTmall) {
        this.onlyTmall = onlyTmall;
    }

    public Boolean getOnlyFreeShip() {
        return onlyFreeShip;
    }

    public void setOnlyFreeShip(Boolean onlyFreeShip) {
        this.onlyFreeShip = onlyFreeShip;
    }

    public Long getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(Long minPrice) {
        this.minPrice = minPrice;
    }

    public Long getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(Long maxPrice) {
        this.maxPrice = maxPrice;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Long getMinSales() {
        return minSales;
    }

    public void setMinSales(Long minSales) {
        this.minSales = minSales;
    }

    public Long getMaxSales() {
        return maxSales;
    }

    public void setMaxSales(Long maxSales) {
        this.maxSales = maxSales;
    }

    public Boolean getHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(Boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public Boolean getOnlyBrand() {
        return onlyBrand;
    }

    public void setOnlyBrand(Boolean onlyBrand) {
        this.onlyBrand = onlyBrand;
    }

    public Boolean getOnlyLive() {
        return onlyLive;
    }

    public void setOnlyLive(Boolean onlyLive) {
        this.onlyLive = onlyLive;
    }

    public Boolean getOnlyMaterial() {
        return onlyMaterial;
    }

    public void setOnlyMaterial(Boolean onlyMaterial) {
        this.onlyMaterial = onlyMaterial;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAdzoneId() {
        return adzoneId;
    }

    public void setAdzoneId(String adzoneId) {
        this.adzoneId = adzoneId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Long getPage() {
        return page;
    }

    public void setPage(Long page) {
        this.page = page;
    }

    public Long getPageSize() {
        return pageSize;
    }

    public void setPageSize(Long pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Private accessors. Within this class onlyBuyable is assigned only by the Parcel constructor.
     */
    private Boolean getOnlyBuyable() {
        return onlyBuyable;
    }

    private void setOnlyBuyable(Boolean onlyBuyable) {
        this.onlyBuyable = onlyBuyable;
    }

    public boolean hasAnyFilter() {
        // A null Boolean counts as not set. Keyword, category, price range and sort order never
        // count as filters here. Sales bounds count whenever they are non-null, including 0.
        return BooleanUtils.orFalse(onlyTmall)
                || BooleanUtils.orFalse(onlyFreeShip)
                || BooleanUtils.orFalse(hasCoupon)
                || BooleanUtils.orFalse(onlyMaterial)
                || BooleanUtils.orFalse(onlyLive)
                || BooleanUtils.orFalse(onlyBrand)
                || minSales != null
                || maxSales != null;
    }

    public void copyFrom(SearchParams other) {
        // Overwrites this instance field by field from other, which must not be null. onlyBuyable
        // keeps its current value.
        this.categoryIds = other.getCategoryIds();
        this.keyword = other.getKeyword();
        this.onlyTmall = other.getOnlyTmall();
        this.onlyFreeShip = other.getOnlyFreeShip();
        this.minPrice = other.getMinPrice();
        this.maxPrice = other.getMaxPrice();
        this.sortOrder = other.getSortOrder();
        this.minSales = other.getMinSales();
        this.maxSales = other.getMaxSales();
        this.hasCoupon = other.getHasCoupon();
        this.onlyBrand = other.getOnlyBrand();
        this.onlyLive = other.getOnlyLive();
        this.onlyMaterial = other.getOnlyMaterial();
        this.categoryId = other.categoryId;
        this.deviceId = other.deviceId;
        this.adzoneId = other.adzoneId;
        this.sessionId = other.sessionId;
        this.page = other.page;
        this.pageSize = other.pageSize;
    }

    public SearchParams copy() {
        SearchParams copied;
        try {
            // Shallow copy of every field, onlyBuyable included. All fields are Strings, boxed
            // values or an enum, so the copy shares no mutable state. CloneNotSupportedException
            // cannot occur because the class implements Cloneable.
            copied = (SearchParams) super.clone();
        } catch (CloneNotSupportedException exception) {
            throw new AssertionError();
        }
        return copied;
    }

    @Override
    public boolean equals(Object o) {
        // Value equality over every field, so a parcelled copy of unchanged filters equals the
        // original.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SearchParams that = (SearchParams) o;
        return ObjectsCompat.equals(keyword, that.keyword)
                && ObjectsCompat.equals(categoryIds, that.categoryIds)
                && ObjectsCompat.equals(onlyTmall, that.onlyTmall)
                && ObjectsCompat.equals(onlyFreeShip, that.onlyFreeShip)
                && ObjectsCompat.equals(minPrice, that.minPrice)
                && ObjectsCompat.equals(maxPrice, that.maxPrice)
                && sortOrder == that.sortOrder
                && ObjectsCompat.equals(minSales, that.minSales)
                && ObjectsCompat.equals(maxSales, that.maxSales)
                && ObjectsCompat.equals(hasCoupon, that.hasCoupon)
                && ObjectsCompat.equals(onlyBrand, that.onlyBrand)
                && ObjectsCompat.equals(onlyLive, that.onlyLive)
                && ObjectsCompat.equals(onlyMaterial, that.onlyMaterial)
                && ObjectsCompat.equals(onlyBuyable, that.onlyBuyable)
                && ObjectsCompat.equals(categoryId, that.categoryId)
                && ObjectsCompat.equals(deviceId, that.deviceId)
                && ObjectsCompat.equals(adzoneId, that.adzoneId)
                && ObjectsCompat.equals(sessionId, that.sessionId)
                && ObjectsCompat.equals(page, that.page)
                && ObjectsCompat.equals(pageSize, that.pageSize);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(keyword, categoryIds, onlyTmall, onlyFreeShip, minPrice, maxPrice,
                sortOrder, minSales, maxSales, hasCoupon, onlyBrand, onlyLive, onlyMaterial,
                onlyBuyable, categoryId, deviceId, adzoneId, sessionId, page, pageSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.keyword);
        dest.writeString(this.categoryIds);
        dest.writeValue(this.onlyTmall);
        dest.writeValue(this.onlyFreeShip);
        dest.writeValue(this.minPrice);
        dest.writeValue(this.maxPrice);
        // sortOrder is written as its ordinal, with -1 for null. Reordering or inserting SortOrder
        // constants changes what a stored ordinal decodes to.
        dest.writeInt(this.sortOrder == null ? -1 : this.sortOrder.ordinal());
        dest.writeValue(this.minSales);
        dest.writeValue(this.maxSales);
        dest.writeValue(this.hasCoupon);
        dest.writeValue(this.onlyBrand);
        dest.writeValue(this.onlyLive);
        dest.writeValue(this.onlyMaterial);
        dest.writeValue(this.onlyBuyable);
        dest.writeValue(this.categoryId);
        dest.writeString(this.deviceId);
        dest.writeString(this.adzoneId);
        dest.writeString(this.sessionId);
        dest.writeValue(this.page);
        dest.writeValue(this.pageSize);
    }

    protected SearchParams(Parcel in) {
        // Must mirror the writeToParcel order exactly, including the int slot used for sortOrder.
        this.keyword = in.readString();
        this.categoryIds = in.readString();
        this.onlyTmall = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.onlyFreeShip = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.minPrice = (Long) in.readValue(Long.class.getClassLoader());
        this.maxPrice = (Long) in.readValue(Long.class.getClassLoader());
        int tmpSortOrder = in.readInt();
        // -1 restores null. Any other value outside the enum's range throws
        // ArrayIndexOutOfBoundsException, because values() is indexed without a check.
        this.sortOrder = tmpSortOrder == -1 ? null : SortOrder.values()[tmpSortOrder];
        this.minSales = (Long) in.readValue(Long.class.getClassLoader());
        this.maxSales = (Long) in.readValue(Long.class.getClassLoader());
        this.hasCoupon = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.onlyBrand = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.onlyLive = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.onlyMaterial = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.onlyBuyable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.categoryId = (Long) in.readValue(Long.class.getClassLoader());
        this.deviceId = in.readString();
        this.adzoneId = in.readString();
        this.sessionId = in.readString();
        this.page = (Long) in.readValue(Long.class.getClassLoader());
        this.pageSize = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<SearchParams> CREATOR = new Parcelable.Creator<SearchParams>() {
        @Override
        public SearchParams createFromParcel(Parcel source) {
            return new SearchParams(source);
        }

        @Override
        public SearchParams[] newArray(int size) {
            return new SearchParams[size];
        }
    };
}
