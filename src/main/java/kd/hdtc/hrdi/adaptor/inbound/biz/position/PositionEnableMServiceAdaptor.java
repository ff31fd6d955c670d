/*
 * Collects the id of every record in the batch and sends them in input order to the enable
 * service. The returned map is converted into errors with parseResult. The BizMServiceLog is
 * created before the call and ended after it.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.position;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdi.adaptor.inbound.biz.common.BizMServiceLog;

/**
 * 岗位启用
 */
public class PositionEnableMServiceAdaptor extends AbstractPositionBizSyncSceneBaseAdaptor {

    private static Log LOG = LogFactory.getLog(PositionEnableMServiceAdaptor.class);

    @Override
    protected Map<String, String> doSync() {
        // 岗位启用集合
        List<Long> idList = Lists.newArrayListWithExpectedSize(dys.length);
        Arrays.stream(dys).forEach(dyn -> {
            idList.add(dyn.getLong("id"));
        });

        LOG.info("IBizSyncSceneAdaptor PositionEnableMServiceAdaptor callMService, data count{}.", dys.length);
        BizMServiceLog mServiceLog = new BizMServiceLog();
        // Unlike the disable path, the id list is not reversed here, so ids [1,2,3] are sent as
        // [1,2,3].
        Map<String, Object> resultMap = iPositionEntityService.enablePositon(idList);
        mServiceLog.end();
        // 收集错误信息
        return parseResult(resultMap);
    }
}
