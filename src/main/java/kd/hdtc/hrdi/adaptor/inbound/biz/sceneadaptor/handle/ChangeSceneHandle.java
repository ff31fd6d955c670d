/*
 * Matches the change scene whenever the modification record lists at least one field;
 * entityModifyInfo must be non-null.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle;

import kd.hdtc.hrdbs.common.util.CollectionUtils;

/**
 * 修改场景
 *
 */
public class ChangeSceneHandle extends AbstractSceneHandle {

    @Override
    protected boolean isFindScene() {
        return !CollectionUtils.isEmpty(entityModifyInfo.getFields());
    }



}
