/*
 * Gives read access to one data-mapping entity whose number is fixed at construction. query loads
 * that entity's rows with the given fields and filters. getEntityNumber exposes the number so that
 * callers can create new rows of the same entity.
 */
package kd.hdtc.hrdi.business.domain.datamapping.entity.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hdtc.hrdi.business.domain.datamapping.entity.IDataMappingEntityService;

/**
 * 数据映射实体服务：读一个数据映射实体
 */
public class DataMappingEntityServiceImpl implements IDataMappingEntityService {

    private final String entityNumber;

    public DataMappingEntityServiceImpl(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    @Override
    public DynamicObject[] query(String selectFields, QFilter[] filters) {
        return BusinessDataServiceHelper.load(entityNumber, selectFields, filters);
    }

    @Override
    public String getEntityNumber() {
        return entityNumber;
    }
}
