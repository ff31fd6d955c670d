/*
 * Base for position sync adaptors: before data is sent, it stamps a fixed initdatasource value on
 * each record in the inherited dys array. Afterwards it folds the standard interface's result map
 * into errorMap, which maps keys to error text.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.position;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdi.adaptor.inbound.biz.common.AbstractBizSyncSceneBaseAdaptor;
import kd.hdtc.hrdi.business.application.external.entity.IPositionEntityService;
import kd.hdtc.hrdi.business.common.ServiceFactory;

public abstract class AbstractPositionBizSyncSceneBaseAdaptor extends AbstractBizSyncSceneBaseAdaptor {

    private static Log LOG = LogFactory.getLog(AbstractPositionBizSyncSceneBaseAdaptor.class);

    protected final IPositionEntityService iPositionEntityService =
            ServiceFactory.getService(IPositionEntityService.class);

    /**
     * 调用接口的错误信息
     * <字段异常信息，错误数据提供主键填充的数据>
     */
    protected Map<String, String> errorMap = Maps.newHashMap();

    /**
     * Sets "initdatasource" to "2" on each entry of dys.
     */
    protected void fillBizMustField() {
        Arrays.stream(dys).forEach(dyn -> dyn.set("initdatasource", "2"));
    }

    /**
     * 对标准接口返回结果进行错误信息的收集和调试日志
     */
    protected Map<String,String> parseResult(Map<String,Object> infoMap) {
        LOG.info("Position Sync Result{}", infoMap);
        Object resultData = infoMap.get("data");
        if (null != resultData) {
            // A plain string under "data" means the whole batch failed, so it is stored under
            // "allFailed" and returned at once.
            if (resultData instanceof String) {
                // 未知错误：整批失败
                errorMap.put("allFailed", (String) resultData);
                return errorMap;
            }
            // 已知错误
            if (resultData instanceof Map) {
                Map<String,Object> errorInfoMap = (Map<String, Object>) resultData;
                // List values are joined with no separator, so ["a","b"] becomes "ab". Values that
                // are neither a String nor a List are skipped.
                errorInfoMap.forEach((key,val) -> {
                    if (val instanceof String) {
                        errorMap.put(key, (String) val);
                    } else if (val instanceof List) {
                        List<String> infoList = (List<String>) val;
                        StringBuilder infoStringBuilder = new StringBuilder();
                        infoList.forEach(infoStringBuilder::append);
                        errorMap.put(key,infoStringBuilder.toString());
                    }
                });
            }

        }
        // errorMap is an instance field, so entries from earlier calls stay in it. A missing or
        // null "data" returns it unchanged.
        return errorMap;
    }
}
