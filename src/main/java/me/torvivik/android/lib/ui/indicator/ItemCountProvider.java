/*
 * Reports how many dots PagerDiscIndicator creates for an adapter.
 */
package me.torvivik.android.lib.ui.indicator;

public interface ItemCountProvider {
    int getItemCount();
}
