/*
 * Matches non-parent field changes that also carry enable-state info whose new value is not the
 * string "1"; a null new value passes too, since "1".equals(null) is false.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.adminorg.handle.change;

/**
 * @des 行政组织基础资料实体非父部门字段变更和禁用处理。
 */
public class AdminOrgDisableAndChangeSceneHandle extends AbstractChangeSceneHandle {

    @Override
    protected boolean isFindScene() {
        boolean findScene = super.isFindScene();

        if (!findScene) {
            return false;
        }

        return (enableModifyInfo != null && !"1".equals(enableModifyInfo.getNewValue()));
    }

}
