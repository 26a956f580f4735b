/*
 * Holds seventeen long constants, each named after its own value, for use as compile-time ids.
 */
package me.torvivik.android.sdk.data.beans.product;

public class ProductIds {
    /**
     * Because each name spells its value, changing a number without renaming the constant leaves
     * the name misleading. The declaration order is not numeric; for example, 3766 comes before
     * 3765.
     */
    public static final long ID_6708 = 6708L;
    public static final long ID_13256 = 13256L;
    public static final long ID_3756 = 3756L;
    public static final long ID_3767 = 3767L;
    public static final long ID_3758 = 3758L;
    public static final long ID_3759 = 3759L;
    public static final long ID_3760 = 3760L;
    public static final long ID_3761 = 3761L;
    public static final long ID_3762 = 3762L;
    public static final long ID_3763 = 3763L;
    public static final long ID_3764 = 3764L;
    public static final long ID_3766 = 3766L;
    public static final long ID_3765 = 3765L;
    public static final long ID_28026 = 28026L;
    public static final long ID_28029 = 28029L;
    public static final long ID_28027 = 28027L;
    public static final long ID_28028 = 28028L;
}
