/*
 * Recognizes an enable change: the new value is "1" and the old value is anything else, including
 * null, because equals on the literal accepts a null argument.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.common.handle;

import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.enable.AbstractEnableFieldSceneHandle;

/**
 * 启用场景
 *
 */
public class EnableSceneHandle extends AbstractEnableFieldSceneHandle {


    @Override
    protected boolean isFindScene() {
        // 非1->1 启用
        return enableModifyInfo != null && "1".equals(enableModifyInfo.getNewValue())
                && !"1".equals(enableModifyInfo.getOldValue());
    }
}
