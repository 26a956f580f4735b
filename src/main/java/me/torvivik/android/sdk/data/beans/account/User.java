/*
 * Profile of an account user. Gson reads it from JSON, updateSelf sends it to the server, and it
 * passes between Android components as a Parcelable. copy and clone both make a field-by-field
 * copy, and since every field is a String or an int, the copy can be edited without changing the
 * original.
 */
package me.torvivik.android.sdk.data.beans.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class User implements Parcelable, Cloneable {

    @SerializedName(value = "uid")
    private String uid;

    @SerializedName(value = "mobile")
    private String mobile;

    @SerializedName(value = "nickname")
    private String nickname;

    @SerializedName(value = "gender")
    private int gender;

    @SerializedName(value = "headline")
    private String headline;

    @SerializedName(value = "avatar")
    private String avatar;

    /**
     * Delegates to copy, so this never actually throws CloneNotSupportedException despite the
     * declaration.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * @param masked 是否需要脱敏
     * @return 手机号码；脱敏时，中间4位号码用*代替
     */
    public String getMaskedMobile(boolean masked) {
        if (masked
                && !TextUtils.isEmpty(mobile)
                && TextUtils.isDigitsOnly(mobile)
                && mobile.length() == 11) {
            // Keeps characters 0 to 2 and 7 to 10, so 13812345678 becomes 138****5678.
            return mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        // 其余情况全部直接返回
        return mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order uid, mobile, nickname, gender, headline, avatar must match the Parcel
     * constructor, or the fields come back scrambled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.mobile);
        dest.writeString(this.nickname);
        dest.writeInt(this.gender);
        dest.writeString(this.headline);
        dest.writeString(this.avatar);

    }

    public User() {
    }

    protected User(Parcel in) {
        this.uid = in.readString();
        this.mobile = in.readString();
        this.nickname = in.readString();
        this.gender = in.readInt();
        this.headline = in.readString();
        this.avatar = in.readString();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public User copy() {
        try {
            // Object.clone succeeds because User implements Cloneable, so the catch is never
            // reached and the result is a shallow field-by-field copy.
            return (User) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Never run here!");
        }
    }
}
