/*
 * Contract read by CheckTransformers: isValid decides pass or fail, while code and detail describe
 * a failure.
 */
package me.torvivik.android.lib.check;

/**
 * A result that knows whether it succeeded, plus the code and detail message that explain it.
 */
public interface Checkable {

    boolean isValid();

    int getCode();

    String getDetail();
}
