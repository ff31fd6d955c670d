/*
 * Creates persons in one batch call: doSync converts dys into parameter maps, sends them through
 * addNewPerson, stores the returned person ids into data mappings, and returns row errors from
 * getPersonErrorMap. toPersonParam assembles each person's base fields with nested sections:
 * baseinfo, holding work info, managing scope and one onboarding record, plus pernontsprop,
 * percontact, perregion and pertsprop.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.person;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;
import kd.hdtc.hrdi.adaptor.inbound.biz.person.bo.FourPersonMappingBo;
import kd.hdtc.hrdi.common.pojo.MidTableConfigField;
import kd.hr.hbp.common.util.HRDateTimeUtils;

/**
 * 人员创建同步
 **/
public class PersonCreateMServiceAdaptor extends PersonBaseMServiceAdaptor {

    private static final Log LOG = LogFactory.getLog(PersonCreateMServiceAdaptor.class);

    @Override
    public Map<String, String> doSync() {
        List<Map<String, Object>> personParamList = toPersonParamList(dys);
        LOG.info("PersonCreateMServiceAdaptor callMService, data count{}.", personParamList.size());
        // Logs the whole parameter list, one map per person.
        LOG.info("PersonCreateMServiceAdaptor callMService,personParamList: {}.", personParamList);
        Map<String, Object> resultMap = iPersonEntityService.addNewPerson(personParamList);
        LOG.info("PersonCreateMServiceAdaptor callMService, resultMap:{}.", resultMap);

        // The mappings are updated before errors are read, and this happens even when success is
        // false if resultFourPerson is non-empty.
        personDataMappingHandle(resultMap);
        return getPersonErrorMap(resultMap);
    }

    private void personDataMappingHandle(Map<String, Object> resultMap) {
        List<Map<String, Long>> resultDataMappingList = (List<Map<String, Long>>) resultMap.get("resultFourPerson");
        // When the key is missing or its list is empty, no data mapping is updated.
        if (CollectionUtils.isEmpty(resultDataMappingList)) {
            return;
        }
        FourPersonMappingBo personMappingBo = new FourPersonMappingBo(resultDataMappingList);
        personMappingBo.updatePersonDataMapping();

    }

    /**
     * 组装创建同步参数
     */
    @Override
    public Map<String, Object> toPersonParam(DynamicObject person, Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        // getBaseInfoMap must run before fillManagingScopeField, which writes into the same
        // baseInfo map, so same-named keys such as startdate end up with the managing-scope value.
        Map<String, Object> param = getPersonBaseMap(person, entityNumberAndEntityFieldListMap);
        Map<String, Object> baseInfo = getBaseInfoMap(person, entityNumberAndEntityFieldListMap);
        //填充管理范围字段
        fillManagingScopeField(baseInfo, person, entityNumberAndEntityFieldListMap);

        // 未传老工号时不设置oldempnumber
        Object oldNumber = baseInfo.get("oldempnumber");
        // A null old number or one that is empty as text removes the key, so the service never
        // receives a blank oldempnumber.
        if (oldNumber == null || StringUtils.isEmpty(oldNumber.toString())) {
            baseInfo.remove("oldempnumber");
        }
        // empposorgrels is always a list with exactly one onboarding record.
        List<Map<String, Object>> empList = new ArrayList<>();
        Map<String, Object> empPosOrgRel = getEmpPosOrgRelMap(person, entityNumberAndEntityFieldListMap);
        empList.add(empPosOrgRel);
        baseInfo.put("empposorgrels", empList);
        param.put("baseinfo", baseInfo);
        param.put("pernontsprop", getPerNontspropMap(person, entityNumberAndEntityFieldListMap));

        // 获取页签字段数据，若页签无数据，则也传
        param.put("percontact", getPerContactMap(person, entityNumberAndEntityFieldListMap));
        param.put("perregion", getPerRegionMap(person, entityNumberAndEntityFieldListMap));
        param.put("pertsprop", getPerTspropMap(person, entityNumberAndEntityFieldListMap));

        return param;
    }

    /**
     * Writes the default managing-scope values into baseInfo and then lets configured
     * hrpi_managingscope_integ fields override them. The configuration must contain that key.
     */
    private void fillManagingScopeField(Map<String, Object> baseInfo, DynamicObject person, Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        List<MidTableConfigField> midTableConfigFieldList = entityNumberAndEntityFieldListMap.get("hrpi_managingscope_integ");
        List<String> fieldNumberList = MetadataUtils.getFieldNumberList("hrpi_managingscope_integ");
        // 默认值：开始日期=入职开始日期，结束日期=系统最大日期，首要标识=是，事务类型取入职经历，配置字段有值时覆盖
        baseInfo.put("startdate", person.get("hrpi_onboardempexp_integ.startdate"));
        // The end date defaults to the system maximum date, so the scope is open-ended unless the
        // configuration supplies an end date.
        baseInfo.put("enddate", HRDateTimeUtils.getSysMaxDate());
        baseInfo.put("isprimaryscope", "1");
        baseInfo.put("variationtype", getDataBaseId(person, "hrpi_onboardempexp_integ.variationtype"));
        // This runs last, so configured values replace the defaults set above; for example, a
        // configured enddate overrides the maximum date.
        setValueToMap(baseInfo, person, midTableConfigFieldList, "hrpi_managingscope_integ", fieldNumberList);
    }

}
