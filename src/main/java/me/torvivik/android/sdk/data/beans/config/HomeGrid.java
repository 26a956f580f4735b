/*
 * Gson-mapped entry of the home icon grid, read-only once parsed; unlike the banner it exposes its
 * id.
 */
package me.torvivik.android.sdk.data.beans.config;

import com.google.gson.annotations.SerializedName;

/**
 * Home icon grid entry; same jump fields as HomeCarousel.
 */
public class HomeGrid {

    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("img_url")
    private String imgUrl;
    /**
     * Null when the JSON has no jump_type, since Gson leaves absent fields unset.
     */
    @SerializedName("jump_type")
    private JumpType jumpType;
    @SerializedName("and_jump_url")
    private String andJumpUrl;
    /**
     * Reads 0 when material_id is absent, because it is a primitive.
     */
    @SerializedName("material_id")
    private long materialId;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public JumpType getJumpType() {
        return jumpType;
    }

    public String getAndJumpUrl() {
        return andJumpUrl;
    }

    public long getMaterialId() {
        return materialId;
    }
}
