/*
 * Recognises the scene where the enable field's old value is "1" and its new value is "0", but
 * only when field changes and enable-field change info exist.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.enable;

import kd.hdtc.hrdbs.common.util.CollectionUtils;

/**
 * 禁用及变更场景
 *
 */
public class DisableAndChangeSceneHandle extends AbstractEnableFieldSceneHandle {

    @Override
    protected boolean isFindScene() {
        // Without changed fields there is nothing to compare, so no scene is matched.
        if (entityModifyInfo == null || CollectionUtils.isEmpty(entityModifyInfo.getFields())) {
            return false;
        }
        if (this.enableModifyInfo == null) {
            return false;
        }
        boolean isDisableAndChange = "0".equals(enableModifyInfo.getNewValue())
                && "1".equals(enableModifyInfo.getOldValue());
        return isDisableAndChange;
    }

}
