/*
 * Builds the nested parameter maps that a person service receives when integration rows are
 * synced, and reads that service's result map into error messages keyed by row. toPersonParamList
 * takes the entity name from the first person and loads the mid-table field configuration once for
 * that entity. It then passes each person, with that configuration, to the subclass's
 * toPersonParam, which assembles the sections using the getXxxMap helpers. Each helper keeps only
 * the configured fields that appear in a target entity's field list and copies their values
 * through setValueToMap, storing base-data fields as their id. getPersonBaseMap and getBaseInfoMap
 * read the row's data mapping from IntBizSyncContext, so the context must hold a row for each
 * person id before they run.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.person;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;
import kd.hdtc.hrdi.business.domain.middle.IMidTableConfigDomainService;
import kd.hdtc.hrdi.common.pojo.DataMapping;
import kd.hdtc.hrdi.common.pojo.MidTableConfigField;
import kd.hr.hbp.business.service.diff.HRPlugInProxyFactory;
import kd.hr.hbp.business.service.diff.HRPluginProxy;
import kd.sdk.hdtc.hrdi.adaptor.extend.IPersonReEmploymentExtend;
import kd.sdk.hdtc.hrdi.adaptor.model.PersonReEmploymentArgs;

public abstract class PersonBaseMServiceAdaptor extends AbstractPersonBizSyncSceneBaseAdaptor {

    private static final Log LOG = LogFactory.getLog(PersonBaseMServiceAdaptor.class);

    /**
     * Field-configuration service, fetched once per adaptor instance and used by
     * toPersonParamList.
     */
    protected final IMidTableConfigDomainService iMidTableConfigDomainService = ServiceFactory.getService(IMidTableConfigDomainService.class);

    /**
     * 获取人员同步错误信息集合
     */
    protected Map<String, String> getPersonErrorMap(Map<String, Object> resultMap) {
        // The map stays empty when success is true; otherwise its keys are row ids, or "allFailed"
        // for an error that covers the whole batch.
        Map<String, String> errorMap = Maps.newHashMap();
        // The result must contain a Boolean "success", because it is unboxed directly.
        if (!(Boolean) resultMap.get("success")) {
            List<Map<String, Object>> errorInfoMsgList = (List<Map<String, Object>>) resultMap.get("errorInfoMsg");
            List<Map<String, Object>> dataInfoList = (List<Map<String, Object>>) resultMap.get("data");
            List<Map<String, Object>> errorInfoList = (List<Map<String, Object>>) resultMap.get("errInfos");
            // Only one source of errors is read, in this priority: errorInfoMsg, then errInfos,
            // then data, then the top-level message.
            if (CollectionUtils.isNotEmpty(errorInfoMsgList)) {
                // The id is turned into text with + "", so a missing id becomes the key "null";
                // errMsg must be present because toString is called on it.
                errorInfoMsgList.forEach(errInfo -> errorMap.put(errInfo.get("id") + "", errInfo.get("errMsg").toString()));
            } else if (CollectionUtils.isNotEmpty(errorInfoList)) {
                errorInfoList.forEach(errorInfo -> {
                    List<Map<String, Object>> errorDataList =
                        (List<Map<String, Object>>) errorInfo.get("errorDatas");
                    // Each errInfos entry must carry an errorDatas list, and every error in every
                    // entry is added to the same map.
                    errorDataList.forEach(errorData -> errorMap.put(errorData.get("id") + "", errorData.get("errMsg").toString()));
                });
            } else if (CollectionUtils.isNotEmpty(dataInfoList)) {
                // Only the first data entry's errorMessage is read, and it is reported as the
                // failure of the whole batch.
                Object hisErrorMsgObj = dataInfoList.get(0).get("errorMessage");
                String hisErrorMsg = (hisErrorMsgObj == null ? "" : hisErrorMsgObj.toString());
                errorMap.put("allFailed", hisErrorMsg);
            } else {
                Object errorMsg = resultMap.get("errorMessage");
                // The code falls back to "message" when "errorMessage" is absent.
                errorMsg = (errorMsg == null ? resultMap.get("message") : errorMsg);
                // When both keys are absent, errorMsg + "" yields "null", which is not empty, so
                // the map gets "allFailed" -> "null".
                if (StringUtils.isNotEmpty(errorMsg + "")) {
                    errorMap.put("allFailed", errorMsg + "");
                }
            }
        }
        return errorMap;
    }

    /**
     * 组装创建、信息变更同步参数
     */
    public List<Map<String, Object>> toPersonParamList(DynamicObject[] persons) {
        // persons must hold at least one element, because the next line reads persons[0].
        List<Map<String, Object>> personParamList = Lists.newArrayListWithExpectedSize(persons.length);
        // The configuration is looked up from the first element's entity name and applied to every
        // person in the array.
        String entityNumber = persons[0].getDataEntityType().getName();
        // The result is keyed by sub-entity number, such as hrpi_onboardempexp_integ,
        // hrpi_pernontsprop_integ, hrpi_empentrel_integ or hrpi_managingscope_integ, and each
        // value lists the configured fields for that key.
        Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap = iMidTableConfigDomainService.getEntityFieldByBizNumber(entityNumber, true);
        for (DynamicObject person : persons) {
            Map<String, Object> personParam = toPersonParam(person, entityNumberAndEntityFieldListMap);
            personParamList.add(personParam);
        }
        return personParamList;
    }

    /**
     * Builds the parameter map for a single person, using the configuration loaded once per batch.
     */
    protected abstract Map<String, Object> toPersonParam(DynamicObject person, Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap);

    /**
     * 组装任职经历参数（hrpi_onboardempexp_integ）
     */
    protected Map<String, Object> getEmpPosOrgRelMap(DynamicObject person, Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        Map<String, Object> empPosOrgRel = new HashMap<>(16);
        // setValueToMap iterates this list, so the configuration must contain this key.
        List<MidTableConfigField> midTableConfigFieldList = entityNumberAndEntityFieldListMap.get("hrpi_onboardempexp_integ");
        List<String> fieldNumberList = MetadataUtils.getFieldNumberList("hrpi_onboardempexp_integ");
        setValueToMap(empPosOrgRel, person, midTableConfigFieldList, "hrpi_onboardempexp_integ", fieldNumberList);
        String isPrimary = person.getString("hrpi_onboardempexp_integ.isprimary");
        // This replaces any configured isprimary with a boolean: "1" gives true, and any other
        // value, null included, gives false.
        empPosOrgRel.put("isprimary", "1".equals(isPrimary));
        // apositiontype不为1时不传position
        if (!StringUtils.equals("1", (String) empPosOrgRel.get("apositiontype"))) {
            // For example, when apositiontype is "2" or absent, any configured position is
            // dropped; the value is cast to String, so it must be text.
            empPosOrgRel.remove("position");
        }
        return empPosOrgRel;
    }

    /**
     * 组装hrpi_perregion参数
     */
    protected Map<String, Object> getPerRegionMap(DynamicObject person, Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        Map<String, Object> perRegion = new HashMap<>(16);
        // Region, contact, tsprop and person-base fields all come from the pernontsprop_integ
        // configuration without a prefix, and only the target entity's field list selects among
        // them.
        List<MidTableConfigField> midTableConfigFieldList = entityNumberAndEntityFieldListMap.get("hrpi_pernontsprop_integ");
        List<String> fieldNumberList = MetadataUtils.getFieldNumberList("hrpi_perregion");
        setValueToMap(perRegion, person, midTableConfigFieldList, "hrpi_pernontsprop_integ", fieldNumberList);
        return perRegion;
    }

    /**
     * 组装hrpi_pertsprop参数
     */
    protected Map<String, Object> getPerTspropMap(DynamicObject person, Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        Map<String, Object> perTsprop = new HashMap<>(16);
        List<MidTableConfigField> midTableConfigFieldList = entityNumberAndEntityFieldListMap.get("hrpi_pernontsprop_integ");
        List<String> fieldNumberList = MetadataUtils.getFieldNumberList("hrpi_pertsprop");
        setValueToMap(perTsprop, person, midTableConfigFieldList, "hrpi_pernontsprop_integ", fieldNumberList);
        return perTsprop;
    }

    /**
     * 组装hrpi_percontact参数
     */
    protected Map<String, Object> getPerContactMap(DynamicObject person, Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        Map<String, Object> perContact = new HashMap<>(16);
        List<MidTableConfigField> midTableConfigFieldList = entityNumberAndEntityFieldListMap.get("hrpi_pernontsprop_integ");
        List<String> fieldNumberList = MetadataUtils.getFieldNumberList("hrpi_percontact");
        setValueToMap(perContact, person, midTableConfigFieldList, "hrpi_pernontsprop_integ", fieldNumberList);
        return perContact;
    }

    /**
     * 组装人员基本信息参数（hrpi_person）
     */
    protected Map<String, Object> getPersonBaseMap(DynamicObject person, Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        Map<String, Object> param = new HashMap<>(16);
        // The sync context must hold a row for this person's id, and that row's data mapping
        // supplies the target ids.
        DataMapping dataMapping = IntBizSyncContext.get().getRowMap().get(person.getLong("id"))
            .getBizDataSyncDataMappingBo().getDataMapping();
        List<MidTableConfigField> midTableConfigFieldList = entityNumberAndEntityFieldListMap.get("hrpi_pernontsprop_integ");
        List<String> fieldNumberList = MetadataUtils.getFieldNumberList("hrpi_person");
        setValueToMap(param, person, midTableConfigFieldList, "hrpi_pernontsprop_integ", fieldNumberList);
        // These puts run after setValueToMap, so person, name, number and phone override any
        // configured values with the same keys.
        param.put("person", dataMapping.getPersonId());
        param.put("name", person.get("name"));
        param.put("number", dataMapping.getNumber());
        param.put("phone", person.get("phone"));

        /**
         * 老工号person补充字段
         */
        if (sourceKeyOldNumberMap.containsKey(dataMapping.getSourceDataKey())) {
            PersonReEmploymentArgs args = new PersonReEmploymentArgs();
            args.setCredentialsTypeId(person.getLong("credentialstype.id"));
            args.setCredentialsNumber(person.getString("credentialsnumber"));
            args.setOldNumber(sourceKeyOldNumberMap.get(dataMapping.getSourceDataKey()));
            args.setSourceSysKey(dataMapping.getSourceDataKey());
            args.setNumber(dataMapping.getNumber());
            Long personId = getOldPersonIdExtHandle(args); // 获取老工号对应的人员，无则返回0L
            LOG.info("getPersonBaseMap , credentialstype:{},credentialsnumber:{},person:{}",
                person.getLong("credentialstype.id"), person.getString("credentialsnumber"), personId);
            // oldperson is added only for a non-null, non-zero id; 0 is the "not found" value
            // returned by getOldPersonIdExtHandle.
            if (personId != null && 0 != personId) {
                param.put("oldperson", personId);
            }
        }
        return param;
    }

    /**
     * Wraps a default extension, which is given credentialsPersonMap, in a plugin proxy, so that a
     * registered IPersonReEmploymentExtend replaces the default's getOldPersonId.
     */
    private Long getOldPersonIdExtHandle(PersonReEmploymentArgs args) {
        PersonReEmploymentExtendDefault reEmploymentExtend = new PersonReEmploymentExtendDefault();
        reEmploymentExtend.setCredentialsPersonMap(credentialsPersonMap);
        HRPluginProxy<IPersonReEmploymentExtend> pluginProxy = HRPlugInProxyFactory.create(reEmploymentExtend, IPersonReEmploymentExtend.class, "kd.sdk.hdtc.hrdi.adaptor.extend.IPersonReEmploymentExtend", null);
        List<Long> oldPersonList = pluginProxy
            .callReplaceIfPresent((IPersonReEmploymentExtend iPersonReEmploymentExtend) -> iPersonReEmploymentExtend.getOldPersonId(args));
        // The first returned id is used; a null or empty result becomes 0L.
        return CollectionUtils.isEmpty(oldPersonList) ? Long.valueOf(0L) : oldPersonList.get(0);
    }

    /**
     * 组装hrpi_pernontsprop_integ参数
     */
    protected Map<String, Object> getPerNontspropMap(DynamicObject person, Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        Map<String, Object> perNontsprop = new HashMap<>(16);
        List<MidTableConfigField> midTableConfigFieldList = entityNumberAndEntityFieldListMap.get("hrpi_pernontsprop_integ");
        List<String> fieldNumberList = MetadataUtils.getFieldNumberList("hrpi_pernontsprop_integ");
        setValueToMap(perNontsprop, person, midTableConfigFieldList, "hrpi_pernontsprop_integ", fieldNumberList);
        return perNontsprop;
    }

    /**
     * 组装工作信息参数（hrpi_empentrel_integ）
     */
    protected Map<String, Object> getBaseInfoMap(DynamicObject person, Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        // The data mapping is looked up the same way as in getPersonBaseMap, and the row must
        // exist for this person id.
        DataMapping dataMapping = IntBizSyncContext.get().getRowMap().get(person.getLong("id"))
            .getBizDataSyncDataMappingBo().getDataMapping();
        Map<String, Object> baseInfo = new HashMap<>(16);
        List<MidTableConfigField> midTableConfigFieldList = entityNumberAndEntityFieldListMap.get("hrpi_empentrel_integ");
        List<String> fieldNumberList = MetadataUtils.getFieldNumberList("hrpi_empentrel_integ");
        setValueToMap(baseInfo, person, midTableConfigFieldList, "hrpi_empentrel_integ", fieldNumberList);
        // The employee, depemp and cmpemp ids from the mapping are written last, so they override
        // configured keys with the same names.
        baseInfo.put("employee", dataMapping.getEmployeeId());
        baseInfo.put("depemp", dataMapping.getDepempId());
        baseInfo.put("cmpemp", dataMapping.getCmpempId());
        // cmpemp同时以cepmp键传入
        baseInfo.put("cepmp", dataMapping.getCmpempId());
        return baseInfo;
    }

    /**
     * For each configured field whose key is in fieldNumberList, the value is read from person and
     * stored under that key; for example, with entityNumber hrpi_empentrel_integ and the key
     * startdate, the code reads "hrpi_empentrel_integ.startdate". Existing keys are overwritten.
     */
    protected void setValueToMap(Map<String, Object> paramMap, DynamicObject person, List<MidTableConfigField> midTableConfigFieldList, String entityNumber, List<String> fieldNumberList) {
        midTableConfigFieldList.forEach(field -> {
            if (fieldNumberList.contains(field.getEntityNumber())) {
                // Fields of hrpi_pernontsprop_integ are read from the top level of person; every
                // other entity is read through an "entity." prefix.
                String prefix = "hrpi_pernontsprop_integ".equals(entityNumber) ? "" : entityNumber + ".";
                if (field.isBaseData()) {
                    paramMap.put(field.getEntityNumber(), getDataBaseId(person, prefix + field.getEntityNumber()));
                } else {
                    paramMap.put(field.getEntityNumber(), person.get(prefix + field.getEntityNumber()));
                }
            }
        });
    }

    /**
     * Returns the id of the referenced base-data object, or null when the field is empty.
     */
    protected Object getDataBaseId(DynamicObject dy, String fieldName) {
        DynamicObject dataBase = dy.getDynamicObject(fieldName);
        if (dataBase != null) {
            return dataBase.get("id");
        }
        return null;
    }
}
