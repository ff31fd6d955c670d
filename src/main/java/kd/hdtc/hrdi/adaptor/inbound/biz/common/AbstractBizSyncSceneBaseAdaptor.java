/*
 * Base for business sync adaptors. sync stores the incoming middle-table rows in dys, calls the
 * subclass's doSync, logs the elapsed time and returns doSync's error map. Subclasses read their
 * input from dys, so doSync depends on sync having set that field first.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.common;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.sdk.hdtc.hrdi.adaptor.api.IBizSyncSceneAdaptor;

public abstract class AbstractBizSyncSceneBaseAdaptor implements IBizSyncSceneAdaptor {

    private static final Log LOG = LogFactory.getLog(AbstractBizSyncSceneBaseAdaptor.class);

    protected DynamicObject[] dys;

    /**
     * 同步入口
     * @param dys 中间表数据
     * @return Map<String, String>
     */
    @Override
    public Map<String, String> sync(DynamicObject[] dys) {
        LOG.info("AbstractBizSyncSceneBaseAdaptor biz sync start.");
        // Set before doSync is called, because subclasses take their input from this field rather
        // than from a parameter.
        this.dys = dys;

        Map<String, String> errorMap;
        long start = System.currentTimeMillis();
        try {
            errorMap = doSync();
        } catch (Exception ex) {
            LOG.error("AbstractBizSyncSceneBaseAdaptor biz sync error:", ex);
            // Logged and rethrown unchanged, so the cost line below is not logged when doSync
            // fails.
            throw ex;
        }
        LOG.info("biz sync cost: {}ms", System.currentTimeMillis() - start);
        return errorMap;
    }

    /**
     * 各实体的同步处理
     * @return Map<String, String>
     */
    protected abstract Map<String, String> doSync();

}
