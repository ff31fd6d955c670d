/*
 * Collects the id of every record in the batch and sends the ids, in reverse of input order, to
 * the disable service. The returned map is then turned into errors with parseResult. The log
 * object brackets only the service call.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.position;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdi.adaptor.inbound.biz.common.BizMServiceLog;

/**
 * 岗位停用
 */
public class PositionDisableMServiceAdaptor extends AbstractPositionBizSyncSceneBaseAdaptor {

    private static Log LOG = LogFactory.getLog(PositionDisableMServiceAdaptor.class);
    @Override
    protected Map<String, String> doSync() {
        // 岗位停用集合
        List<Long> idList = Lists.newArrayListWithExpectedSize(dys.length);
        Arrays.stream(dys).forEach(dyn -> {
            idList.add(dyn.getLong("id"));
        });
        // 调用接口
        LOG.info("IBizSyncSceneAdaptor PositionDisableMServiceAdaptor callMService, data count{}.", dys.length);
        BizMServiceLog mServiceLog = new BizMServiceLog();

        // The order is turned around before the call, so input ids [1,2,3] are sent as [3,2,1].
        // The enable adaptor sends them unreversed.
        Collections.reverse(idList);
        Map<String, Object> resultMap = iPositionEntityService.disablePosition(idList);

        mServiceLog.end();
        // 收集批量错误信息
        return parseResult(resultMap);
    }
}
