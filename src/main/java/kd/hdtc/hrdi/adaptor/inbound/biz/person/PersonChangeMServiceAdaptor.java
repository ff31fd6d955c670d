/*
 * Person change sync hands every incoming record to three change scenes: work information, person
 * information and employment history. Each scene is run by its own adaptor class, created by name.
 * Each adaptor's sync returns a key-to-message map, and the messages are merged so one key can
 * carry text from several scenes. toPersonParam builds the parameter map for one person from the
 * base fields plus four sub-sections.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.person;

import com.google.common.collect.Maps;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdi.common.pojo.MidTableConfigField;
import kd.sdk.hdtc.hrdi.adaptor.api.IBizSyncSceneAdaptor;

/**
 * 人员变更同步（分发到各变更场景的适配器）
 **/
public class PersonChangeMServiceAdaptor extends PersonBaseMServiceAdaptor {

    private static final Log LOG = LogFactory.getLog(PersonChangeMServiceAdaptor.class);

    @Override
    public Map<String, String> doSync() {
        // 业务调整场景对应具体实现方案的map
        Map<String, Set<DynamicObject>> classPathDysMap = doChangeSceneAdapt();

        Map<String, String> errorMap = Maps.newHashMap();
        classPathDysMap.forEach((classPath, dyList) -> {
            // 根据具体的场景实现策略调用sync具体实现
            IBizSyncSceneAdaptor bizSyncSceneAdaptor = TypesContainer.createInstance(classPath);
            Map<String, String> errorInfoMap = bizSyncSceneAdaptor.sync(dyList.toArray(new DynamicObject[] {}));
            errorInfoMap.forEach((key, value) -> {
                // Messages for a key are joined with no separator: if two scenes return "a" and
                // "b" for the same key, the result is "ab", in the map's iteration order.
                String currentValue = errorMap.getOrDefault(key, "");
                errorMap.put(key, currentValue + value);
            });
        });
        return errorMap;
    }

    /**
     * 业务场景适配
     * @return Map(classPath → data)
     */
    private Map<String, Set<DynamicObject>> doChangeSceneAdapt() {
        // 根据业务场景对象填充业务场景策略的map
        // key:classpath value:dys
        Map<String, Set<DynamicObject>> classPathDysMap = Maps.newHashMapWithExpectedSize(2);
        // 每条数据都交给三个变更场景处理
        Stream.of(this.dys).forEach(dy ->{
            //工作信息变更
            String empentrelsClassPath = PersonEmpentrelsChangeMServiceAdaptor.class.getName();
            // The set is created on the first record and put back each time, so every key ends up
            // with all records; with no records the map is empty and no scene runs.
            Set<DynamicObject> empentrelsDys = classPathDysMap.getOrDefault(empentrelsClassPath, new HashSet<>());
            empentrelsDys.add(dy);
            classPathDysMap.put(empentrelsClassPath, empentrelsDys);
            //人员信息变更
            String personInfoClassPath = PersonPersonInfoChangeMServiceAdaptor.class.getName();
            Set<DynamicObject> personInfoDys = classPathDysMap.getOrDefault(personInfoClassPath, new HashSet<>());
            personInfoDys.add(dy);
            classPathDysMap.put(personInfoClassPath, personInfoDys);
            //任职经历变更
            String empOrgrelsClassPath = PersonEmpOrgrelsChangeMServiceAdaptor.class.getName();
            Set<DynamicObject> empOrgrelsDys = classPathDysMap.getOrDefault(empOrgrelsClassPath, new HashSet<>());
            empOrgrelsDys.add(dy);
            classPathDysMap.put(empOrgrelsClassPath, empOrgrelsDys);

        });

        return classPathDysMap;

    }

    /**
     * 组装人员变更同步参数
     */
    @Override
    protected Map<String, Object> toPersonParam(DynamicObject person, Map<String, List<MidTableConfigField>> entityNumberAndEntityFieldListMap) {
        Map<String, Object> param = getPersonBaseMap(person, entityNumberAndEntityFieldListMap);
        // The base map is filled first, then each sub-section is added under its own key.
        param.put("pernontsprop", getPerNontspropMap(person, entityNumberAndEntityFieldListMap));

        // 获取页签字段数据，若页签无数据，则也传
        param.put("percontact", getPerContactMap(person, entityNumberAndEntityFieldListMap));
        param.put("perregion", getPerRegionMap(person, entityNumberAndEntityFieldListMap));
        param.put("pertsprop", getPerTspropMap(person, entityNumberAndEntityFieldListMap));

        return param;
    }
}
