package me.torvivik.android.sdk.data.beans.account;

import com.google.a.a.c_2;

/**
 * Payload of updateSelf. updated stays false unless it is set.
 */
public class UpdateStatus {

    @c_2(a = "updated")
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
