package kd.hdtc.hrdi.business.domain.adaptor;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 通用出站集成领域服务
 */
public interface IBasicCommonIntDomainService {

    /**
     * 按集成关系将实体事件的数据出站，返回错误信息
     */
    String basicOutIntHandle(DynamicObject intRelation, String entityNumber, List<String> businessKeys, String operation);
}
