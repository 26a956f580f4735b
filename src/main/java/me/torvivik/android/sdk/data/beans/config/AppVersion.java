/*
 * Version record that Gson parses from JSON and that can be written to a Parcel and read back.
 * writeToParcel and the Parcel constructor must handle the five fields in the same order, because
 * a Parcel carries no field names. CREATOR is the static field Android looks up to rebuild
 * instances and arrays from a Parcel.
 */
package me.torvivik.android.sdk.data.beans.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Latest published version. Parcelable so the update dialog can take it as an argument.
 */
public class AppVersion implements Parcelable {

    @SerializedName("version_code")
    private int versionCode;
    @SerializedName("version_name")
    private String versionName;
    @SerializedName("description")
    private String description;
    @SerializedName("download_url")
    private String downloadUrl;
    @SerializedName("force_upgrade")
    private boolean forceUpgrade;

    public AppVersion() {
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean getForceUpgrade() {
        return forceUpgrade;
    }

    /**
     * Strict comparison: with versionCode 13, isNewerThan(12) is true and isNewerThan(13) is
     * false, so an equal build never counts as newer.
     */
    public boolean isNewerThan(int versionCode) {
        return this.versionCode > versionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeString(this.description);
        dest.writeString(this.downloadUrl);
        // The flag travels as byte 1 or 0, and on reading any non-zero byte gives true.
        dest.writeByte(this.forceUpgrade ? (byte) 1 : (byte) 0);
    }

    protected AppVersion(Parcel in) {
        this.versionCode = in.readInt();
        this.versionName = in.readString();
        this.description = in.readString();
        this.downloadUrl = in.readString();
        this.forceUpgrade = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AppVersion> CREATOR = new Parcelable.Creator<AppVersion>() {
        @Override
        public AppVersion createFromParcel(Parcel source) {
            return new AppVersion(source);
        }

        @Override
        public AppVersion[] newArray(int size) {
            return new AppVersion[size];
        }
    };
}
