package kd.hdtc.hrdi.business.application.external.entity;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 岗位实体服务
 */
public interface IPositionEntityService {

    /**
     * 新增岗位
     */
    Map<String, Object> addNewPosition(List<DynamicObject> positionList);

    /**
     * 变更岗位
     */
    Map<String, Object> changePosition(List<DynamicObject> positionList);

    /**
     * 禁用岗位
     */
    Map<String, Object> disablePosition(List<Long> idList);

    /**
     * 启用岗位
     */
    Map<String, Object> enablePositon(List<Long> idList);
}
