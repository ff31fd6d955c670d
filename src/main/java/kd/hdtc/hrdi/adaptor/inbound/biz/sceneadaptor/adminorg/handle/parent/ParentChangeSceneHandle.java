/*
 * Matches parent changes with no enable-state info, the counterpart of the enable-and-parent
 * handle.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.adminorg.handle.parent;

/**
 * @des 行政组织基础资料实体父部门字段改变（但排除启用状态改变的字段）。
 */
public class ParentChangeSceneHandle extends AbstractParentSceneHandle {

    @Override
    protected boolean isFindScene() {
        boolean findScene = super.isFindScene();

        if (!findScene) {
            return false;
        }

        return enableModifyInfo == null;
    }
}
