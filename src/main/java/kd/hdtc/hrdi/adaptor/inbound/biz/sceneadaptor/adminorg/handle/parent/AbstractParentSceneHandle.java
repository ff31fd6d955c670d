/*
 * Matches modifications with a non-empty changed-field list where a parent change was recorded;
 * subclasses split this case by whether enable-state info is present.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.adminorg.handle.parent;

import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.adminorg.handle.AbstractAdminOrgSceneHandle;

/**
 * @des 行政组织父部门有改变情况抽象。
 */
public abstract class AbstractParentSceneHandle extends AbstractAdminOrgSceneHandle {

    @Override
    protected boolean isFindScene() {
        if (entityModifyInfo == null || CollectionUtils.isEmpty(entityModifyInfo.getFields())) {
            return false;
        }

        return parentModifyInfo != null;
    }

}
