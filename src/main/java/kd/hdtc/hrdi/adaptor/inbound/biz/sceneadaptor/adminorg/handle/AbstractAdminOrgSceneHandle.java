/*
 * Scene base for administrative organizations: the map-taking check runs the inherited check and
 * ignores its result, then stores the "parentModifyField" entry. It then defers to the no-argument
 * check that subclasses override.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.adminorg.handle;

import java.util.Map;

import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.enable.AbstractEnableFieldSceneHandle;
import kd.hr.hbp.business.log.FieldModifyInfo;

/**
 * @des 行政组织基础资料实体场景抽象处理类，行政组织有父部门和启用、禁用相关
 */
public abstract class AbstractAdminOrgSceneHandle extends AbstractEnableFieldSceneHandle {
    protected FieldModifyInfo parentModifyInfo;

    @Override
    public boolean isFindScene(Map<String, Object> modifyFieldMap) {
        super.isFindScene(modifyFieldMap);
        // A missing key leaves parentModifyInfo null, which later checks read as "parent
        // unchanged".
        this.parentModifyInfo = (FieldModifyInfo) modifyFieldMap.get("parentModifyField");
        return isFindScene();
    }

}
