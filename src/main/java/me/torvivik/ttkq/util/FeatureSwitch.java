/*
 * Holds compile-time switches for optional features; the only one is the launch privacy prompt.
 */
package me.torvivik.ttkq.util;

/**
 * Switches for optional features. The privacy-policy prompt at launch is on.
 */
public final class FeatureSwitch {

    /**
     * A constant, so changing it needs a rebuild; nothing can flip it at run time.
     */
    private static final boolean POLICY_DIALOG_ENABLED = true;

    private FeatureSwitch() {
    }

    /**
     * Whether the launch screen asks for agreement to the privacy policy.
     */
    public static boolean isEnabled() {
        return POLICY_DIALOG_ENABLED;
    }
}
