/*
 * Narrows non-parent field changes to those without enable-state change info, so this never
 * overlaps the disable-and-change handle, which needs that info.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.adminorg.handle.change;

/**
 * @des 行政组织基础资料实体字段改变处理（但排除启用状态更改的字段）。
 */
public class AdminOrgChangeSceneHandle extends AbstractChangeSceneHandle {

    @Override
    protected boolean isFindScene() {
        boolean findScene = super.isFindScene();

        if (!findScene) {
            return false;
        }

        return enableModifyInfo == null;
    }

}
