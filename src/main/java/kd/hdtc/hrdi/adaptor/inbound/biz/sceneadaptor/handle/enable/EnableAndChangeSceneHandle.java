/*
 * Matches an enable transition from "0" to "1" no matter how many other fields changed alongside
 * it.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.enable;

import kd.hdtc.hrdbs.common.util.CollectionUtils;

/**
 * 启用及变更
 *
 */
public class EnableAndChangeSceneHandle extends AbstractEnableFieldSceneHandle {


    @Override
    protected boolean isFindScene() {
        // A null or empty field list means nothing changed, so no scene applies.
        if (entityModifyInfo == null || CollectionUtils.isEmpty(entityModifyInfo.getFields())) {
            return false;
        }
        // 获取 entityModifyInfo 中 enable 字段修改的变种场景
        if (this.enableModifyInfo == null) {
            return false;
        }
        // Putting the constant first keeps a null old or new value from throwing.
        boolean isEnableAndChange = "1".equals(enableModifyInfo.getNewValue())
                && "0".equals(enableModifyInfo.getOldValue());
        return isEnableAndChange;
    }

}
