/*
 * Selects the delete scene for person-attached data when the modify-field map holds a non-null
 * "deleteField" entry.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.personattached.change;

import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.DeleteSceneHandle;

/**
 * 人员附属-业务场景具体处理器: 删除
 */
public class PersonAttachedDiscordSceneHandle extends DeleteSceneHandle {

    @Override
    protected boolean isFindScene() {
        return modifyFieldMap.get("deleteField") != null;
    }

}
