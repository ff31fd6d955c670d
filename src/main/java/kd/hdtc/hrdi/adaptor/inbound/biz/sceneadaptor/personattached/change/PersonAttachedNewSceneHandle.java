/*
 * Selects the new scene for person-attached data when the modify-field map holds a non-null
 * "createField" entry.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.personattached.change;

import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.NewSceneHandle;

/**
 * 人员附属对象-业务场景具体处理器: 新增
 */
public class PersonAttachedNewSceneHandle extends NewSceneHandle {

    @Override
    protected boolean isFindScene() {
        return modifyFieldMap.get("createField") != null;
    }
}
