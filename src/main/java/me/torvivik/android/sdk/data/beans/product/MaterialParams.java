/*
 * Carries the fields of a material query between Android components as a Parcelable: an id and
 * source, text and image, a start and end time, paging, and a device type and value. Every field
 * can be null. The Long fields go through writeValue and readValue, which keep null distinct from
 * zero, and the Strings go through writeString and readString. writeToParcel and the Parcel
 * constructor must list the fields in the same order, because a Parcel has no field names.
 */
package me.torvivik.android.sdk.data.beans.product;

import android.os.Parcel;
import android.os.Parcelable;

public class MaterialParams implements Parcelable {

    private Long materialId;
    private Long sourceId;
    private String title;
    private String imageUrl;
    private String description;
    private Long startTime;
    private Long endTime;
    private Long pageNo;
    private Long pageSize;
    private String deviceType;
    private String deviceValue;

    public Long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(Long materialId) {
        this.materialId = materialId;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getPageNo() {
        return pageNo;
    }

    public void setPageNo(Long pageNo) {
        this.pageNo = pageNo;
    }

    public Long getPageSize() {
        return pageSize;
    }

    public void setPageSize(Long pageSize) {
        this.pageSize = pageSize;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceValue() {
        return deviceValue;
    }

    public void setDeviceValue(String deviceValue) {
        this.deviceValue = deviceValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.materialId);
        dest.writeValue(this.sourceId);
        dest.writeString(this.title);
        dest.writeString(this.imageUrl);
        dest.writeString(this.description);
        dest.writeValue(this.startTime);
        dest.writeValue(this.endTime);
        dest.writeValue(this.pageNo);
        dest.writeValue(this.pageSize);
        dest.writeString(this.deviceType);
        dest.writeString(this.deviceValue);
    }

    public MaterialParams() {
    }

    protected MaterialParams(Parcel in) {
        // Each readValue returns the boxed value written at the same position, or null, and the
        // Long cast relies on that position holding a Long.
        this.materialId = (Long) in.readValue(Long.class.getClassLoader());
        this.sourceId = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.imageUrl = in.readString();
        this.description = in.readString();
        this.startTime = (Long) in.readValue(Long.class.getClassLoader());
        this.endTime = (Long) in.readValue(Long.class.getClassLoader());
        this.pageNo = (Long) in.readValue(Long.class.getClassLoader());
        this.pageSize = (Long) in.readValue(Long.class.getClassLoader());
        this.deviceType = in.readString();
        this.deviceValue = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel; newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<MaterialParams> CREATOR = new Parcelable.Creator<MaterialParams>() {
        @Override
        public MaterialParams createFromParcel(Parcel source) {
            return new MaterialParams(source);
        }

        @Override
        public MaterialParams[] newArray(int size) {
            return new MaterialParams[size];
        }
    };
}
