/*
 * Matches a plain position change. The entity modify info must list fields, and no enable modify
 * info may be present.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.position.handle;

import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.enable.AbstractEnableFieldSceneHandle;

/**
 * 岗位:变更场景-具体业务场景处理器
 *
 */
public class PositionChangeSceneHandle extends AbstractEnableFieldSceneHandle {

    @Override
    protected boolean isFindScene() {
        // With an empty field list nothing changed, so this is not a change scene.
        if (CollectionUtils.isEmpty(entityModifyInfo.getFields())) {
            return false;
        }
        return enableModifyInfo == null;
    }

}
