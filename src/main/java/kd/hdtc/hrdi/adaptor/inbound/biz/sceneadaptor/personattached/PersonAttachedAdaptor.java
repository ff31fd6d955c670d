/*
 * Adapts inbound person-attached rows into delete, new and change scenes, each with its own
 * handler. For each row, the first mid object's is_delete flag selects a delete entry. Otherwise,
 * a missing current record makes the row a create and an existing record makes it a change.
 * Results are written back per row ID from the context's row map, or from one batch-wide
 * "allFailed" message.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.personattached;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdi.adaptor.inbound.biz.AbstractBizSceneAdapter;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.ISceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.personattached.change.PersonAttachedChangeSceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.personattached.change.PersonAttachedDiscordSceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.personattached.change.PersonAttachedNewSceneHandle;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;
import kd.hdtc.hrdi.common.adaptor.enums.IntSceneEnum;
import kd.hr.hbp.business.log.EntityModifyInfo;

/**
 * 人员附属信息场景适配器
 */
public class PersonAttachedAdaptor extends AbstractBizSceneAdapter {

    /**
     * 初始化人员处理器
     */
    @Override
    protected void initSceneHandle(){
        // Unlike the person adaptor, this adaptor also registers a DELETE handler.
        SCENE_HANDLE_MAP = ImmutableMap.<IntSceneEnum, ISceneHandle>builder()
                .put(IntSceneEnum.DELETE, new PersonAttachedDiscordSceneHandle())
                .put(IntSceneEnum.NEW, new PersonAttachedNewSceneHandle())
                .put(IntSceneEnum.CHANGE, new PersonAttachedChangeSceneHandle()).build();
    }
    @Override
    protected void buildModifyFieldMap(EntityModifyInfo entityModifyInfo,
                                       IntRowResult intRowResult) {
        modifyFieldMap.clear();
        // Only the first mid object is checked, so the list must be non-empty. The delete check
        // runs first, so a deleted row is never recast as a create even when no current record
        // exists.
        boolean delete = intRowResult.getBizDataSyncDataMappingBo().getMidDynamicObjectList().get(0)
                .getBoolean("is_delete");
        if (delete) {
            // 废弃
            modifyFieldMap.put("deleteField", entityModifyInfo);
            return;
        }
        DynamicObject currentPerson = intRowResult.getBizDataSyncDataMappingBo().getCurrentBizDynamicObject();
        if (currentPerson == null) {
            // 没有当前数据,按新增处理
            entityModifyInfo.setFlag("+");
            modifyFieldMap.put("createField", entityModifyInfo);
        } else {
            modifyFieldMap.put("entityModifyInfo", entityModifyInfo);
        }
    }


    @Override
    protected void parseResult(Map<String, String> errorMap, List<IntRowResult> rowResultList) {
        boolean allFailed = errorMap.containsKey("allFailed");
        // Restricts the context's row map to the rows passed in and keeps their row IDs as keys.
        // The result is a filtered view of the context map, not a separate copy.
        Map<Long, IntRowResult> rowMap = Maps.filterValues(IntBizSyncContext.get().getRowMap(), rowResultList::contains);
        if (allFailed) {
            // 整批失败时，所有行回填同一错误信息
            rowMap.forEach((rowId, rowResult) -> {
                rowResult.setErrorMsg(errorMap.get("allFailed"));
                rowResult.setSuccess(Boolean.FALSE);
            });
        } else {
            // 有报错的会以数据行id作为key回填错误信息
            rowMap.forEach((rowId, rowResult) -> {
                // Row ID 42 is looked up as "42". A row with no error entry is reset to success
                // with an empty message.
                String errorInfo = errorMap.get(rowId + "");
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
