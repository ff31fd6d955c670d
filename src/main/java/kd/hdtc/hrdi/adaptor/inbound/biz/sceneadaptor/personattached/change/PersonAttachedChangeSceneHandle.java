/*
 * Selects the change scene for person-attached data when the modify-field map holds a non-null
 * "entityModifyInfo" entry.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.personattached.change;

import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.ChangeSceneHandle;

/**
 * 人员附属业务场景具体处理器: 更新
 */
public class PersonAttachedChangeSceneHandle extends ChangeSceneHandle {

    @Override
    protected boolean isFindScene() {
        return modifyFieldMap.get("entityModifyInfo") != null;
    }

}
