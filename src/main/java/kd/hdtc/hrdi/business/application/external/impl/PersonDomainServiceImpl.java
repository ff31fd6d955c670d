/*
 * Builds pending message logs for person data. getPersonMainEntity lists the person main entities
 * with the hrpi_depemp field holding each one's id, and getFourFloorPersonIdEntryList uses that
 * field to find hrpi_depemp rows and turn each into a FourFloorPersonIdEntry. handlePersonMainInt
 * loads the four entities of one entry into a single hrpi_emp_integrate object, and
 * handlePersonAttachInt wraps each attached-entity row the same way. Both pass MsgRecordLogHelper
 * a head from newHead and a lambda that maps that object for each subscribed relation.
 */
package kd.hdtc.hrdi.business.application.external.impl;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdi.business.application.external.IPersonDomainService;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;
import kd.hdtc.hrdi.business.domain.monitor.MsgRecordLogHelper;
import kd.hdtc.hrdi.common.pojo.FourFloorPersonIdEntry;
import kd.sdk.hdtc.hrdi.adaptor.extend.IPersonMainEntityExtend;

/**
 * 人员消息集成领域服务实现。
 * 集成关系的字段映射按"实体编码.字段"取人员各实体的数据，如hrpi_person.name、hrpi_peraddress.address
 */
public class PersonDomainServiceImpl implements IPersonDomainService {

    // 任职经历：每条即一组人员四层id
    private static final String DEPEMP = "hrpi_depemp";

    /**
     * Cached singleton from ServiceFactory, shared by every call on this service.
     */
    private final IBaseCommonDomainService baseCommonDomainService = ServiceFactory.getService(IBaseCommonDomainService.class);

    /**
     * 人员主实体，value为任职经历上存该实体id的字段；扩展给出的实体追加在后
     */
    @Override
    public Map<String, String> getPersonMainEntity(IPersonMainEntityExtend extend) {
        // Keeps insertion order: the four fixed entities first, then the extension's; an extension
        // key equal to a fixed one replaces its field but keeps its place.
        Map<String, String> mainEntityMap = new LinkedHashMap<>(8);
        mainEntityMap.put("hrpi_person", "person");
        mainEntityMap.put("hrpi_employee", "employee");
        // hrpi_depemp maps to its own id field, since each hrpi_depemp row is one set of the four
        // ids.
        mainEntityMap.put(DEPEMP, "id");
        mainEntityMap.put("hrpi_cmpemp", "cmpemp");
        // extend itself must not be null; a null map from it leaves only the four fixed entities.
        Map<String, String> extEntityMap = extend.getPersonMainExtEntity();
        if (extEntityMap != null) {
            mainEntityMap.putAll(extEntityMap);
        }
        return mainEntityMap;
    }

    /**
     * 主实体id对应的任职经历，每条转为人员四层id
     */
    @Override
    public List<FourFloorPersonIdEntry> getFourFloorPersonIdEntryList(String entityNumber, List<Long> idList, IPersonMainEntityExtend extend) {
        // Looks up the hrpi_depemp field for entityNumber; for example hrpi_employee with ids [7]
        // filters on employee in [7], and each hrpi_depemp row of that employee becomes one entry.
        String field = getPersonMainEntity(extend).get(entityNumber);
        return baseCommonDomainService.queryByFilters(DEPEMP, "id,person,employee,cmpemp", new QFilter[]{new QFilter(field, "in", idList)})
                .values().stream().map(depemp -> {
                    FourFloorPersonIdEntry entry = new FourFloorPersonIdEntry();
                    entry.setPersonId(depemp.getLong("person"));
                    entry.setEmployeeId(depemp.getLong("employee"));
                    entry.setDepempId(depemp.getLong("id"));
                    entry.setCmpempId(depemp.getLong("cmpemp"));
                    return entry;
                }).collect(Collectors.toList());
    }

    /**
     * 一组人员四层数据按消息订阅的每个集成关系映射字段，生成待发送的日志
     */
    @Override
    public List<Long> handlePersonMainInt(FourFloorPersonIdEntry entry, boolean delete, String caller, String variationType,
                                          List<String> mainEntityList, String msgSubNo, String number) {
        // Fixed order person, employee, depemp, cmpemp, so the head lists these ids in that order
        // after caller, delete and variationtype.
        Map<String, Long> entityIdMap = new LinkedHashMap<>(8);
        entityIdMap.put("hrpi_person", entry.getPersonId());
        entityIdMap.put("hrpi_employee", entry.getEmployeeId());
        entityIdMap.put(DEPEMP, entry.getDepempId());
        entityIdMap.put("hrpi_cmpemp", entry.getCmpempId());
        Map<String, Object> head = newHead(caller, delete);
        head.put("variationtype", variationType);
        // One property per entity number on this object holds that entity's loaded row, matching
        // the entity.field form the mappings use.
        DynamicObject person = new DynamicObject(new DynamicObjectType("hrpi_emp_integrate"));
        entityIdMap.forEach((entity, id) -> {
            head.put(entity, id);
            // One query per entity; an id with no row leaves that property null.
            person.set(entity, baseCommonDomainService.queryByIdList(entity, "", Collections.singletonList(id)).get(id));
        });
        // The entity number passed on is the main entity list joined by commas, for example
        // [hrpi_person, hrpi_employee] gives "hrpi_person,hrpi_employee"; each relation maps the
        // one composite object.
        return MsgRecordLogHelper.saveMsgRecordLogs(MsgRecordLogHelper.getSubscribedRelations(msgSubNo), String.join(",", mainEntityList),
                number, head, intRelation -> MsgRecordLogHelper.mapFields(person, intRelation));
    }

    /**
     * 人员附属实体数据按消息订阅的每个集成关系映射字段，生成待发送的日志；删除时只发id
     */
    @Override
    public List<Long> handlePersonAttachInt(List<Long> idList, boolean delete, String caller, String entityNumber,
                                            String msgSubNo, String number) {
        Map<String, Object> head = newHead(caller, delete);
        head.put("entitynumber", entityNumber);
        head.put("ids", idList);
        // On delete nothing is loaded, so each relation gets an empty list and the ids travel only
        // in the head.
        Collection<DynamicObject> dataList = delete ? Collections.emptyList()
                : baseCommonDomainService.queryByIdList(entityNumber, "", idList).values();
        return MsgRecordLogHelper.saveMsgRecordLogs(MsgRecordLogHelper.getSubscribedRelations(msgSubNo), entityNumber, number, head,
                intRelation -> dataList.stream().map(data -> {
                    // Each row gets its own wrapper holding it under its entity number, so
                    // attached-entity mappings use the same entity.field form as the main ones.
                    DynamicObject wrapper = new DynamicObject(new DynamicObjectType("hrpi_emp_integrate"));
                    wrapper.set(entityNumber, data);
                    return MsgRecordLogHelper.mapFields(wrapper, intRelation);
                }).collect(Collectors.toList()));
    }

    /**
     * caller and delete are always the first two head keys; the LinkedHashMap keeps the keys
     * callers add after them in that order.
     */
    private static Map<String, Object> newHead(String caller, boolean delete) {
        Map<String, Object> head = new LinkedHashMap<>(16);
        head.put("caller", caller);
        head.put("delete", delete);
        return head;
    }
}
