/*
 * Sends person-enterprise relation changes for a batch of person records to the person entity
 * service and returns its errors. doSync builds the parameter list from the inherited dys records,
 * calls saveEmpentrels with it and reduces the result to an error map. Each record's parameters
 * start from its base info. The mapped number from the sync context is added, along with the end
 * date and adjust length from the record's hrpi_empentrel_integ fields.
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
 * 人员-企业关系变动同步调用MService接口
 */
public class PersonEmpentrelsChangeMServiceAdaptor extends PersonBaseMServiceAdaptor {

    private static final Log LOG = LogFactory.getLog(PersonEmpentrelsChangeMServiceAdaptor.class);

    @Override
    public Map<String, String> doSync() {
        List<Map<String, Object>> personParamList = toPersonParamList(dys);
        LOG.info("PersonEmpentrelsChangeMServiceAdaptor callMService, data count{}.", personParamList.size());
        LOG.info("PersonEmpentrelsChangeMServiceAdaptor callMService,personParamList: {}.", personParamList);
        // The whole list is handed to saveEmpentrels in one call rather than record by record.
        Map<String, Object> resultMap = iPersonEntityService.saveEmpentrels(personParamList);
        LOG.info("PersonEmpentrelsChangeMServiceAdaptor callMService, resultMap:{}.", resultMap);
        return getPersonErrorMap(resultMap);
    }

    @Override
    public Map<String, Object> toPersonParam(DynamicObject person, Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap){
        Map<String, Object> baseInfo = getBaseInfoMap(person, entityNumberAndEntityFieldListMap);
        // The number comes from the data mapping of the sync context row keyed by this record's
        // id, so that row must already be present.
        DataMapping dataMapping = IntBizSyncContext.get().getRowMap().get(person.getLong("id")).getBizDataSyncDataMappingBo().getDataMapping();
        baseInfo.put("number", dataMapping.getNumber());
        // enddate and adjustlength are read through hrpi_empentrel_integ-prefixed property paths
        // on the person record and are put in as raw values, without conversion.
        baseInfo.put("enddate", person.get("hrpi_empentrel_integ.enddate"));
        baseInfo.put("adjustlength", person.get("hrpi_empentrel_integ.adjustlength"));
        return baseInfo;
    }
}
