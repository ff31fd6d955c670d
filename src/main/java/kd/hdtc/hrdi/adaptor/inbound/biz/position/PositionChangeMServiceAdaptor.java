/*
 * Sends the whole batch, in input order, to the position change service once fillBizMustField has
 * set the required fields, then turns the result map into errors through parseResult.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.position;

import java.util.Arrays;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdi.adaptor.inbound.biz.common.BizMServiceLog;

/**
 * 更新岗位信息
 */
public class PositionChangeMServiceAdaptor extends AbstractPositionBizSyncSceneBaseAdaptor {

    private static Log LOG = LogFactory.getLog(PositionChangeMServiceAdaptor.class);

    @Override
    protected Map<String, String> doSync() {
        // 初始化数据来源
        fillBizMustField();
        // 调用接口
        LOG.info("IBizSyncSceneAdaptor PositionChangeMServiceAdaptor callMService, data count{}.", dys.length);
        // The BizMServiceLog is created before the service call and ended right after it, so only
        // the call is bracketed.
        BizMServiceLog mServiceLog = new BizMServiceLog();
        Map<String, Object> resultMap =  iPositionEntityService.changePosition(Arrays.asList(dys));
        mServiceLog.end();
        // 收集错误信息
        return parseResult(resultMap);
    }
}
