/*
 * Holds an image url and size as strings, filled by Gson from the url and size JSON keys, with a
 * toString that quotes both values.
 */
package me.torvivik.android.sdk.data.beans.product;

import com.google.gson.annotations.SerializedName;

public class ImageInfo {

    @SerializedName("url")
    private String url;
    @SerializedName("size")
    private String size;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return "ImageInfo{" +
                "url='" + url + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
