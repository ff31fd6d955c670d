package kd.hdtc.hrdi.common.util;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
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
     * @param fields   对比的字段，可为a.b形式
     * @return 变化的字段：旧值为库中值，新值为传入值
     */
    public static EntityModifyInfo getEntityModifyInfo(DynamicObject incoming, DynamicObject inStore, List<String> fields) {
        EntityModifyInfo entityModifyInfo = new EntityModifyInfo();
        for (String field : fields) {
            Object newValue = incoming.get(field);
            Object oldValue = inStore.get(field);
            if (!valueEquals(normalize(newValue), normalize(oldValue))) {
                entityModifyInfo.getFields().add(new FieldModifyInfo(field, oldValue, newValue));
            }
        }
        return entityModifyInfo;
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
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
        }
        return Objects.equals(a, b);
    }
}
