/*
 * Codes for business entity categories, with a lookup from code to constant.
 */
package kd.hdtc.hrdi.common.enums;

/**
 * 业务实体分类
 */
public enum BizCategoryEnum {

    // 行政组织
    ADMIN_ORG("1"),
    // 岗位
    POSITION("2"),
    // 人员
    PERSON("3"),
    // 人员附属
    PERSON_ATTACHED("4"),
    // 其他
    OTHER("0");

    private final String code;

    BizCategoryEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * 按编码取分类，无匹配时为OTHER
     */
    public static BizCategoryEnum getByCode(String code) {
        // A linear scan over values(). An unknown code falls back to OTHER instead of throwing, so
        // "0" and any unmatched code both give OTHER.
        for (BizCategoryEnum category : values()) {
            if (category.code.equals(code)) {
                return category;
            }
        }
        return OTHER;
    }
}
