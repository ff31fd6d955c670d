/*
 * Reads integration relations from hrdi_intrelation. One method resolves the entity bound to a
 * message subscription number. The other loads the enabled relations of one integration type and
 * groups them, in load order, by the key that type uses.
 */
package kd.hdtc.hrdi.business.domain.intgovern.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hdtc.hrdi.business.domain.intgovern.IIntRelationDomainService;

/**
 * 集成关系服务实现，读hrdi_intrelation
 */
public class IntRelationDomainServiceImpl implements IIntRelationDomainService {

    private static final String ENTITY = "hrdi_intrelation";
    private static final String FIELDS = "number,entityobj,msgsubno,inttype,enable,sourcesys,iscflow,fieldentry";

    @Override
    public String queryEntityNumberByMsgSubscriberNumber(String msgSubNo) {
        DynamicObject[] relations = BusinessDataServiceHelper.load(ENTITY, "entityobj", new QFilter[]{new QFilter("msgsubno", "=", msgSubNo)});
        // Only the first matching relation is used, and the enable flag is not checked, so a
        // disabled relation still resolves.
        return relations.length == 0 ? null : relations[0].getString("entityobj");
    }

    /**
     * 已启用的集成关系：消息集成（inttype为1）按消息订阅编码分组，实体事件（inttype为2）按实体编码（entityobj）分组；
     * 传了来源系统、集成流时再按其过滤
     */
    @Override
    public Map<String, List<DynamicObject>> queryEnableDataByMsgSubNo(Set<String> msgSubNoSet, String intType, String sourceSys, String iscFlow) {
        // Any intType other than "2" groups by msgsubno. For "2" the incoming set must hold entity
        // numbers, despite the parameter name.
        String keyField = "2".equals(intType) ? "entityobj" : "msgsubno";
        QFilter filter = new QFilter(keyField, "in", msgSubNoSet).and(new QFilter("inttype", "=", intType)).and(new QFilter("enable", "=", "1"));
        // A null sourceSys or iscFlow means no filter on that field, while an empty string is
        // still applied as a filter.
        if (sourceSys != null) {
            filter = filter.and(new QFilter("sourcesys", "=", sourceSys));
        }
        if (iscFlow != null) {
            filter = filter.and(new QFilter("iscflow", "=", iscFlow));
        }
        Map<String, List<DynamicObject>> relationMap = new LinkedHashMap<>(16);
        for (DynamicObject relation : BusinessDataServiceHelper.load(ENTITY, FIELDS, new QFilter[]{filter})) {
            // A key with no enabled relation is absent from the map, so callers get null for it,
            // not an empty list.
            relationMap.computeIfAbsent(relation.getString(keyField), k -> new ArrayList<>(4)).add(relation);
        }
        return relationMap;
    }
}
