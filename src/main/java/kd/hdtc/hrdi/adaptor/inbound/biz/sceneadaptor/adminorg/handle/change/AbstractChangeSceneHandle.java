/*
 * Matches modifications that change at least one field while leaving the parent untouched; missing
 * entity info, an empty field list or a recorded parent change all give false.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.adminorg.handle.change;

import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.adminorg.handle.AbstractAdminOrgSceneHandle;

/**
 * @des 行政组织基础资料实体其他字段变更抽象处理。
 */
public abstract class AbstractChangeSceneHandle extends AbstractAdminOrgSceneHandle {
    @Override
    protected boolean isFindScene() {
        if (entityModifyInfo == null || CollectionUtils.isEmpty(entityModifyInfo.getFields())) {
            return false;
        }

        return parentModifyInfo == null;
    }
}
