/*
 * Carries a picture captcha as a session id plus the image as Base64 text, filled by Gson from
 * JSON and passable between Android components as a Parcelable.
 */
package me.torvivik.android.sdk.data.beans.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PicCaptcha implements Parcelable {
    /**
     * Android calls this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<PicCaptcha> CREATOR = new Creator<PicCaptcha>() {
        @Override
        public PicCaptcha createFromParcel(Parcel source) {
            return new PicCaptcha(source);
        }

        @Override
        public PicCaptcha[] newArray(int size) {
            return new PicCaptcha[size];
        }
    };
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("pic_base64")
    private String picBase64;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPicBase64() {
        return picBase64;
    }

    public void setPicBase64(String picBase64) {
        this.picBase64 = picBase64;
    }

    @Override
    public String toString() {
        return "PicCaptcha{" +
                "sessionId='" + sessionId + '\'' +
                ", picBase64='" + picBase64 + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor, session id first and
        // then the picture; swapping either side would put each value in the other field.
        dest.writeString(this.sessionId);
        dest.writeString(this.picBase64);
    }

    /**
     * Empty constructor used when an instance is built directly or by Gson.
     */
    public PicCaptcha() {
    }

    protected PicCaptcha(Parcel in) {
        this.sessionId = in.readString();
        this.picBase64 = in.readString();
    }
}
