/*
 * Gson bean for the data of an update reply, holding only the updated flag, which stays false when
 * the field is absent.
 */
package me.torvivik.android.sdk.data.beans.account;

import com.google.gson.annotations.SerializedName;

public class UpdateStatus {

    @SerializedName(value = "updated")
    private boolean updated;

    public UpdateStatus() {
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }
}
