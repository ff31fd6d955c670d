package kd.hdtc.hrdi.business.domain.intgovern;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 集成关系领域服务
 */
public interface IIntRelationDomainService {

    /**
     * 按消息订阅编码查询集成关系的实体编码
     */
    String queryEntityNumberByMsgSubscriberNumber(String msgSubNo);

    /**
     * 按消息订阅编码查询已启用的集成关系，key为消息订阅编码
     */
    Map<String, List<DynamicObject>> queryEnableDataByMsgSubNo(Set<String> msgSubNoSet, String intType, String sourceSys, String iscFlow);
}
