/*
 * Matches a disable: the enable field is the only changed field and its value moves from "1" to
 * "0".
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.enable;

public class DisableSceneHandle extends AbstractEnableFieldSceneHandle {

    @Override
    protected boolean isFindScene() {
        int fields = entityModifyInfo.getFields().size();
        if (fields != 1) {
            return false;
        }
        // A missing enable entry yields false rather than an exception.
        boolean isDisable = enableModifyInfo != null && "0".equals(enableModifyInfo.getNewValue())
                && "1".equals(enableModifyInfo.getOldValue());
        return isDisable;
    }
}
