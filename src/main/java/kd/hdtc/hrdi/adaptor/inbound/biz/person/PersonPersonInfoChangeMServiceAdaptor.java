/*
 * Pushes person basic-information changes to the person service in one batch. doSync turns the
 * inherited records in dys into a list of parameter maps, passes the whole list to savePersonInfo,
 * and reduces the returned result map to an error map through getPersonErrorMap. toPersonParam
 * builds one person's map from the base fields plus four related-table sub-maps.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.person;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdi.common.pojo.MidTableConfigField;

/**
 * 人员-人员基本信息同步调用MService接口
 */
public class PersonPersonInfoChangeMServiceAdaptor extends PersonBaseMServiceAdaptor {

    private static final Log LOG = LogFactory.getLog(PersonPersonInfoChangeMServiceAdaptor.class);

    @Override
    public Map<String, String> doSync() {
        List<Map<String, Object>> personParamList = toPersonParamList(dys);
        LOG.info("PersonPersonInfoChangeMServiceAdaptor callMService, data count{}.",personParamList.size());
        LOG.info("PersonPersonInfoChangeMServiceAdaptor callMService,personParamList: {}.", personParamList);
        // Every person goes into this single call, and nothing checks the size first, so an empty
        // list still reaches the service.
        Map<String, Object> resultMap = iPersonEntityService.savePersonInfo(personParamList);
        LOG.info("PersonPersonInfoChangeMServiceAdaptor callMService, resultMap:{}.", resultMap);
        return getPersonErrorMap(resultMap);
    }

    /**
     * 人员基本信息参数，增加四张人员相关表的获取
     */
    @Override
    public Map<String, Object> toPersonParam(DynamicObject person, Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        // 人员基本信息
        Map<String, Object> param = this.getPersonBaseMap(person, entityNumberAndEntityFieldListMap);
        // The four related tables are nested under their own keys in the same map, so a base field
        // with the same key would be replaced.
        param.put("pernontsprop", getPerNontspropMap(person, entityNumberAndEntityFieldListMap));
        param.put("percontact", getPerContactMap(person, entityNumberAndEntityFieldListMap));
        param.put("perregion", getPerRegionMap(person, entityNumberAndEntityFieldListMap));
        param.put("pertsprop", getPerTspropMap(person, entityNumberAndEntityFieldListMap));
        return param;
    }
}
