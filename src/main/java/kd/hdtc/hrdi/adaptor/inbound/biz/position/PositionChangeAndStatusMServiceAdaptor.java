/*
 * Sends a batch of position records to the position change service and converts the returned map
 * into error messages with parseResult. fillBizMustField must run first so the required fields are
 * set before the call. The batch keeps its input order unless the first record's enable value is
 * "0", in which case it is sent reversed.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.position;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdi.adaptor.inbound.biz.common.BizMServiceLog;

/**
 * 更新岗位信息
 */
public class PositionChangeAndStatusMServiceAdaptor extends AbstractPositionBizSyncSceneBaseAdaptor {

    private static final Log LOG = LogFactory.getLog(PositionChangeAndStatusMServiceAdaptor.class);

    @Override
    protected Map<String, String> doSync() {
        // 初始化数据来源
        fillBizMustField();
        // 调用接口
        LOG.info("IBizSyncSceneAdaptor PositionChangeAndStatusMServiceAdaptor callMService, data count{}.", dys.length);
        BizMServiceLog mServiceLog = new BizMServiceLog();
        List<DynamicObject> dynList = Arrays.asList(dys);
        // 停用时，岗位反序
        if ("0".equals(dys[0].getString("enable"))) {
            Collections.reverse(dynList);
        }
        Map<String, Object> resultMap = iPositionEntityService.changePosition(dynList);
        mServiceLog.end();
        // 收集错误信息
        return parseResult(resultMap);
    }
}
