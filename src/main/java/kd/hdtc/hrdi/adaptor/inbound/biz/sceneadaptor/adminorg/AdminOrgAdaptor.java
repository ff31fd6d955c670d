/*
 * Fills in the admin-org-specific hooks of the generic scene adapter. It supplies a sort handle
 * built with parentorg, a per-row map of the changed fields that matter, and the table that links
 * each IntSceneEnum scene to its handler. buildModifyFieldMap writes the inherited modifyFieldMap.
 * initSceneHandle replaces the inherited SCENE_HANDLE_MAP.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.adminorg;

import com.google.common.collect.ImmutableMap;

import java.util.List;

import kd.hdtc.hrdi.adaptor.inbound.biz.AbstractBizSceneAdapter;
import kd.hdtc.hrdi.adaptor.inbound.biz.handle.DataSortHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.adminorg.handle.change.AdminOrgChangeSceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.adminorg.handle.change.AdminOrgDisableAndChangeSceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.adminorg.handle.change.AdminOrgEnableAndChangeSceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.adminorg.handle.parent.DisableAndParentSceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.adminorg.handle.parent.EnableAndParentSceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.adminorg.handle.parent.ParentChangeSceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.ISceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.NewSceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.enable.DisableSceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.enable.EnableSceneHandle;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;
import kd.hdtc.hrdi.common.adaptor.enums.IntSceneEnum;
import kd.hr.hbp.business.log.EntityModifyInfo;
import kd.hr.hbp.business.log.FieldModifyInfo;

/**
 * hr行政组织数据变化事件处理适配器
 **/
public class AdminOrgAdaptor extends AbstractBizSceneAdapter {

    @Override
    protected void dataSort() {
        DataSortHandle dataSortHandle = new DataSortHandle("parentorg");
        dataSortHandle.sort();
    }

    @Override
    protected void buildModifyFieldMap(EntityModifyInfo entityModifyInfo, IntRowResult intRowResult) {
        // modifyFieldMap is shared state that is rebuilt for each row. Clearing it first stops an
        // enable or parentorg entry left from an earlier row from showing up for a row that did
        // not change those fields.
        modifyFieldMap.clear();
        modifyFieldMap.put("entityModifyInfo", entityModifyInfo);
        // 获取所有变更的字段
        List<FieldModifyInfo> fields = entityModifyInfo.getFields();
        // Only enable and parentorg changes get their own keys. If neither changed, the map holds
        // just entityModifyInfo. If a field name appears twice in the list, the later entry
        // replaces the earlier one.
        fields.forEach(field -> {
            if ("enable".equals(field.getFieldName())) {
                modifyFieldMap.put("enableModifyField", field);
            }
            if ("parentorg".equals(field.getFieldName())) {
                modifyFieldMap.put("parentModifyField", field);
            }
        });
    }

    @Override
    protected void initSceneHandle() {
        // 通过各自的adaptor复写，覆盖初始化
        SCENE_HANDLE_MAP = ImmutableMap.<IntSceneEnum, ISceneHandle>builder()
                .put(IntSceneEnum.NEW, new NewSceneHandle())
                .put(IntSceneEnum.ENABLE, new EnableSceneHandle())
                .put(IntSceneEnum.DISABLE, new DisableSceneHandle())
                .put(IntSceneEnum.CHANGE, new AdminOrgChangeSceneHandle())
                .put(IntSceneEnum.ENABLE_CHANGE, new AdminOrgEnableAndChangeSceneHandle())
                .put(IntSceneEnum.CHANGE_DISABLE, new AdminOrgDisableAndChangeSceneHandle())
                .put(IntSceneEnum.CHANGE_PARENT, new ParentChangeSceneHandle())
                .put(IntSceneEnum.ENABLE_PARENT, new EnableAndParentSceneHandle())
                .put(IntSceneEnum.DISABLE_PARENT, new DisableAndParentSceneHandle())
                .build();
    }
}
