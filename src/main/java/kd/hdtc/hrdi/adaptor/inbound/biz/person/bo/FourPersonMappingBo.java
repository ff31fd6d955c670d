/*
 * Moves employee integration mapping rows from old to new person-related IDs. Each input map pairs
 * old and new person, employee, depemp and cmpemp IDs. updatePersonDataMapping first drops pairs
 * whose four IDs are all unchanged. It then loads the hrpi_emp_integrate rows that match the old
 * IDs and keys them by the concatenated old IDs. Each matched row becomes a DataMapping that keeps
 * its source system, source key, number and status but carries the new IDs, and the whole list is
 * saved.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.person.bo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.datamapping.IDataMappingDomainService;
import kd.hdtc.hrdi.business.domain.datamapping.entity.DataMappingFactory;
import kd.hdtc.hrdi.business.domain.datamapping.entity.IDataMappingEntityService;
import kd.hdtc.hrdi.common.pojo.DataMapping;

/**
 * 四张人员表ID变更，person_id变更，更新员工集成表
 */
public class FourPersonMappingBo {

    /**
     * Each map is read by the keys newPersonId/oldPersonId, newEmpId/oldEmpId,
     * newDepEmpId/oldDepEmpId and newCmpEmpId/oldCmpEmpId.
     */
    private final List<Map<String, Long>> fourPersonMappingList;

    private final IDataMappingDomainService iDataMappingDomainService =
            ServiceFactory.getService(IDataMappingDomainService.class);

    private static final Log logger = LogFactory.getLog(FourPersonMappingBo.class);

    public FourPersonMappingBo(List<Map<String, Long>> fourPersonMappingList) {
        this.fourPersonMappingList = fourPersonMappingList;
    }

    /**
     * 更新员工集成表
     */
    public void updatePersonDataMapping() {
        logger.info("updatePersonDataMapping params:{}", fourPersonMappingList);
        List<PersonDataMapping> personDataMappingList = buildPersonDataMapping(fourPersonMappingList);
        // Returning here skips the query and save when every pair was unchanged, so no filter is
        // built from empty ID sets.
        if (CollectionUtils.isEmpty(personDataMappingList)) {
            return;
        }
        // 查询旧的personId员工集成表数据,再更新新的personId
        Map<String, DynamicObject> dataMappingDynMap = queryHrDataMapping(personDataMappingList);
        // 对接参数转成标准参数
        List<DataMapping> dataMappingList = toDataMapping(dataMappingDynMap, personDataMappingList);
        // 保存一下即可全量数据覆盖
        iDataMappingDomainService.save(dataMappingList);
    }

    /**
     * 查询员工集成表数据
     * @param personDataMappingList 旧人员参数
     * @return Map
     */
    private Map<String, DynamicObject> queryHrDataMapping(List<PersonDataMapping> personDataMappingList) {
        IDataMappingEntityService entityService =
                new DataMappingFactory().getDataMappingEntityService("hrpi_emp_integrate");
        QFilter[] qFilters = buildFilter(personDataMappingList);
        DynamicObject[] dbDataMappings = entityService.query("entityobjid,hrdisourcesys,hrdisourcesyskey," +
                "bizdatakey,personid,employeeid,depempid,cmpempid,number,effectivestatus", qFilters);
        // Key is personid, employeeid, depempid and cmpempid joined with no separator, e.g. 10,
        // 20, 30, 40 gives "10203040"; getOldPersonKey must build its key the same way for
        // toDataMapping to find a row; on a duplicate key the first row is kept.
        return Arrays.stream(dbDataMappings).collect(Collectors.toMap(
                dyn -> String.valueOf(dyn.getLong("personid")) + dyn.get("employeeid") + dyn.get("depempid") + dyn.get("cmpempid")
                , dyn -> dyn, (key1, key2) -> key1));
    }

    /**
     * 查询旧的人员Id
     * @param personDataMappingList 入参
     * @return 过滤条件
     */
    private QFilter[] buildFilter(List<PersonDataMapping> personDataMappingList) {
        // The old IDs of all pairs go into four independent sets, so the query can also return
        // rows that mix IDs from different pairs; those rows are never looked up afterwards.
        Set<Long> personIdSet = new HashSet<>(16);
        Set<Long> cmpempIdSet = new HashSet<>(16);
        Set<Long> depempIdSet = new HashSet<>(16);
        Set<Long> employeeIdSet = new HashSet<>(16);
        personDataMappingList.forEach(personDataMapping -> {
            personIdSet.add(personDataMapping.getOldPersonId());
            cmpempIdSet.add(personDataMapping.getOldCmpempId());
            depempIdSet.add(personDataMapping.getOldDepempId());
            employeeIdSet.add(personDataMapping.getOldEmployeeId());
        });
        return new QFilter[]{new QFilter("personid", "in", personIdSet),
                new QFilter("cmpempid", "in", cmpempIdSet),
                new QFilter("depempid", "in", depempIdSet),
                new QFilter("employeeid", "in", employeeIdSet)};
    }

