/*
 * Describes one configured middle-table field: its number in the business entity, plus flags for
 * base data and integration. MidTableConfigDomainServiceImpl fills entityNumber from the entry's
 * fieldnumber. Both flags default to false.
 */
package kd.hdtc.hrdi.common.pojo;

/**
 * 中间表配置字段
 */
public class MidTableConfigField {

    // 字段在业务实体中的编码
    private String entityNumber;

    // 是否基础资料
    private boolean baseData;

    // 是否集成字段
    private boolean intField;

    public String getEntityNumber() {
        return entityNumber;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public boolean isBaseData() {
        return baseData;
    }

    public void setBaseData(boolean baseData) {
        this.baseData = baseData;
    }

    public boolean isIntField() {
        return intField;
    }

    public void setIntField(boolean intField) {
        this.intField = intField;
    }
}
