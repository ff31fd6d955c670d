package kd.hdtc.hrdi.common.pojo;

import java.util.List;

/**
 * 中间表配置
 */
public class MidTableConfig {

    // 中间表编码
    private String midTableNumber;

    // 业务实体编码
    private String bizEntityNumber;

    // 字段配置
    private List<MidTableConfigField> fieldConfigList;

    public String getMidTableNumber() {
        return midTableNumber;
    }

    public void setMidTableNumber(String midTableNumber) {
        this.midTableNumber = midTableNumber;
    }

    public String getBizEntityNumber() {
        return bizEntityNumber;
    }

    public void setBizEntityNumber(String bizEntityNumber) {
        this.bizEntityNumber = bizEntityNumber;
    }

    public List<MidTableConfigField> getFieldConfigList() {
        return fieldConfigList;
    }

    public void setFieldConfigList(List<MidTableConfigField> fieldConfigList) {
        this.fieldConfigList = fieldConfigList;
    }
}
