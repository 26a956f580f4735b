/*
 * Holds the login credential returned by the account API. Gson reads it from JSON, and it passes
 * between Android components as a Parcelable. isValid adds expiresIn to the millisecond timestamp
 * createdAt, so expiresIn is treated as milliseconds.
 */
package me.torvivik.android.sdk.data.beans.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Token implements Parcelable {

    public static final Creator<Token> CREATOR = new Creator<Token>() {
        @Override
        public Token createFromParcel(Parcel source) {
            return new Token(source);
        }

        @Override
        public Token[] newArray(int size) {
            return new Token[size];
        }
    };

    @SerializedName(value = "uid")
    private String uid;

    @SerializedName(value = "access_token")
    private String accessToken;

    @SerializedName(value = "expires_in")
    private long expiresIn;

    /**
     * Gson builds Token through the public no-arg constructor, so JSON without created_at keeps
     * this local construction time.
     */
    @SerializedName(value = "created_at")
    private long createdAt = System.currentTimeMillis();

    public Token() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Valid while now is before createdAt + expiresIn: createdAt 1000 with expiresIn 500 stays
     * valid through 1499 and fails from 1500. An expiresIn left at 0 makes the token invalid at
     * once.
     */
    public boolean isValid() {
        return System.currentTimeMillis() < (createdAt + expiresIn);
    }

    @Override
    public String toString() {
        return "Token{" +
                "uid='" + uid + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", expiresIn=" + expiresIn +
                ", createdAt=" + createdAt +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order uid, accessToken, expiresIn, createdAt, and the private
     * Parcel constructor must read them back in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.accessToken);
        dest.writeLong(this.expiresIn);
        dest.writeLong(this.createdAt);
    }

    /**
     * Reads the fields in writeToParcel's order, and the parcelled createdAt replaces the
     * construction-time default.
     */
    private Token(Parcel in) {
        this.uid = in.readString();
        this.accessToken = in.readString();
        this.expiresIn = in.readLong();
        this.createdAt = in.readLong();
    }
}
