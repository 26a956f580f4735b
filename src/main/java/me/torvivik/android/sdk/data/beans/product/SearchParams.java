/*
 * Holds the filters, sort order, ids and paging of a product search as nullable fields, where null
 * means not set. Callers fill it through setters and test it with hasAnyFilter. They duplicate it
 * with copy, clone or copyFrom, and compare snapshots with equals and hashCode, which cover every
 * field. As a Parcelable it travels between Android components: writeToParcel and the Parcel
 * constructor share one field order, and sortOrder is sent as its enum ordinal.
 */
package me.torvivik.android.sdk.data.beans.product;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.ObjectsCompat;

import me.torvivik.android.lib.util2.BooleanUtils;

public class SearchParams implements Parcelable, Cloneable {

    /**
     * Every field is an immutable type or an enum, so the shallow copy made by copy() shares
     * nothing that a caller can mutate through the copy.
     */
    private String categoryIds;
    private String keyword;
    private Boolean hasCoupon;
    private Boolean onlyTmall;
    private Long minPrice;
    private Long maxPrice;
    /**
     * Null means no sort order. In the Parcel, null becomes -1 and any other value becomes its
     * SortOrder ordinal.
     */
    private SortOrder sortOrder;
    private Long startPrice;
    private Long endPrice;
    private Boolean onlyFreeShip;
    private Boolean prePay;
    private Boolean goodRate;
    private Boolean lowRefundRate;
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
        return copy();
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Boolean getHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(Boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public Boolean getOnlyTmall() {
        return onlyTmall;
    }

    public void setOnlyTmall(Boolean onlyTmall) {
        this.onlyTmall = onlyTmall;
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

    public Long getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(Long startPrice) {
        this.startPrice = startPrice;
    }

    public Long getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(Long endPrice) {
        this.endPrice = endPrice;
    }

    public Boolean getOnlyFreeShip() {
        return onlyFreeShip;
    }

    public void setOnlyFreeShip(Boolean onlyFreeShip) {
        this.onlyFreeShip = onlyFreeShip;
    }

    public Boolean getPrePay() {
        return prePay;
    }

    public void setPrePay(Boolean prePay) {
        this.prePay = prePay;
    }

    public Boolean getGoodRate() {
        return goodRate;
    }

    public void setGoodRate(Boolean goodRate) {
        this.goodRate = goodRate;
    }

    public Boolean getLowRefundRate() {
        return lowRefundRate;
    }

    public void setLowRefundRate(Boolean lowRefundRate) {
        this.lowRefundRate = lowRefundRate;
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
     * These accessors are private, so onlyBuyable can be set only inside this class, yet equals,
     * hashCode and the Parcel code still include it.
     */
    private Boolean getOnlyBuyable() {
        return onlyBuyable;
    }

    private void setOnlyBuyable(Boolean onlyBuyable) {
        this.onlyBuyable = onlyBuyable;
    }

    /**
     * For example, hasCoupon false with startPrice 0 gives true, while all six Booleans false or
     * null with both prices null gives false. onlyBuyable and the id and paging fields are not
     * consulted.
     */
    public boolean hasAnyFilter() {
        // A null Boolean counts as not set. Keyword, category, minPrice/maxPrice and sort order never
        // count as filters here. The price bounds count whenever they are non-null, including 0.
        return BooleanUtils.orFalse(hasCoupon)
                || BooleanUtils.orFalse(onlyTmall)
                || BooleanUtils.orFalse(onlyFreeShip)
                || BooleanUtils.orFalse(lowRefundRate)
                || BooleanUtils.orFalse(goodRate)
                || BooleanUtils.orFalse(prePay)
                || startPrice != null
                || endPrice != null;
    }

    /**
     * Overwrites this instance field by field from other, which must be non-null because its
     * getters are called directly. Nulls in other replace the values here, so this is an
     * overwrite, not a merge.
     */
    public void copyFrom(SearchParams other) {
        this.keyword = other.getKeyword();
        this.categoryIds = other.getCategoryIds();
        this.hasCoupon = other.getHasCoupon();
        this.onlyTmall = other.getOnlyTmall();
        this.minPrice = other.getMinPrice();
        this.maxPrice = other.getMaxPrice();
        this.sortOrder = other.getSortOrder();
        this.startPrice = other.getStartPrice();
        this.endPrice = other.getEndPrice();
        this.onlyFreeShip = other.getOnlyFreeShip();
        this.prePay = other.getPrePay();
        this.goodRate = other.getGoodRate();
        this.lowRefundRate = other.getLowRefundRate();
        // The remaining fields are read directly rather than through getters, which works because
        // private fields of the same class are accessible.
        this.categoryId = other.categoryId;
        this.deviceId = other.deviceId;
        this.adzoneId = other.adzoneId;
        this.sessionId = other.sessionId;
        this.page = other.page;
        this.pageSize = other.pageSize;
    }

    /**
     * super.clone() makes a field-by-field shallow copy. The class implements Cloneable, so the
     * CloneNotSupportedException branch cannot happen and the AssertionError only marks that.
     */
    public SearchParams copy() {
        SearchParams copied;
        try {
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
        // sortOrder uses == because enum constants are singletons; ObjectsCompat.equals handles
        // nulls, so two null fields compare equal.
        return ObjectsCompat.equals(categoryIds, that.categoryIds)
                && ObjectsCompat.equals(keyword, that.keyword)
                && ObjectsCompat.equals(hasCoupon, that.hasCoupon)
                && ObjectsCompat.equals(onlyTmall, that.onlyTmall)
                && ObjectsCompat.equals(minPrice, that.minPrice)
                && ObjectsCompat.equals(maxPrice, that.maxPrice)
                && sortOrder == that.sortOrder
                && ObjectsCompat.equals(startPrice, that.startPrice)
                && ObjectsCompat.equals(endPrice, that.endPrice)
                && ObjectsCompat.equals(onlyFreeShip, that.onlyFreeShip)
                && ObjectsCompat.equals(prePay, that.prePay)
                && ObjectsCompat.equals(goodRate, that.goodRate)
                && ObjectsCompat.equals(lowRefundRate, that.lowRefundRate)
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
        // Hashes the same twenty fields that equals compares, so equal objects get equal hashes.
        // The fields are mutable, so changing one after the object is used as a HashMap key or in
        // a HashSet makes it unfindable there.
        return ObjectsCompat.hash(categoryIds, keyword, hasCoupon, onlyTmall, minPrice, maxPrice,
                sortOrder, startPrice, endPrice, onlyFreeShip, prePay, goodRate, lowRefundRate,
                onlyBuyable, categoryId, deviceId, adzoneId, sessionId, page, pageSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryIds);
        dest.writeString(this.keyword);
        dest.writeValue(this.hasCoupon);
        dest.writeValue(this.onlyTmall);
        dest.writeValue(this.minPrice);
        dest.writeValue(this.maxPrice);
        // Stores the ordinal, so reordering or inserting SortOrder constants changes what existing
        // parcels decode to; for example, Price_ASC is ordinal 9 today.
        dest.writeInt(this.sortOrder == null ? -1 : this.sortOrder.ordinal());
        dest.writeValue(this.startPrice);
        dest.writeValue(this.endPrice);
        dest.writeValue(this.onlyFreeShip);
        dest.writeValue(this.prePay);
        dest.writeValue(this.goodRate);
        dest.writeValue(this.lowRefundRate);
        dest.writeValue(this.onlyBuyable);
        dest.writeValue(this.categoryId);
        dest.writeString(this.deviceId);
        dest.writeString(this.adzoneId);
        dest.writeString(this.sessionId);
        dest.writeValue(this.page);
        dest.writeValue(this.pageSize);
    }

    protected SearchParams(Parcel in) {
        this.categoryIds = in.readString();
        this.keyword = in.readString();
        // Each cast matches the boxed type written at the same position. A mismatch in order would
        // throw ClassCastException or silently swap fields of the same type.
        this.hasCoupon = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.onlyTmall = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.minPrice = (Long) in.readValue(Long.class.getClassLoader());
        this.maxPrice = (Long) in.readValue(Long.class.getClassLoader());
        int tmpSortOrder = in.readInt();
        // Reverses the encoding: -1 gives null and 0 to 9 index SortOrder.values(), so 2 gives
        // TkRate_DES. Any other value throws ArrayIndexOutOfBoundsException.
        this.sortOrder = tmpSortOrder == -1 ? null : SortOrder.values()[tmpSortOrder];
        this.startPrice = (Long) in.readValue(Long.class.getClassLoader());
        this.endPrice = (Long) in.readValue(Long.class.getClassLoader());
        this.onlyFreeShip = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.prePay = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.goodRate = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.lowRefundRate = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.onlyBuyable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.categoryId = (Long) in.readValue(Long.class.getClassLoader());
        this.deviceId = in.readString();
        this.adzoneId = in.readString();
        this.sessionId = in.readString();
        this.page = (Long) in.readValue(Long.class.getClassLoader());
        this.pageSize = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild SearchParams from a Parcel; newArray
     * returns an array of nulls.
     */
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
