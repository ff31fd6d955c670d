package kd.hdtc.hrdi.business.domain.datamapping.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * 数据映射实体服务
 */
public interface IDataMappingEntityService {

    /**
     * 按条件查询数据映射
     */
    DynamicObject[] query(String selectFields, QFilter[] filters);

    /**
     * 数据映射实体编码
     */
    String getEntityNumber();
}
