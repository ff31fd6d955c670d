/*
 * Compares an incoming record with the stored one field by field and collects the differences in
 * an EntityModifyInfo. Each field is looked up first on the header and then in the entries of the
 * stored record's type. Entry fields are compared as maps from entry row id to value. Values are
 * normalized before comparing, so base data compares by id, empty strings equal null, and numbers
 * compare by value.
 */
package kd.hdtc.hrdi.common.util;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.hr.hbp.business.log.EntityModifyInfo;
import kd.hr.hbp.business.log.FieldModifyInfo;

/**
 * 数据对比工具
 */
public class DynamicObjectCompareUtils {

    /**
     * 按字段对比传入数据与库中数据
     *
     * @param incoming 传入数据
     * @param inStore  库中数据
     * @param fields   对比的字段，可为a.b形式；分录字段按分录行id对比
     * @return 变化的字段：旧值为库中值，新值为传入值
     */
    public static EntityModifyInfo getEntityModifyInfo(DynamicObject incoming, DynamicObject inStore, List<String> fields) {
        EntityModifyInfo entityModifyInfo = new EntityModifyInfo();
        for (String field : fields) {
            // Where the field lives is decided from inStore's type alone, and that choice is then
            // applied to incoming as well.
            String entry = getEntryName(inStore, field);
            Object newValue = entry == null ? incoming.get(field) : getEntryValues(incoming, entry, field);
            Object oldValue = entry == null ? inStore.get(field) : getEntryValues(inStore, entry, field);
            // For header fields, FieldModifyInfo keeps the raw values, not the normalized ones.
            // Two base data objects with id 5 count as equal, but a changed one is recorded as the
            // objects themselves.
            if (!valueEquals(normalize(newValue), normalize(oldValue))) {
                entityModifyInfo.getFields().add(new FieldModifyInfo(field, oldValue, newValue));
            }
        }
        return entityModifyInfo;
    }

    // 非表头字段时，取含该字段的分录
    private static String getEntryName(DynamicObject dynamicObject, String field) {
        // A header property wins. Entry types are searched only when the header lacks the field,
        // and the first entry holding it is used. A field found nowhere returns null and is then
        // read from the header.
        if (dynamicObject.getDataEntityType().getProperty(field) != null) {
            return null;
        }
        for (DynamicProperty property : dynamicObject.getDataEntityType().getProperties()) {
            if (property.getEntryType() != null && property.getEntryType().getProperty(field) != null) {
                return property.getName();
            }
        }
        return null;
    }

    // 分录行id -> 字段值
    private static Map<Long, Object> getEntryValues(DynamicObject dynamicObject, String entry, String field) {
        Map<Long, Object> values = new LinkedHashMap<>(16);
        Object rows = dynamicObject.get(entry);
        // A missing entry gives an empty map. An entry removed on one side therefore counts as a
        // change only if the other side has rows.
        if (rows != null) {
            ((DynamicObjectCollection) rows).forEach(row -> values.put(row.getLong("id"), normalize(row.get(field))));
        }
        return values;
    }

    // 基础资料取id，空串视为null
    private static Object normalize(Object value) {
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).get("id");
        }
        if ("".equals(value)) {
            return null;
        }
        return value;
    }

    private static boolean valueEquals(Object a, Object b) {
        // Numbers compare through BigDecimal, so type and scale do not matter: Integer 1, Long 1
        // and 1.00 are equal.
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
        }
        // Entry maps must hold the same row ids with equal values per id, checked recursively. Key
        // order does not matter, and an added or removed row counts as a change.
        if (a instanceof Map && b instanceof Map) {
            Map<?, ?> mapB = (Map<?, ?>) b;
            return ((Map<?, ?>) a).keySet().equals(mapB.keySet())
                    && ((Map<?, ?>) a).entrySet().stream().allMatch(e -> valueEquals(e.getValue(), mapB.get(e.getKey())));
        }
        // All other values use equals, so the string "1" and the number 1 differ.
        return Objects.equals(a, b);
    }
}
