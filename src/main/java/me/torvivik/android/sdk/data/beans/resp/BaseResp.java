/*
 * Wraps a server reply as a code, a message and a typed data payload, and exposes the code and
 * message through Checkable so callers can test for success in one place.
 */
package me.torvivik.android.sdk.data.beans.resp;

import com.google.gson.annotations.SerializedName;

import me.torvivik.android.lib.check.Checkable;

public class BaseResp<T> implements Checkable {
    /**
     * Primitive int, so a reply without a code key keeps 0 and isValid reports failure.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private T data;

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * 2xx codes count as success.
     */
    @Override
    public boolean isValid() {
        return code >= 200 && code < 300;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDetail() {
        return message;
    }

    @Override
    public String toString() {
        return "BaseResp{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Server errors are 5xx HTTP codes or 5xxx custom codes.
     */
    public static boolean isServerError(int code){
        // The two ranges are tested independently: 503 and 5001 are server errors, while 499, 600
        // and 4999 are not.
        return (500 <= code && code < 600)
                || ((5000 <= code) && code < 6000);
    }
}
