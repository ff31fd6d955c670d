/*
 * Holds the data of one sync row: the business object to write, its mid-table objects, the data
 * mapping, the business object currently stored, and free-form other info. It is a plain mutable
 * holder with no checks; IntRowResult wraps it, and IntBizSyncContext.addIntRowResult reads the
 * business object's id, so that object must be set before the row is added.
 */
package kd.hdtc.hrdi.business.domain.adaptor.bo;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdi.common.pojo.DataMapping;

/**
 * 同步行：业务数据、中间表数据与数据映射
 */
public class BizDataSyncDataMappingBo {

    // 待写入的业务数据
    private DynamicObject bizDynamicObject;

    // 中间表数据
    private List<DynamicObject> midDynamicObjectList;

    // 数据映射
    private DataMapping dataMapping;

    // 库中当前的业务数据
    private DynamicObject currentBizDynamicObject;

    // 其他信息
    private Object otherInfo;

    public DynamicObject getBizDynamicObject() {
        return bizDynamicObject;
    }

    public void setBizDynamicObject(DynamicObject bizDynamicObject) {
        this.bizDynamicObject = bizDynamicObject;
    }

    public List<DynamicObject> getMidDynamicObjectList() {
        return midDynamicObjectList;
    }

    public void setMidDynamicObjectList(List<DynamicObject> midDynamicObjectList) {
        this.midDynamicObjectList = midDynamicObjectList;
    }

    public DataMapping getDataMapping() {
        return dataMapping;
    }

    public void setDataMapping(DataMapping dataMapping) {
        this.dataMapping = dataMapping;
    }

    public DynamicObject getCurrentBizDynamicObject() {
        return currentBizDynamicObject;
    }

    public void setCurrentBizDynamicObject(DynamicObject currentBizDynamicObject) {
        this.currentBizDynamicObject = currentBizDynamicObject;
    }

    /**
     * Any value; the host passes the row's raw "otherInfo" JSON value, which is null when the key
     * is absent.
     */
    public Object getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(Object otherInfo) {
        this.otherInfo = otherInfo;
    }
}
