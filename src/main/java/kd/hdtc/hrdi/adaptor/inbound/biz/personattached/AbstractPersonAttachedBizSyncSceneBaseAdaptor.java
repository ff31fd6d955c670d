/*
 * Lets a person-attached sync scene run a batch of records and turn the service's reply into a map
 * of errors. sync stores the batch in the protected dys field, times the abstract doSync, and logs
 * and rethrows any failure. Subclasses read dys in doSync and pass the raw result map to
 * getPersonAttachedErrorMap. Because the batch lives in an instance field, each sync call replaces
 * the one before it.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.personattached;

import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.sdk.hdtc.hrdi.adaptor.api.IBizSyncSceneAdaptor;

public abstract class AbstractPersonAttachedBizSyncSceneBaseAdaptor implements IBizSyncSceneAdaptor {

    private static final Log LOG = LogFactory.getLog(AbstractPersonAttachedBizSyncSceneBaseAdaptor.class);

    protected DynamicObject[] dys;

    @Override
    public Map<String, String> sync(DynamicObject[] dys) {
        // Must be set before doSync runs, since subclasses read the batch from this field rather
        // than from a parameter.
        this.dys = dys;
        long start = System.currentTimeMillis();
        Map<String, String> errorMap;
        try {
            errorMap = doSync();
        } catch (Exception ex) {
            LOG.error(ex);
            // The exception is rethrown after logging, so the cost line below is written only when
            // doSync returns normally.
            throw ex;
        }
        LOG.info("person sync cost: {}ms", System.currentTimeMillis() - start);
        return errorMap;
    }

    /**
     * 获取错误信息
     */
    @SuppressWarnings("unchecked")
    protected Map<String, String> getPersonAttachedErrorMap(Map<String, Object> resultMap) {
        Map<String, String> errorMap = Maps.newHashMap();
        // Nothing is added on success, so an empty map means no errors.
        if (!(Boolean) resultMap.get("success")) {
            List<Map<String, Object>> errorInfoMsgList = (List<Map<String, Object>>) resultMap.get("errInfos");
            List<Map<String, Object>> dataInfoList = (List<Map<String, Object>>) resultMap.get("data");
            // Only one branch is used, in this order: per-record errInfos, then the first data
            // entry, then a top-level message.
            if (CollectionUtils.isNotEmpty(errorInfoMsgList)) {
                errorInfoMsgList.forEach(errInfo -> {
                    List<Map<String, Object>> errorDatas =
                            (List<Map<String, Object>>) errInfo.get("errorDatas");
                    // Keys are the record ids as strings. Each value is the message joined with
                    // the empty string, so a missing errMsg is stored as the text "null".
                    errorDatas.forEach(errorData -> errorMap.put(errorData.get("id") + "", errorData.get("errMsg") + ""));
                });
            } else if (CollectionUtils.isNotEmpty(dataInfoList)) {
                // 取第一个 data 的错误信息
                Object hisErrorMsgObj = dataInfoList.get(0).get("errorMessage");
                String hisErrorMsg = hisErrorMsgObj == null ? "" : hisErrorMsgObj.toString();
                // "allFailed" marks a message that covers the whole batch rather than one record
                // id.
                errorMap.put("allFailed", hisErrorMsg);
            } else {
                Object errorMsg = resultMap.get("errorMessage");
                // errorMessage is used first and message only when errorMessage is null.
                errorMsg = errorMsg == null ? resultMap.get("message") : errorMsg;
                if (StringUtils.isNotEmpty(errorMsg + "")) {
                    errorMap.put("allFailed", errorMsg + "");
                }
            }
        }
        return errorMap;
    }

    protected abstract Map<String, String> doSync();
}
