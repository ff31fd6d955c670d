/*
 * Matches the delete scene when the map holds a non-null deleteField entry, and on a match fills a
 * missing number on the outgoing business record from the current stored record. The fill happens
 * only when a row result with a business object is present, the synced field list includes number,
 * and the outgoing number is empty.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;

/**
 * 删除场景
 *
 */
public class DeleteSceneHandle extends AbstractSceneHandle {

    @Override
    protected boolean isFindScene() {
        boolean findScene = modifyFieldMap.get("deleteField") != null;
        if (findScene) {
            specialSceneHandle((IntRowResult)modifyFieldMap.get("intRowResult"));
        }
        return findScene;
    }


    /**
     * 删除场景需要补充编码
     * 编码，需要赋值为当前值，如需修改需自行补充赋值逻辑
     * @param intRowResult    intRowResult
     */
    private void specialSceneHandle(IntRowResult intRowResult) {
        if (intRowResult == null) {
            return;
        }
        DynamicObject bizDyn = intRowResult.getBizDataSyncDataMappingBo().getBizDynamicObject();
        if (bizDyn == null) {
            return;
        }
        List<String> fieldNumberList = IntBizSyncContext.get().getFieldNumberList();
        // 不含有number
        if (!fieldNumberList.contains("number")) {
            return;
        }
        // 有数据
        if (StringUtils.isNotEmpty(bizDyn.getString("number"))) {
            return;
        }
        DynamicObject currentBizDyn = intRowResult.getBizDataSyncDataMappingBo().getCurrentBizDynamicObject();
        // Copies the stored value so that the delete carries the existing code; currentBizDyn must
        // be non-null at this point.
        bizDyn.set("number", currentBizDyn.get("number"));
    }

}
