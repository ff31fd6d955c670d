/*
 * Prepares new position records and sends them in input order to the add-new-position service,
 * then maps the result to errors through parseResult. beforeCreatePosition changes the records in
 * place, so it must run before the call. Each record gets its establishment date from bsed and a
 * data source of "2". A referenced parent also gets a date, but only when that parent is in the
 * same batch.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.position;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdi.adaptor.inbound.biz.common.BizMServiceLog;

/**
 * 创建岗位信息
 */
public class PositionCreateMServiceAdaptor extends AbstractPositionBizSyncSceneBaseAdaptor {
    private static Log LOG = LogFactory.getLog(PositionCreateMServiceAdaptor.class);

    @Override
    protected Map<String, String> doSync() {
        // 初始数据信息
        beforeCreatePosition();
        LOG.info("IBizSyncSceneAdaptor PositionCreateMServiceAdaptor callMService, data count{}.", dys.length);
        BizMServiceLog mServiceLog = new BizMServiceLog();
        // 调用新增岗位服务
        Map<String, Object> resultMap = iPositionEntityService.addNewPosition(Arrays.asList(dys));
        mServiceLog.end();
        // 收集错误信息
        return parseResult(resultMap);
    }

    private void beforeCreatePosition() {
        // 岗位id与岗位数据的映射
        Map<Long, DynamicObject> positionIdDynMap = Arrays.stream(dys).collect(
                        Collectors.toMap(dyn -> dyn.getLong("id"), dyn -> dyn, (k1, k2) -> k2));
        Arrays.stream(dys).forEach(pos -> {
            // 成立日期
            pos.set("establishmentdate", pos.get("bsed"));
            // 数据来源
            pos.set("initdatasource", "2");
            DynamicObject parentDyn = pos.getDynamicObject("parent");
            if (parentDyn != null) {
                long parentId = parentDyn.getLong("id");
                DynamicObject currParentDyn  = positionIdDynMap.get(parentId);
                // Parents outside this batch are left untouched. For example, with A (id 1, bsed
                // D1) and B (id 2, parent id 1), B's parent object gets establishmentdate D1.
                if (currParentDyn != null) {
                    parentDyn.set("establishmentdate", currParentDyn.get("bsed"));
                }
            }
        });
    }
}
