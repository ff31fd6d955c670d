/*
 * Wraps a list of MidTableConfigField entries. The list is stored and returned as given, and stays
 * null until set.
 */
package kd.hdtc.hrdi.common.pojo;

import java.util.List;

/**
 * 中间表配置
 */
public class MidTableConfig {

    // 字段配置
    private List<MidTableConfigField> fieldConfigList;

    public List<MidTableConfigField> getFieldConfigList() {
        return fieldConfigList;
    }

    public void setFieldConfigList(List<MidTableConfigField> fieldConfigList) {
        this.fieldConfigList = fieldConfigList;
    }
}
