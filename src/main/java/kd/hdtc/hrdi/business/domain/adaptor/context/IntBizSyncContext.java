/*
 * Keeps the state of one sync run per thread: get creates the context for the current thread on
 * first use and remove drops it, so a caller clears it before filling a new run. addIntRowResult
 * puts each row into an ordered list and into a map keyed by business id, while the sorted list
 * and compare map are filled by other code through their getters. Getters hand out the live
 * collections, so changes made through them change the context.
 */
package kd.hdtc.hrdi.business.domain.adaptor.context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.hdtc.hrdi.common.pojo.MidTableConfig;
import kd.hr.hbp.business.log.EntityModifyInfo;

/**
 * 业务数据同步上下文，每个线程一份
 */
public class IntBizSyncContext {

    /**
     * A context lives only on the thread that created it; code running on another thread, such as
     * a pool thread, gets its own new empty context from get.
     */
    private static final ThreadLocal<IntBizSyncContext> CONTEXT = new ThreadLocal<>();

    // 业务实体编码
    private String bizEntityNumber;

    // 中间表编码
    private String midTableNumber;

    // 同步行
    private final ArrayList<IntRowResult> intRowResultList = new ArrayList<>(16);

    // 业务数据id -> 同步行
    private final LinkedHashMap<Long, IntRowResult> rowMap = new LinkedHashMap<>(16);

    // 同步行 -> 增量比对结果
    private final LinkedHashMap<IntRowResult, EntityModifyInfo> compareMap = new LinkedHashMap<>(16);

    // 排序后的同步行
    private final ArrayList<IntRowResult> sortedIntRowResultList = new ArrayList<>(16);

    // 中间表可配置的字段
    private List<String> fieldNumberList;

    // 单据头字段
    private List<String> billHeadFieldList = new ArrayList<>(16);

    // 分录字段 -> 分录
    private Map<String, String> entryFieldMap = new LinkedHashMap<>(16);

    // 中间表配置
    private MidTableConfig midTableConfig;

    /**
     * 取当前线程的上下文，无则创建
     */
    public static IntBizSyncContext get() {
        IntBizSyncContext context = CONTEXT.get();
        if (context == null) {
            context = new IntBizSyncContext();
            CONTEXT.set(context);
        }
        return context;
    }

    /**
     * 清除当前线程的上下文
     */
    public static void remove() {
        // Without this, a reused thread keeps the last context with all its rows.
        CONTEXT.remove();
    }

    /**
     * 添加同步行，按业务数据id登记
     */
    public void addIntRowResult(IntRowResult intRowResult) {
        // The list keeps every row but the map keeps one per id: adding two rows with id 42 leaves
        // both in the list and only the second in the map.
        intRowResultList.add(intRowResult);
        rowMap.put(intRowResult.getBizDataSyncDataMappingBo().getBizDynamicObject().getLong("id"), intRowResult);
    }

    /**
     * Appends rather than replaces, so calling it twice adds the rows twice.
     */
    public void addSortedIntRowResultList(List<IntRowResult> list) {
        sortedIntRowResultList.addAll(list);
    }

    public String getBizEntityNumber() {
        return bizEntityNumber;
    }

    public void setBizEntityNumber(String bizEntityNumber) {
        this.bizEntityNumber = bizEntityNumber;
    }

    public String getMidTableNumber() {
        return midTableNumber;
    }

    public void setMidTableNumber(String midTableNumber) {
        this.midTableNumber = midTableNumber;
    }

    public List<IntRowResult> getIntRowResultList() {
        return intRowResultList;
    }

    public Map<Long, IntRowResult> getRowMap() {
        return rowMap;
    }

    /**
     * IntRowResult does not override equals or hashCode, so this map matches rows by identity.
     */
    public Map<IntRowResult, EntityModifyInfo> getCompareMap() {
        return compareMap;
    }

    public List<IntRowResult> getSortedIntRowResultList() {
        return sortedIntRowResultList;
    }

    /**
     * Unlike the other lists it starts null until set.
     */
    public List<String> getFieldNumberList() {
        return fieldNumberList;
    }

    public void setFieldNumberList(List<String> fieldNumberList) {
        this.fieldNumberList = fieldNumberList;
    }

    public List<String> getBillHeadFieldList() {
        return billHeadFieldList;
    }

    /**
     * Replaces the default list rather than adding to it.
     */
    public void setBillHeadFieldList(List<String> billHeadFieldList) {
        this.billHeadFieldList = billHeadFieldList;
    }

    public Map<String, String> getEntryFieldMap() {
        return entryFieldMap;
    }

    public void setEntryFieldMap(Map<String, String> entryFieldMap) {
        this.entryFieldMap = entryFieldMap;
    }

    public MidTableConfig getMidTableConfig() {
        return midTableConfig;
    }

    public void setMidTableConfig(MidTableConfig midTableConfig) {
        this.midTableConfig = midTableConfig;
    }
}
