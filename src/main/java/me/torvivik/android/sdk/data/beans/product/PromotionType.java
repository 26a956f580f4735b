/*
 * Enumerates promotion types, each pairing a numeric id with a display label, and maps ids back to
 * constants.
 */
package me.torvivik.android.sdk.data.beans.product;

public enum PromotionType {

    // @formatter:off
    None(0, "None"),
    GoodLive(1, "好券直播"),
    HighRate(2, "高佣金"),
    Large(3, "大额券"),
    Brand(4, "品牌券"),
    Regiment(5, "聚划算拼团"),
    Haohoo(6, "有好货"),
    IFashion(7, "潮流"),
    SpecialOffer(8, "特惠"),
    MaternalChild(9, "母婴");
    // @formatter:on

    public final int id;
    public final String label;

    PromotionType(int id, String label) {
        this.id = id;
        this.label = label;
    }

    /**
     * Ids 1 to 9 return their constants; 0 and any other id, such as 10 or -1, return None, never
     * null.
     */
    public static PromotionType fromId(int id) {
        switch (id) {
            case 1: return GoodLive;
            case 2: return HighRate;
            case 3: return Large;
            case 4: return Brand;
            case 5: return Regiment;
            case 6: return Haohoo;
            case 7: return IFashion;
            case 8: return SpecialOffer;
            case 9: return MaternalChild;
        }
        return None;
    }
}
