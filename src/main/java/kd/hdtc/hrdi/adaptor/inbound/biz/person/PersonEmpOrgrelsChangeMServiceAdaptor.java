/*
 * Sends employment-organization relation changes for a batch of person records to the person
 * entity service and returns its errors. doSync builds the parameter list from the inherited dys
 * records, calls saveEmpOrgrels with it and reduces the result to an error map. Each record's
 * parameters come from its employment position relation fields. The record number and depemp ID
 * from that record's data mapping in the sync context are then added.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.person;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.common.pojo.DataMapping;
import kd.hdtc.hrdi.common.pojo.MidTableConfigField;

/**
 * @title PersonEmpOrgrelsChangeMServiceAdaptor
 * @description 雇佣组织关系变动 调用人员雇佣组织关系变动
 */
public class PersonEmpOrgrelsChangeMServiceAdaptor extends PersonBaseMServiceAdaptor {
    private static final Log LOG = LogFactory.getLog(PersonEmpOrgrelsChangeMServiceAdaptor.class);

    @Override
    public Map<String, String> doSync() {
        List<Map<String, Object>> personParamList = toPersonParamList(dys);
        LOG.info("PersonEmpOrgrelsChangeMServiceAdaptor callMService, data count{}.", personParamList.size());
        LOG.info("PersonEmpOrgrelsChangeMServiceAdaptor callMService,personParamList: {}.", personParamList);
        // The full parameter list goes to the service in one call, so each record in the batch is
        // saved through the same saveEmpOrgrels request.
        Map<String, Object> resultMap = iPersonEntityService.saveEmpOrgrels(personParamList);
        LOG.info("PersonEmpOrgrelsChangeMServiceAdaptor callMService, resultMap:{}.", resultMap);
        // getPersonErrorMap turns the raw service result into the String-to-String map that doSync
        // must return.
        return getPersonErrorMap(resultMap);
    }

    @Override
    public Map<String, Object> toPersonParam(DynamicObject person, Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap){
        // 雇佣组织关系变动 补充集成映射中的number、depemp key
        Map<String, Object> baseInfo = getEmpPosOrgRelMap(person, entityNumberAndEntityFieldListMap);
        // The sync context must already hold a row keyed by this record's id, because the number
        // and depemp values are read from that row's data mapping.
        DataMapping dataMapping = IntBizSyncContext.get().getRowMap().get(person.getLong("id")).getBizDataSyncDataMappingBo().getDataMapping();
        baseInfo.put("number", dataMapping.getNumber());
        baseInfo.put("depemp", dataMapping.getDepempId());
        return baseInfo;
    }
}
