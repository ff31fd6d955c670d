/*
 * Treats any input with a non-null "createField" entry as a new person, judged only by that key.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.person;

import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.NewSceneHandle;

/**
 * 人员新增场景处理器
 *
 */
public class PersonNewSceneHandle extends NewSceneHandle {

    @Override
    protected boolean isFindScene() {
        return modifyFieldMap.get("createField") != null;
    }
}
