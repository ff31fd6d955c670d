/*
 * Matches parent changes that come with enable-state info whose new value is not "0"; a null new
 * value also passes this test.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.adminorg.handle.parent;

/**
 * @des 行政组织父部门和启用场景同时发生改变处理。
 */
public class EnableAndParentSceneHandle extends AbstractParentSceneHandle {

    @Override
    protected boolean isFindScene() {
        boolean findScene = super.isFindScene();

        if (!findScene) {
            return false;
        }

        return (enableModifyInfo != null && !"0".equals(enableModifyInfo.getNewValue()));
    }

}
