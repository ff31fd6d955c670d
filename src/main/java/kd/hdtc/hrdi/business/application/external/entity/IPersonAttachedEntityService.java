package kd.hdtc.hrdi.business.application.external.entity;

import java.util.Map;

/**
 * 人员附属实体服务
 */
public interface IPersonAttachedEntityService {

    /**
     * 批量保存人员附属数据
     */
    Map<String, Object> saveBatch(Map<String, Object> param);

    /**
     * 批量删除人员附属数据
     */
    Map<String, Object> deleteBatch(Map<String, Object> param);
}
