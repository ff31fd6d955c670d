/*
 * Matches the new scene only when the modification record's flag is exactly "+".
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle;

/**
 * 新建场景
 *
 */
public class NewSceneHandle extends AbstractSceneHandle {




    @Override
    protected boolean isFindScene() {
        return "+".equals(entityModifyInfo.getFlag());
    }


}
