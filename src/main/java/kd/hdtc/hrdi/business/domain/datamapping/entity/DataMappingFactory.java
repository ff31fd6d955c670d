/*
 * Maps a business entity number to the entity that stores its data mappings, and returns a new
 * DataMappingEntityServiceImpl bound to that entity. Only hrpi_emp_integrate is mapped, to
 * hrdi_persondatamapping.
 */
package kd.hdtc.hrdi.business.domain.datamapping.entity;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import kd.hdtc.hrdi.business.domain.datamapping.entity.impl.DataMappingEntityServiceImpl;
import kd.hdtc.hrdi.common.exception.HRDIBizException;

/**
 * 数据映射实体服务工厂：按业务实体取其数据映射实体的服务
 */
public class DataMappingFactory {

    // 业务实体 -> 数据映射实体
    private static final Map<String, String> DATA_MAPPING_ENTITY_MAP = ImmutableMap.of(
            "hrpi_emp_integrate", "hrdi_persondatamapping");

    public IDataMappingEntityService getDataMappingEntityService(String bizEntityNumber) {
        String dataMappingEntity = DATA_MAPPING_ENTITY_MAP.get(bizEntityNumber);
        // Any unmapped number throws HRDIBizException instead of returning null.
        if (dataMappingEntity == null) {
            throw new HRDIBizException("no data mapping entity for " + bizEntityNumber);
        }
        // Each call builds a new service object; nothing is cached.
        return new DataMappingEntityServiceImpl(dataMappingEntity);
    }
}
