/*
 * Sends a batch of business records to a configurable microservice and turns its answer into
 * per-record error messages. The constructor reads the target cloud, app, service and method from
 * the inherited sceneRule. doInvoke maps the scene to an operation code and picks the BizService
 * call or the plain service call by the app's ISV. It passes the records as a list, together with
 * the code and an extension map. parseResult then returns either one allFailed entry, an empty map
 * for full success, or messages keyed by each failed record's business key value.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.common.mservice;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.hdtc.hrdbs.business.servicehelper.MSServiceHelper;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.common.AbstractCommonOpAndMServiceAdaptor;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.common.adaptor.enums.IntSceneEnum;
import kd.hr.hbp.common.mservice.HRMServiceResult;

/**
 * 通用MService调用
 *
 */
public class CommonMServiceAdaptor extends AbstractCommonOpAndMServiceAdaptor {

    /**
     * 业务云ID
     */
    private final String cloudId;
    /**
     * 业务应用ID
     */
    private final String appId;
    /**
     * 业务服务名称
     */
    private final String serviceName;
    /**
     * 业务方法名称
     */
    private final String method;

    private static final String ISV_KINGDEE = "kingdee";

    /**
     * 场景 -> 通用入参
     * new -> "1"
     * enable -> "2"
     * disable -> "3"
     * modify -> "4"
     * delete -> "5"
     */
    private final Map<IntSceneEnum, String> sceneTypeMap = ImmutableMap.of(
            IntSceneEnum.NEW, "1", IntSceneEnum.ENABLE, "2", IntSceneEnum.DISABLE, "3",
            IntSceneEnum.CHANGE, "4", IntSceneEnum.DELETE, "5");


    /**
     * sceneRule must already be non-null when this constructor body runs, since all four target
     * coordinates are read from it here and then never change.
     */
    public CommonMServiceAdaptor() {
        this.cloudId = sceneRule.getString("cloudid");
        this.appId = sceneRule.getString("appid");
        this.serviceName = sceneRule.getString("servicename");
        this.method = sceneRule.getString("method");
    }


    /**
     * 具体MService 调用
     *
     * @param sceneEnum 场景
     * @param dyns 动态对象
     * @return 调用结果
     */
    @Override
    protected Map<String, String> doInvoke(IntSceneEnum sceneEnum, DynamicObject[] dyns) {
        List<DynamicObject> dataList = Arrays.asList(dyns);
        // Scenes outside the five mapped ones give a null opType, which is still passed on to the
        // service unchanged.
        String opType = sceneTypeMap.get(sceneEnum);
        // Nothing is ever put into this map, but it is still sent as the third argument, so the
        // target method always receives records, operation code and extension map.
        Map<String, Object> extParamMap = new HashMap<>(16);
        HRMServiceResult result;
        // Apps whose ISV is "kingdee" go through invokeBizService and all others through
        // invokeService; both send the same argument array.
        if (isKingdeeApp()) {
            result = invokeBizService(opType, dataList, extParamMap);
        } else {
            result = invokeService(opType, dataList, extParamMap);
        }
        return parseResult(result, dyns);
    }

    /**
     * 处理Mservice调用结果
     *
     * @param result 结果
     * @param dyns 原始数据
     * @return 需要返回的结果
     */
    private Map<String, String> parseResult(HRMServiceResult result, DynamicObject[] dyns) {
        logger.info("common service invoke result:{}", toMap(result));
        Map<String, String> resultMap = new HashMap<>(16);
        // 框架异常，直接全量返回
        if (StringUtils.isNotEmpty(result.getMessage())) {
            // A non-empty message takes priority over any return code, so the whole batch is
            // reported under the single key allFailed instead of per record.
            resultMap.put("allFailed", result.getMessage());
            return resultMap;
        }
        // 全部成功
        if ("success".equals(result.getReturnCode())) {
            // An empty map tells the caller that no record failed.
            return resultMap;
        }
        // From here on, returnData is read as a map from record id to error message.
        Map<Object, String> msResult = (Map<Object, String>) result.getReturnData();
        // The business key field is resolved from the first record only, so dyns must be non-empty
        // and every record is read with that same key.
        String bizEntityKey = getBizEntityKey(dyns[0]);
        for (DynamicObject dyn : dyns) {
            // Ids may come back either as the raw id object or as its string form. The raw lookup
            // runs first, and the string lookup runs only when it finds nothing; for example, an
            // id 100 with no entry under the number is then looked up as "100".
            String msg = msResult.get(dyn.get("id"));
            msg = StringUtils.isEmpty(msg) ? msResult.get(dyn.getString("id")) : msg;
            if (StringUtils.isNotEmpty(msg)) {
                // Records without a message are left out, so the result holds only failures, keyed
                // by the business key value instead of the id.
                resultMap.put(dyn.getString(bizEntityKey), msg);
            }
        }
        return resultMap;
    }

    /**
     * toMap
     *
     * @param result 自定义MS返回结果
     * @return map
     */
    private Map<String, Object> toMap(HRMServiceResult result) {
        // Copies the four result fields into a plain map, used only for the log line in
        // parseResult.
        Map<String, Object> ret = Maps.newHashMapWithExpectedSize(4);
        ret.put("success", result.isSuccess());
        ret.put("message", result.getMessage());
        ret.put("returnData", result.getReturnData());
        ret.put("returnCode", result.getReturnCode());
        return ret;
    }

    /**
     * 调用BizService
     *
     * @param opType 场景
     * @param dataList 数据
     * @param extParamMap 扩展参数
     * @return 自定义MS返回结果
     */
    private HRMServiceResult invokeBizService(String opType, List<DynamicObject> dataList, Map<String, Object> extParamMap) {
        logger.info("common BizService invoke, cloudId:{}, appId:{}, serviceName:{}, method:{}, dataSize:{}, opTpe:{}, , entityNumber:{}, extParamMap:{}",
                cloudId, appId, serviceName, method, dataList.size(), opType, IntBizSyncContext.get().getBizEntityNumber(), extParamMap);
        // The order of records, operation code and extension map in this array is the argument
        // order the target method gets; invokeService builds the same array.
        return (HRMServiceResult) MSServiceHelper.invokeBizService(cloudId, appId, serviceName, method,
                new Object[]{dataList, opType, extParamMap});
    }

    /**
     * 调用Service
     *
     * @param opType 场景
     * @param dataList 数据
     * @param extParamMap 扩展参数
     * @return 自定义MS返回结果
     */
    private HRMServiceResult invokeService(String opType, List<DynamicObject> dataList, Map<String, Object> extParamMap) {
        logger.info("common ExtService invoke, cloudId:{}, appId:{}, serviceName:{}, method:{}, dataSize:{}, opTpe:{}, , entityNumber:{}, extParamMap:{}",
                cloudId, appId, serviceName, method, dataList.size(), opType, IntBizSyncContext.get().getBizEntityNumber(), extParamMap);
        return (HRMServiceResult) MSServiceHelper.invokeService(cloudId, appId, serviceName, method,
                new Object[]{dataList, opType, extParamMap});
    }

    private boolean isKingdeeApp() {
        // The ISV of this app's metadata decides which invocation path doInvoke takes.
        AppInfo appInfo = AppMetadataCache.getAppInfo(appId);
        return ISV_KINGDEE.equals(appInfo.getIsv());
    }


}
