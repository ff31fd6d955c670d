/*
 * Builds a map from scene type to operation code out of the rule entries once, when the adaptor is
 * created. For each batch it runs the operation mapped to the scene on the current business entity
 * through the common domain service. It then re-keys the returned messages by each record's
 * business key.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.common.op;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.common.AbstractCommonOpAndMServiceAdaptor;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;
import kd.hdtc.hrdi.common.adaptor.enums.IntSceneEnum;

/**
 * 通用Op调用
 *
 */
public class CommonOpAdaptor extends AbstractCommonOpAndMServiceAdaptor {

    private final IBaseCommonDomainService baseCommonDomainService = ServiceFactory.getService(IBaseCommonDomainService.class);

    /**
     * 场景类型与操作编码的映射，取自规则分录
     */
    private final Map<String, String> sceneOpMap;


    public CommonOpAdaptor() {
        DynamicObjectCollection ruleEntry = sceneRule.getDynamicObjectCollection("ruleentry");
        this.sceneOpMap = Maps.newHashMapWithExpectedSize(ruleEntry.size());
        // A repeated scene type keeps the operation of its last entry.
        for (DynamicObject rule : ruleEntry) {
            this.sceneOpMap.put(rule.getString("scenetype"), rule.getString("operate"));
        }
    }


    /**
     * 具体OP 调用
     *
     * @param sceneEnum 场景
     * @param dyns 动态对象
     * @return 调用结果
     */
    @Override
    protected Map<String, String> doInvoke(IntSceneEnum sceneEnum, DynamicObject[] dyns) {
        // With no rule for this scene type, opType is null and is passed on unchanged.
        String opType = sceneOpMap.get(sceneEnum.getSceneType());
        String entityNumber = IntBizSyncContext.get().getBizEntityNumber();
        logger.info("common op invoke, opTpe:{}, entityNumber:{}, dataSize:{}", opType, entityNumber, dyns.length);
        Map<String, String> opResultMap = baseCommonDomainService.commonCallOp(opType, entityNumber, Arrays.asList(dyns));
        logger.info("common op invoke, result:{}", opResultMap);
        return parseResult(opResultMap, dyns);
    }


    /**
     *
     * 解析结果
     *
     * @param opResultMap 原始map
     * @param dyns 原始数据
     * @return 解析后map
     */
    private Map<String, String> parseResult(Map<String, String> opResultMap, DynamicObject[] dyns) {
        // Needs at least one record, and the key field read from the first record is used for
        // every record.
        String bizEntityKey = getBizEntityKey(dyns[0]);
        Map<String, String> resultMap = new HashMap<>(16);
        boolean allFailed = opResultMap.containsKey("allFailed");
        for (DynamicObject dyn : dyns) {
            String pkValue = String.valueOf(dyn.getLong("id"));
            // Messages are looked up by the id as a string first, then by number when that is
            // empty; for example, id 1001 with result {"1001":"err"} yields "err".
            String msg = opResultMap.get(pkValue);
            String number = dyn.getString("number");
            msg = StringUtils.isEmpty(msg) ? opResultMap.get(number) : msg;
            // An "allFailed" entry replaces every per-record message with its own.
            if (allFailed) {
                msg = opResultMap.get("allFailed");
            }
            // Records with no message are left out, so the result holds only the records that got
            // a message.
            if (StringUtils.isNotEmpty(msg)) {
                resultMap.put(dyn.getString(bizEntityKey), msg);
            }
        }
        return resultMap;
    }

}
