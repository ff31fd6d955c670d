/*
 * Treats any input carrying a non-null "entityModifyInfo" entry as a person change, reading the
 * map field inherited from its parent.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.person;

import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.ChangeSceneHandle;

/**
 * 人员变更场景处理器
 *
 */
public class PersonChangeSceneHandle extends ChangeSceneHandle {

    @Override
    protected boolean isFindScene() {
        return modifyFieldMap.get("entityModifyInfo") != null;
    }
}
