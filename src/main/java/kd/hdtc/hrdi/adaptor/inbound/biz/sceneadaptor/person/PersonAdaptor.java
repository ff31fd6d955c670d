/*
 * Adapts inbound person rows to scenes. Before adaptation, beforeDoSceneAdaptor batch-loads the
 * current person record for each row by person ID, and buildModifyFieldMap then reads it to
 * classify the row as a create or a change. The NEW group from the parent is regrouped so that
 * each employee number keeps a single NEW row, and the extra rows join CHANGE. After execution,
 * parseResult writes back error messages keyed by employee number, or one batch-wide message under
 * "allFailed".
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.person;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdi.adaptor.inbound.biz.AbstractBizSceneAdapter;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.ISceneHandle;
import kd.hdtc.hrdi.business.application.external.entity.IPersonEntityService;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;
import kd.hdtc.hrdi.common.adaptor.enums.IntSceneEnum;
import kd.hr.hbp.business.log.EntityModifyInfo;

/**
 * 人员实体场景适配器
 */
public class PersonAdaptor extends AbstractBizSceneAdapter {


    /**
     * Obtained once in the constructor and used to batch-load current person records.
     */
    private final IPersonEntityService iPersonEntityService;

    public PersonAdaptor() {
        this.iPersonEntityService = ServiceFactory.getService(IPersonEntityService.class);
    }

    @Override
    protected void buildModifyFieldMap(EntityModifyInfo entityModifyInfo, IntRowResult rowResult) {
        // modifyFieldMap is shared state inherited from the parent, so clearing it stops an entry
        // from the previous row from leaking into this one.
        modifyFieldMap.clear();
        DynamicObject currentPerson = rowResult.getBizDataSyncDataMappingBo().getCurrentBizDynamicObject();
        String oldEmpNumber = rowResult.getBizDataSyncDataMappingBo().getBizDynamicObject()
                .getString("hrpi_empentrel_integ.oldempnumber");
        // 无当前人员、有原工号，或无原工号且附加信息为false时，按新增处理
        boolean isNew = currentPerson == null || StringUtils.isNotEmpty(oldEmpNumber) || (StringUtils.isEmpty(oldEmpNumber)
                    && Boolean.FALSE.equals(rowResult.getBizDataSyncDataMappingBo().getOtherInfo()));
        // Example: a row with a current person, an empty old employee number and otherInfo null
        // takes the change branch, while otherInfo Boolean.FALSE makes it a create. Creates are
        // flagged "+" and stored under createField.
        if (isNew) {
            entityModifyInfo.setFlag("+");
            modifyFieldMap.put("createField", entityModifyInfo);
        } else {
            modifyFieldMap.put("entityModifyInfo", entityModifyInfo);
        }
    }


    @Override
    protected Map<IntSceneEnum, List<IntRowResult>> intSceneGroup() {
        // 调用父类的分组方法
        Map<IntSceneEnum, List<IntRowResult>> sceneTypeIntRowResultListMap = super.intSceneGroup();
        // NEW may be absent, and then no regrouping happens. CHANGE falls back to a fresh list so
        // that moved rows always have a target.
        List<IntRowResult> addIntRowResultList = sceneTypeIntRowResultListMap.get(IntSceneEnum.NEW);
        List<IntRowResult> changeIntRowResultList = sceneTypeIntRowResultListMap.getOrDefault(IntSceneEnum.CHANGE, new ArrayList<>());
        // 同一工号有多条新增记录时，挑选1条作为新增，其余的都归入变更
        if (CollectionUtils.isNotEmpty(addIntRowResultList)) {
            List<IntRowResult> newAddIntRowResultList = Lists.newArrayListWithExpectedSize(16);
            // Groups NEW rows by the mapping's employee number. For example, three rows numbered A
            // keep one primary row in NEW and move two rows to CHANGE.
            Map<String, List<IntRowResult>> numberIntRowResultListMap = addIntRowResultList.stream()
                    .collect(Collectors.groupingBy(dy -> dy.getBizDataSyncDataMappingBo().getDataMapping().getNumber()));
            numberIntRowResultListMap.forEach((number, intRowResultList) -> {
                if (intRowResultList.size() > 1) {
                    // 选举一个主要的人员档案
                    IntRowResult primary = findPrimary(intRowResultList);
                    newAddIntRowResultList.add(primary);
                    // The chosen row is removed from its group so it is not also appended to the
                    // change list.
                    intRowResultList.remove(primary);
                    changeIntRowResultList.addAll(intRowResultList);
                } else {
                    newAddIntRowResultList.addAll(intRowResultList);
                }
            });
            // The regrouped lists replace the parent's entries, so demoted rows are handled by the
            // CHANGE handler.
            sceneTypeIntRowResultListMap.put(IntSceneEnum.NEW, newAddIntRowResultList);
            // 变更场景
            sceneTypeIntRowResultListMap.put(IntSceneEnum.CHANGE, changeIntRowResultList);
        }
        return sceneTypeIntRowResultListMap;

    }

