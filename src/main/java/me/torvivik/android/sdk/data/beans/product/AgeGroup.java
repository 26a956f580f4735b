/*
 * Enumerates age groups, each pairing a numeric id with a display label.
 */
package me.torvivik.android.sdk.data.beans.product;

public enum AgeGroup {
    // @formatter:off
    None(0, "None"),
    Pregnant(1, "备孕"),
    ZeroToSixM(2, "0到6个月"),
    SevenToTwelveM(3, "7到12个月"),
    OneToThreeY(4, "1到3岁"),
    FourToSixY(5, "4到6岁"),
    SevenToTwelveY(6, "7到12岁");
    // @formatter:on

    public final int id;
    public final String label;

    AgeGroup(int id, String label) {
        this.id = id;
        this.label = label;
    }

    /**
     * Ids 1 to 6 return their constants; 0 and any other id, such as 7 or -1, return None, never
     * null.
     */
    public static AgeGroup fromId(int id) {
        switch (id) {
            case 1: return Pregnant;
            case 2: return ZeroToSixM;
            case 3: return SevenToTwelveM;
            case 4: return OneToThreeY;
            case 5: return FourToSixY;
            case 6: return SevenToTwelveY;
        }
        return None;
    }
}
