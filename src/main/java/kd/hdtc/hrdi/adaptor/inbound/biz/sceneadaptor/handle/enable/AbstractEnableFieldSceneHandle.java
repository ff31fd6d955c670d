/*
 * Base for enable-field scene handlers: the map overload runs the parent's version, stores the
 * "enableModifyField" entry, then defers to the subclass's no-argument check.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.enable;

import java.util.Map;

import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.AbstractSceneHandle;
import kd.hr.hbp.business.log.FieldModifyInfo;

public abstract class AbstractEnableFieldSceneHandle extends AbstractSceneHandle {

    protected FieldModifyInfo enableModifyInfo;

    @Override
    public boolean isFindScene(Map<String, Object> modifyFieldMap) {
        super.isFindScene(modifyFieldMap);
        this.enableModifyInfo = (FieldModifyInfo) modifyFieldMap.get("enableModifyField");
        return isFindScene();
    }
}