    /**
     * 组装参数，跳过新旧ID完全一致的数据
     * @param resultDataMappingList 入参
     * @return 最新参数
     */
    private List<PersonDataMapping> buildPersonDataMapping(List<Map<String, Long>> resultDataMappingList) {
        List<PersonDataMapping> personDataMappingList = new ArrayList<>(10);
        for (Map<String, Long> personIdMap : resultDataMappingList) {
            // newCmpEmpId must be non-null, and each later new* key is read only when the pairs
            // before it match; e.g. same employee, depemp and cmpemp IDs but person 1 becoming 5
            // still builds a PersonDataMapping.
            if (personIdMap.get("newCmpEmpId").equals(personIdMap.get("oldCmpEmpId")) &&
                personIdMap.get("newDepEmpId").equals(personIdMap.get("oldDepEmpId")) &&
                personIdMap.get("newEmpId").equals(personIdMap.get("oldEmpId")) &&
                personIdMap.get("newPersonId").equals(personIdMap.get("oldPersonId"))) {

                continue;
            }
            PersonDataMapping dataMapping = new PersonDataMapping();
            dataMapping.setCmpempId(personIdMap.get("newCmpEmpId"));
            dataMapping.setDepempId(personIdMap.get("newDepEmpId"));
            dataMapping.setEmployeeId(personIdMap.get("newEmpId"));
            dataMapping.setPersonId(personIdMap.get("newPersonId"));
            dataMapping.setOldCmpempId(personIdMap.get("oldCmpEmpId"));
            dataMapping.setOldDepempId(personIdMap.get("oldDepEmpId"));
            dataMapping.setOldEmployeeId(personIdMap.get("oldEmpId"));
            dataMapping.setOldPersonId(personIdMap.get("oldPersonId"));
            personDataMappingList.add(dataMapping);
        }
        return personDataMappingList;
    }

    /**
     * 标准入参转成员工集成表容器
     * @param dataMappingDynMap 查询出的员工集成表数据
     * @param personDataMappingList 传入参数
     * @return 集成标准参数
     */
    private List<DataMapping> toDataMapping(Map<String, DynamicObject> dataMappingDynMap, List<PersonDataMapping> personDataMappingList) {
        // Pairs sharing the same old ID combination collapse to the first one, so one stored row
        // is rewritten once.
        Map<String, PersonDataMapping> personDataMappingMap = personDataMappingList.stream().collect(
                Collectors.toMap(PersonDataMapping::getOldPersonKey, personDataMapping -> personDataMapping, (key1, key2) -> key1));
        List<DataMapping> dataMappingList = new ArrayList<>(10);
        personDataMappingMap.forEach((key, personDataMapping) -> {
            DynamicObject dbDataMapping = dataMappingDynMap.get(key);
            // 旧ID组合在员工集成表中无数据则无需更新
            if (dbDataMapping == null) {
                return;
            }
            DataMapping dataMapping = new DataMapping();
            dataMapping.setEntityObjId("hrpi_emp_integrate");
            // Source system, source key, number and effective status are copied from the stored
            // row, so only the four IDs and bizdatakey change.
            dataMapping.setSourceSys(dbDataMapping.getDynamicObject("hrdisourcesys"));
            dataMapping.setSourceDataKey(dbDataMapping.getString("hrdisourcesyskey"));
            dataMapping.setNumber(dbDataMapping.getString("number"));
            dataMapping.setEffectiveStatus(dbDataMapping.getString("effectivestatus"));
            dataMapping.setPersonId(personDataMapping.getPersonId());
            dataMapping.setEmployeeId(personDataMapping.getEmployeeId());
            dataMapping.setDepempId(personDataMapping.getDepempId());
            dataMapping.setCmpempId(personDataMapping.getCmpempId());
            // The business data key is set to the new depemp ID, so a changed depemp also changes
            // the row's bizdatakey.
            dataMapping.setBizDataKey(personDataMapping.getDepempId());
            dataMappingList.add(dataMapping);
        });
        return dataMappingList;
    }
}
