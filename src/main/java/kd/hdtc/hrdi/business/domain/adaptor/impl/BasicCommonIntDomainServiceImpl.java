/*
 * Builds one outbound integration message as JSON and sends it through MsgRecordLogHelper.send,
 * returning whatever that call returns. The message always carries entitynumber, operation and
 * businesskeys. For any other operation than delete it also carries data: each record is loaded by
 * primary key and mapped by MsgRecordLogHelper.mapFields against the integration relation. Records
 * are read through the IBaseCommonDomainService held in a field, which is fetched once from
 * ServiceFactory.
 */
package kd.hdtc.hrdi.business.domain.adaptor.impl;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.adaptor.IBasicCommonIntDomainService;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;
import kd.hdtc.hrdi.business.domain.monitor.MsgRecordLogHelper;

/**
 * 通用出站集成服务实现
 */
public class BasicCommonIntDomainServiceImpl implements IBasicCommonIntDomainService {

    private final IBaseCommonDomainService baseCommonDomainService = ServiceFactory.getService(IBaseCommonDomainService.class);

    /**
     * 按集成关系的字段映射取主键对应的数据（历史模型取当前版本，删除只发主键），经集成平台发送，返回错误信息
     */
    @Override
    public String basicOutIntHandle(DynamicObject intRelation, String entityNumber, List<String> businessKeys, String operation) {
        Map<String, Object> content = new LinkedHashMap<>(8);
        content.put("entitynumber", entityNumber);
        content.put("operation", operation);
        content.put("businesskeys", businessKeys);
        // This is an exact, case-sensitive match on "delete". A delete message has no data key, so
        // the receiver gets only the keys.
        if (!"delete".equals(operation)) {
            // 历史模型实体取主键对应业务数据的当前版本
            List<Object> idList = MetadataUtils.getPrimaryKeys(businessKeys, entityNumber);
            // For a history-model entity the ids are first turned into boid values, and then each
            // boid's current version is loaded, so the data sent is the current version even when
            // a key points at another version; otherwise rows load directly by id. Both branches
            // pass an empty select-field string.
            Map<Object, DynamicObject> idAndDyMap = MetadataUtils.hisEntity(entityNumber)
                    ? baseCommonDomainService.queryCurrentVersionDataByIdList(entityNumber, "", baseCommonDomainService.queryHisDataBoIdByIdList(entityNumber, idList))
                    : baseCommonDomainService.queryDataByIdList(entityNumber, "", idList);
            content.put("data", idAndDyMap.values().stream().map(data -> MsgRecordLogHelper.mapFields(data, intRelation)).collect(Collectors.toList()));
        }
        // The relation's sourcesys and iscflow are passed as the target system and interface of
        // the send.
        return MsgRecordLogHelper.send(intRelation.getString("sourcesys"), intRelation.getString("iscflow"), JSON.toJSONString(content));
    }
}
