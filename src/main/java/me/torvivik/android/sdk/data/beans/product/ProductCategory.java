/*
 * Enumerates product categories, each with a numeric id from 0 to 10 and a display label, and maps
 * a label back to its constant.
 */
package me.torvivik.android.sdk.data.beans.product;

public enum ProductCategory {
    // @formatter:off
    Star(0, "精选"),            // 精选
    WomenClothing(1, "女装"),   // 女装
    BeautyCare(2, "美妆个护"),  // 美妆个护
    ShoesAndBags(3, "鞋包配饰"),// 鞋包配饰
    Foods(4, "美食"),           // 美食
    HouseOrnamentation(5, "家居日用"),// 家居日用
    UnderClothes(6, "内衣"),          // 内衣
    MaternalChild(7, "母婴"),         // 母婴
    DigitalAppliance(8, "数码家电"),  // 数码家电
    SportsAndOuterDoors(9, "运动户外"), // 运动户外
    MenClothing(10, "男装");            // 男装
    // @formatter:on

    public final int id;
    public final String label;

    ProductCategory(int id, String label) {
        this.id = id;
        this.label = label;
    }

    /**
     * Matches the label strings exactly and case-sensitively, and these strings are written again
     * in the switch, so a label edited in one place but not the other stops resolving. Null and
     * any unknown label return null rather than a None fallback as in AgeGroup.fromId and
     * PromotionType.fromId, so callers must check the result.
     */
    public static ProductCategory fromLabel(String label) {
        if (label == null) {
            return null;
        }
        // @formatter:off
        switch (label) {
            case "精选":       return ProductCategory.Star;
            case "女装":       return ProductCategory.WomenClothing;
            case "美妆个护":    return ProductCategory.BeautyCare;
            case "鞋包配饰":    return ProductCategory.ShoesAndBags;
            case "美食":       return ProductCategory.Foods;
            case "家居日用":    return ProductCategory.HouseOrnamentation;
            case "内衣":       return ProductCategory.UnderClothes;
            case "母婴":       return ProductCategory.MaternalChild;
            case "数码家电":    return ProductCategory.DigitalAppliance;
            case "运动户外":    return ProductCategory.SportsAndOuterDoors;
            case "男装":       return ProductCategory.MenClothing;
        }
        // @formatter:on
        return null;
    }
}
