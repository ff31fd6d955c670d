/*
 * Upserts data-mapping rows one at a time. For each DataMapping, the factory resolves the storage
 * entity from entityObjId. An existing row is then searched by entityobjid plus the source-system
 * key, or by the number when that key is empty. The first match is updated, or a new row is
 * created. Every mapped field is overwritten, and the row is saved by itself.
 */
package kd.hdtc.hrdi.business.domain.datamapping.impl;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdi.business.domain.datamapping.IDataMappingDomainService;
import kd.hdtc.hrdi.business.domain.datamapping.entity.DataMappingFactory;
import kd.hdtc.hrdi.business.domain.datamapping.entity.IDataMappingEntityService;
import kd.hdtc.hrdi.common.pojo.DataMapping;

/**
 * 数据映射领域服务实现：按源系统数据key(无则按编码)找到已有映射则更新，否则新增
 */
public class DataMappingDomainServiceImpl implements IDataMappingDomainService {

    @Override
    public void save(List<DataMapping> dataMappingList) {
        for (DataMapping dataMapping : dataMappingList) {
            // entityObjId is passed as the business entity number, so a mapping for any entity
            // other than hrpi_emp_integrate throws from the factory.
            IDataMappingEntityService entityService = new DataMappingFactory().getDataMappingEntityService(dataMapping.getEntityObjId());
            QFilter filter = new QFilter("entityobjid", "=", dataMapping.getEntityObjId()).and(StringUtils.isNotEmpty(dataMapping.getSourceDataKey())
                    ? new QFilter("hrdisourcesyskey", "=", dataMapping.getSourceDataKey()) : new QFilter("number", "=", dataMapping.getNumber()));
            DynamicObject[] rows = entityService.query("id", new QFilter[]{filter});
            DynamicObject row = rows.length > 0 ? rows[0] : BusinessDataServiceHelper.newDynamicObject(entityService.getEntityNumber());
            row.set("entityobjid", dataMapping.getEntityObjId());
            row.set("hrdisourcesys", dataMapping.getSourceSys());
            // The key is written even when empty, so a row found by number has its stored key
            // replaced.
            row.set("hrdisourcesyskey", dataMapping.getSourceDataKey());
            row.set("bizdatakey", dataMapping.getBizDataKey());
            row.set("personid", dataMapping.getPersonId());
            row.set("employeeid", dataMapping.getEmployeeId());
            row.set("depempid", dataMapping.getDepempId());
            row.set("cmpempid", dataMapping.getCmpempId());
            row.set("number", dataMapping.getNumber());
            row.set("effectivestatus", dataMapping.getEffectiveStatus());
            // Each mapping is saved separately and no transaction is opened here, so a throw
            // part-way leaves earlier mappings saved.
            SaveServiceHelper.save(new DynamicObject[]{row});
        }
    }
}
