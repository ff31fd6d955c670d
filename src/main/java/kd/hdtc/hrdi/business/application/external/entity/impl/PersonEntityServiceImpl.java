/*
 * Reads person data by loading the hrpi_percre and hrpi_person entities, and sends every write to
 * the hrpi person service. The four write methods differ only in the method name they give invoke.
 * invoke calls IHRPIPersonService with the parameter list as its single argument and casts the
 * reply to a map.
 */
package kd.hdtc.hrdi.business.application.external.entity.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hdtc.hrdbs.business.servicehelper.MSServiceHelper;
import kd.hdtc.hrdi.business.application.external.entity.IPersonEntityService;

/**
 * 人员实体服务实现：查询读人员档案，写入调用人员服务(hrpi)
 */
public class PersonEntityServiceImpl implements IPersonEntityService {

    @Override
    public Map<String, Long> getPersonInfoByCert(Map<String, Object> credentialsInfoMap) {
        // The type filter and the number filter are applied separately, so a credential matches
        // when its type is among the given types and its number is among the given numbers. Type
        // and number are not paired with each other.
        QFilter filter = new QFilter("credentialstype", "in", credentialsInfoMap.get("credentialsType"))
                .and(new QFilter("credentialsnumber", "in", credentialsInfoMap.get("numbers")));
        Map<String, Long> personMap = new HashMap<>(16);
        for (DynamicObject cre : BusinessDataServiceHelper.load("hrpi_percre", "person,credentialstype,credentialsnumber", new QFilter[]{filter})) {
            // The key joins the number and the type id with no separator, e.g. number "A123" with
            // type 5 gives "A1235". A later row with the same key replaces the person stored
            // before it.
            personMap.put(cre.getString("credentialsnumber") + cre.getLong("credentialstype"), cre.getLong("person"));
        }
        return personMap;
    }

    @Override
    public Map<String, Object> addNewPerson(List<Map<String, Object>> paramList) {
        return invoke("addNewPerson", paramList);
    }

    @Override
    public Map<String, Object> savePersonInfo(List<Map<String, Object>> paramList) {
        return invoke("savePersonInfo", paramList);
    }

    @Override
    public Map<String, Object> saveEmpentrels(List<Map<String, Object>> paramList) {
        return invoke("saveEmpentrels", paramList);
    }

    @Override
    public Map<String, Object> saveEmpOrgrels(List<Map<String, Object>> paramList) {
        return invoke("saveEmpOrgrels", paramList);
    }

    @Override
    public Map<Long, DynamicObject> queryListByPersonId(Set<Long> personIdSet) {
        Map<Long, DynamicObject> personMap = new HashMap<>(16);
        for (DynamicObject person : BusinessDataServiceHelper.load("hrpi_person", "id,name", new QFilter[]{new QFilter("id", "in", personIdSet)})) {
            personMap.put(person.getLong("id"), person);
        }
        return personMap;
    }

    /**
     * 调用人员服务
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> invoke(String method, Object param) {
        // The parameter is wrapped in a one-element array, so a list reaches the service as one
        // argument rather than as several.
        return (Map<String, Object>) MSServiceHelper.invokeBizService("hr", "hrpi", "IHRPIPersonService", method, new Object[]{param});
    }
}
