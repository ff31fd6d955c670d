/*
 * Matches a pure enable: exactly one changed field, and the enable value moves from "0" to "1".
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.enable;

/**
 * 启用场景
 *
 */
public class EnableSceneHandle extends AbstractEnableFieldSceneHandle {

    @Override
    protected boolean isFindScene() {
        int fields = entityModifyInfo.getFields().size();
        // Two or more changes fail here but can still match EnableAndChangeSceneHandle, which
        // ignores the count.
        if (fields != 1) {
            return false;
        }
        boolean isEnable = enableModifyInfo != null && "1".equals(enableModifyInfo.getNewValue())
                && "0".equals(enableModifyInfo.getOldValue());
        return isEnable;
    }
}
