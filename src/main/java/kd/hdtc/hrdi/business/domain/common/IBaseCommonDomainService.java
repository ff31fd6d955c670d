package kd.hdtc.hrdi.business.domain.common;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * 通用数据领域服务
 */
public interface IBaseCommonDomainService {

    /**
     * 按id查询数据，key为id
     */
    Map<Long, DynamicObject> queryByIdList(String entityNumber, String selectFields, List<Long> idList);

    /**
     * 按条件查询数据，key为id
     */
    Map<Object, DynamicObject> queryByFilters(String entityNumber, String selectFields, QFilter[] filters);

    /**
     * 按主键查询数据，key为主键
     */
    Map<Object, DynamicObject> queryDataByIdList(String entityNumber, String selectFields, List<Object> idList);

    /**
     * 按历史版本id查询对应的boid
     */
    Set<Object> queryHisDataBoIdByIdList(String entityNumber, List<Object> idList);

    /**
     * 按boid查询当前版本数据，key为boid
     */
    Map<Object, DynamicObject> queryCurrentVersionDataByIdList(String entityNumber, String selectFields, Set<Object> boIdSet);

    /**
     * 生成实体的空数据
     */
    DynamicObject generateEmptyDynamicObject(String entityNumber);

    /**
     * 执行实体操作，返回失败信息：key为主键或allFailed
     */
    Map<String, String> commonCallOp(String operation, String entityNumber, List<DynamicObject> dataList);
}
