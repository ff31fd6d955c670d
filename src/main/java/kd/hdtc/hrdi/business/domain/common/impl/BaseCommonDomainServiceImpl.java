/*
 * Wraps BusinessDataServiceHelper loads into maps keyed by id or boid, and runs platform
 * operations that report errors per primary key. Every query method passes its rows through toMap,
 * which keeps load order in a LinkedHashMap. The two history methods are meant to be chained:
 * queryHisDataBoIdByIdList turns record ids into boid values, and queryCurrentVersionDataByIdList
 * then loads the current version for those boids.
 */
package kd.hdtc.hrdi.business.domain.common.impl;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hdtc.hrdbs.common.constants.QFilterConstants;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;

/**
 * 通用数据服务实现
 */
public class BaseCommonDomainServiceImpl implements IBaseCommonDomainService {

    @Override
    public Map<Long, DynamicObject> queryByIdList(String entityNumber, String selectFields, List<Long> idList) {
        DynamicObject[] dys = BusinessDataServiceHelper.load(entityNumber, selectFields, new QFilter[]{new QFilter("id", "in", idList)});
        // The key is the id read as a long, unlike queryByFilters, which keeps the raw id object.
        return toMap(dys, dy -> dy.getLong("id"));
    }

    @Override
    public Map<Object, DynamicObject> queryByFilters(String entityNumber, String selectFields, QFilter[] filters) {
        // queryDataByIdList reuses this method with a single id "in" filter, so both return maps
        // keyed by the raw id.
        return toMap(BusinessDataServiceHelper.load(entityNumber, selectFields, filters), dy -> dy.get("id"));
    }

    @Override
    public Map<Object, DynamicObject> queryDataByIdList(String entityNumber, String selectFields, List<Object> idList) {
        return queryByFilters(entityNumber, selectFields, new QFilter[]{new QFilter("id", "in", idList)});
    }

    @Override
    public Set<Object> queryHisDataBoIdByIdList(String entityNumber, List<Object> idList) {
        DynamicObject[] dys = BusinessDataServiceHelper.load(entityNumber, "boid", new QFilter[]{new QFilter("id", "in", idList)});
        // The result is collected into a set, so several version rows of one business object give
        // a single boid.
        return Arrays.stream(dys).map(dy -> dy.get("boid")).collect(Collectors.toSet());
    }

    @Override
    public Map<Object, DynamicObject> queryCurrentVersionDataByIdList(String entityNumber, String selectFields, Set<Object> boIdSet) {
        DynamicObject[] dys = BusinessDataServiceHelper.load(entityNumber, selectFields,
                new QFilter[]{new QFilter("boid", "in", boIdSet), QFilterConstants.Q_CURRENTVERSION});
        return toMap(dys, dy -> dy.get("boid"));
    }

    @Override
    public DynamicObject generateEmptyDynamicObject(String entityNumber) {
        return BusinessDataServiceHelper.newDynamicObject(entityNumber);
    }

    /**
     * 执行操作，返回各主键的错误信息；整批失败时以allFailed返回
     */
    @Override
    public Map<String, String> commonCallOp(String operation, String entityNumber, List<DynamicObject> dataList) {
        OperationResult result = OperationServiceHelper.executeOperate(operation, entityNumber,
                dataList.toArray(new DynamicObject[0]), OperateOption.create());
        Map<String, String> errorMap = new LinkedHashMap<>(16);
        // allFailed is used only when the operation failed without any per-row error or validation
        // info, so a failed batch always yields at least one entry.
        if (!result.isSuccess() && result.getAllErrorOrValidateInfo().isEmpty()) {
            errorMap.put("allFailed", result.getMessage());
        }
        // Messages for the same primary key are joined with ";". For example, two validation
        // errors on row 101 give "101" -> "msgA;msgB". Error info is reported even when the result
        // counts as a success.
        result.getAllErrorOrValidateInfo().forEach(info -> errorMap.merge(String.valueOf(info.getPkValue()),
                info.getMessage(), (a, b) -> a + ";" + b));
        return errorMap;
    }

    private static <K> Map<K, DynamicObject> toMap(DynamicObject[] dys, Function<DynamicObject, K> keyFunction) {
        // A repeated key overwrites the earlier row, so with boid keys only the last loaded row
        // for a boid is kept.
        Map<K, DynamicObject> map = new LinkedHashMap<>(dys.length);
        for (DynamicObject dy : dys) {
            map.put(keyFunction.apply(dy), dy);
        }
        return map;
    }
}
