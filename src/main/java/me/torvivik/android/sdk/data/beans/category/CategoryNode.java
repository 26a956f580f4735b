/*
 * Gson-mapped category tree node that also carries list state, which the screen sets through the
 * setters. Gson fills the annotated fields and skips the transient ones, so selected, position and
 * parentIndex start at false and 0 after parsing.
 */
package me.torvivik.android.sdk.data.beans.category;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A category from /v1/categories/all: top-level nodes are parents with children. selected,
 * position and parentIndex are client-side list state and are not part of the JSON.
 */
public class CategoryNode {

    /**
     * Boxed, so a missing or null id stays null rather than 0.
     */
    @SerializedName("id")
    private Long id;
    @SerializedName("name")
    private String name;
    @SerializedName("keyword")
    private String keyword;
    @SerializedName("img_url")
    private String imgUrl;
    /**
     * Primitive, so a node without is_parent in the JSON reads as false.
     */
    @SerializedName("is_parent")
    private boolean parent;
    /**
     * Null, not an empty list, when the JSON has no children array.
     */
    @SerializedName("children")
    private List<CategoryNode> children;

    private transient boolean selected;
    /**
     * A parent's index in the flattened grid list.
     */
    private transient int position;
    /**
     * Index of the node's parent (or of itself, for a parent) in the index list.
     */
    private transient int parentIndex;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isParent() {
        return parent;
    }

    public List<CategoryNode> getChildren() {
        return children;
    }

    /**
     * Only setSelected changes this flag; clearing a previously selected node is up to the caller.
     */
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }
}