    /**
     * 选出主要的人员档案
     *
     * @param intRowResultList 入参
     * @return 结果
     */
    private IntRowResult findPrimary(List<IntRowResult> intRowResultList) {
        // Defaults to the first row, so a group with no row marked "1" in the onboarding isprimary
        // field still yields one. The first row marked "1" wins.
        IntRowResult primaryRowResult = intRowResultList.get(0);
        for (IntRowResult intRowResult : intRowResultList) {
            String isPrimary = intRowResult.getBizDataSyncDataMappingBo().getBizDynamicObject()
                    .getString("hrpi_onboardempexp_integ.isprimary");
            if ("1".equals(isPrimary)) {
                primaryRowResult = intRowResult;
                break;
            }
        }
        return primaryRowResult;
    }


    /**
     * 初始化人员场景处理器
     */
    @Override
    protected void initSceneHandle(){
        // Persons register handlers for NEW and CHANGE only.
        SCENE_HANDLE_MAP = ImmutableMap.<IntSceneEnum, ISceneHandle>builder()
                .put(IntSceneEnum.NEW , new PersonNewSceneHandle())
                .put(IntSceneEnum.CHANGE , new PersonChangeSceneHandle()).build();
    }


    @Override
    protected void beforeDoSceneAdaptor() {
        List<IntRowResult> intRowResultList = IntBizSyncContext.get().getIntRowResultList();
        // A set ensures each person ID is queried once, in a single batch call.
        Set<Long> personIdSet = Sets.newHashSetWithExpectedSize(intRowResultList.size());
        intRowResultList.forEach(intRowResult -> {
            Long personId = intRowResult.getBizDataSyncDataMappingBo().getDataMapping().getPersonId();
            personIdSet.add(personId);
        });
        Map<Long, DynamicObject> personIdAndDyMap = iPersonEntityService.queryListByPersonId(personIdSet);
        // 更新当前人员
        intRowResultList.forEach(intRowResult -> {
            Long personId = intRowResult.getBizDataSyncDataMappingBo().getDataMapping().getPersonId();
            DynamicObject person = personIdAndDyMap.get(personId);
            // Rows whose person is not found keep their existing current object. If that object is
            // null, buildModifyFieldMap treats the row as new.
            if (person != null) {
                intRowResult.getBizDataSyncDataMappingBo().setCurrentBizDynamicObject(person);
            }
        });
    }

    @Override
    protected void parseResult(Map<String, String> errorMap, List<IntRowResult> rowResultList) {
        boolean allFailed = errorMap.containsKey("allFailed");
        if (allFailed) {
            // 整批失败时，所有行回填同一错误信息
            rowResultList.forEach(rowResult -> {
                rowResult.setErrorMsg(errorMap.get("allFailed"));
                rowResult.setSuccess(Boolean.FALSE);
            });
        } else {
            // 有报错的会以工号作为key回填错误信息
            rowResultList.forEach(rowResult -> {
                // Appending "" turns the number into a string key, and a null number yields
                // "null". A row with no entry is reset to success with an empty message, which
                // overwrites any earlier result.
                String errorInfo = errorMap.get(rowResult.getBizDataSyncDataMappingBo().getDataMapping().getNumber() + "");
                if (StringUtils.isNotEmpty(errorInfo)) {
                    rowResult.setErrorMsg(errorInfo);
                    rowResult.setSuccess(Boolean.FALSE);
                } else {
                    rowResult.setErrorMsg("");
                    rowResult.setSuccess(Boolean.TRUE);
                }
            });
        }
    }
}
