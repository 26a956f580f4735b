/*
 * Wraps one Gson-mapped collected flag; when the JSON lacks that key it stays false.
 */
package me.torvivik.android.sdk.data.beans.product;

import com.google.gson.annotations.SerializedName;

public class CollectedInfo {

    @SerializedName("collected")
    private boolean collected;

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
