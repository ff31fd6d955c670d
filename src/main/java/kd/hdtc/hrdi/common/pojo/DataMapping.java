/*
 * Carries one data-mapping record to DataMappingDomainServiceImpl.save, which copies every field
 * onto a data-mapping row. entityObjId also serves as the business entity number that picks the
 * storage entity. A non-empty sourceDataKey is the lookup key for an existing row, with number as
 * the fallback. sourceSys is held as a platform object, not an id. The four person ids mirror
 * FourFloorPersonIdEntry.
 */
package kd.hdtc.hrdi.common.pojo;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 集成数据映射
 */
public class DataMapping {

    // 映射实体
    private String entityObjId;

    // 源系统
    private DynamicObject sourceSys;

    // 源系统数据key
    private String sourceDataKey;

    // 业务数据id
    private Long bizDataKey;

    // 编码
    private String number;

    // 生效状态
    private String effectiveStatus;

    // 人员id
    private Long personId;

    // 员工id
    private Long employeeId;

    // 任职经历id
    private Long depempId;

    // 企业人员id
    private Long cmpempId;

    public String getEntityObjId() {
        return entityObjId;
    }

    /**
     * Must be a business entity number that DataMappingFactory maps, at present only
     * hrpi_emp_integrate, or saving throws.
     */
    public void setEntityObjId(String entityObjId) {
        this.entityObjId = entityObjId;
    }

    public DynamicObject getSourceSys() {
        return sourceSys;
    }

    public void setSourceSys(DynamicObject sourceSys) {
        this.sourceSys = sourceSys;
    }

    public String getSourceDataKey() {
        return sourceDataKey;
    }

    public void setSourceDataKey(String sourceDataKey) {
        this.sourceDataKey = sourceDataKey;
    }

    public Long getBizDataKey() {
        return bizDataKey;
    }

    public void setBizDataKey(Long bizDataKey) {
        this.bizDataKey = bizDataKey;
    }

    public String getNumber() {
        return number;
    }

    /**
     * The number is used to find a row only when sourceDataKey is empty. With both set, two
     * mappings sharing a number stay separate rows.
     */
    public void setNumber(String number) {
        this.number = number;
    }

    public String getEffectiveStatus() {
        return effectiveStatus;
    }

    public void setEffectiveStatus(String effectiveStatus) {
        this.effectiveStatus = effectiveStatus;
    }

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public Long getDepempId() {
        return depempId;
    }

    public void setDepempId(Long depempId) {
        this.depempId = depempId;
    }

    public Long getCmpempId() {
        return cmpempId;
    }

    public void setCmpempId(Long cmpempId) {
        this.cmpempId = cmpempId;
    }
}
