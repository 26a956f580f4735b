/*
 * Maps wire strings to jump kinds by comparing against each constant's value field, not its name.
 */
package me.torvivik.android.sdk.data.beans.config;

/**
 * Where a home banner or grid item leads. Travels as its value string (see ConfigTypeAdapter).
 */
public enum JumpType {

    Taobao("taobao"),
    WebView("webview"),
    Material("material");

    public final String value;

    JumpType(String value) {
        this.value = value;
    }

    /**
     * null for null or an unknown value.
     */
    public static JumpType fromValue(String value) {
        if (value == null) {
            return null;
        }
        for (JumpType type : values()) {
            // Case-sensitive: "webview" matches WebView, but "WebView" matches nothing and yields
            // null.
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
