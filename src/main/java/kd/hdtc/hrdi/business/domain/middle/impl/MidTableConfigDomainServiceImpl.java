/*
 * Reads hrdi_midtableconfig to tell which fields take part in integration. One method lists the
 * integration field numbers of a middle table, looked up by its number. The other collects a
 * business entity's configured fields as MidTableConfigField objects, grouped by each field
 * entry's entitynumber, and can keep only the integration fields.
 */
package kd.hdtc.hrdi.business.domain.middle.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hdtc.hrdi.business.domain.middle.IMidTableConfigDomainService;
import kd.hdtc.hrdi.common.pojo.MidTableConfigField;

/**
 * 中间表配置服务实现，读hrdi_midtableconfig
 */
public class MidTableConfigDomainServiceImpl implements IMidTableConfigDomainService {

    private static final String ENTITY = "hrdi_midtableconfig";

    @Override
    public List<String> getMidTableIntFieldListByMidTable(String midTableNumber) {
        List<String> fieldList = new ArrayList<>(16);
        // If several configs share the number, all their integration fields are appended,
        // duplicates included. No match gives an empty list.
        for (DynamicObject config : BusinessDataServiceHelper.load(ENTITY, "number,fieldentry", new QFilter[]{new QFilter("number", "=", midTableNumber)})) {
            config.getDynamicObjectCollection("fieldentry").stream().filter(field -> field.getBoolean("isintfield"))
                    .forEach(field -> fieldList.add(field.getString("fieldnumber")));
        }
        return fieldList;
    }

    /**
     * 业务实体的中间表字段，按所属实体分组
     */
    @Override
    public Map<String, List<MidTableConfigField>> getEntityFieldByBizNumber(String bizEntityNumber, boolean onlyIntField) {
        Map<String, List<MidTableConfigField>> entityFieldMap = new LinkedHashMap<>(16);
        for (DynamicObject config : BusinessDataServiceHelper.load(ENTITY, "bizentity,fieldentry", new QFilter[]{new QFilter("bizentity", "=", bizEntityNumber)})) {
            for (DynamicObject field : config.getDynamicObjectCollection("fieldentry")) {
                if (onlyIntField && !field.getBoolean("isintfield")) {
                    continue;
                }
                MidTableConfigField configField = new MidTableConfigField();
                // entityNumber receives the field's own fieldnumber, while the group key is the
                // entry's entitynumber. For example, an entry with entitynumber A and fieldnumber
                // name lands under key A as a field whose entityNumber is "name".
                configField.setEntityNumber(field.getString("fieldnumber"));
                configField.setBaseData(field.getBoolean("isbasedata"));
                // With onlyIntField true, every kept field has intField true. With false, each
                // entry's stored flag is copied.
                configField.setIntField(field.getBoolean("isintfield"));
                // Entries from every matching config row merge into the same groups, in load
                // order.
                entityFieldMap.computeIfAbsent(field.getString("entitynumber"), k -> new ArrayList<>(16)).add(configField);
            }
        }
        return entityFieldMap;
    }
}
