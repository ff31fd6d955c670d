/*
 * Recognizes a disable change of the enable field from the inherited enableModifyInfo. A missing
 * change record gives no match, and only an old "1" with a new "0" qualifies.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.common.handle;

import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.enable.AbstractEnableFieldSceneHandle;

/**
 * 禁用场景
 *
 */
public class DisableSceneHandle extends AbstractEnableFieldSceneHandle {
    @Override
    protected boolean isFindScene() {
        // 1->0 禁用
        return enableModifyInfo != null && "0".equals(enableModifyInfo.getNewValue())
                && "1".equals(enableModifyInfo.getOldValue());
    }
}
