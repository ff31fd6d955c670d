package kd.hdtc.hrdi.common.adaptor.constants;

/**
 * 行政组织常量
 */
public class AdminOrgConstants {

    // 合并
    public static final Long MERGE_SCENE = 1030L;

    // 拆分
    public static final Long SPLIT_SCENE = 1040L;

    // 修改
    public static final Long MODIFY_SCENE = 1050L;
}
