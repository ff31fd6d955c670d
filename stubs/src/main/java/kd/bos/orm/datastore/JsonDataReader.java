// Stand-in helper: turns a JSON object into a DynamicObject of a given entity
// (object -> referenced DynamicObject, array -> entry rows, whole numbers -> Long).
// An entity or value that no metadata declares gets an open type named after it.
package kd.bos.orm.datastore;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;

public class JsonDataReader {

    public static DynamicObject read(String entityNumber, JSONObject json) {
        DynamicObjectType type = EntityMetadataCache.findDataEntityType(entityNumber);
        return read(type == null ? new DynamicObjectType(entityNumber) : type, json);
    }

    public static DynamicObject read(DynamicObjectType type, JSONObject json) {
        DynamicObject dy = new DynamicObject(type);
        json.forEach((name, value) -> {
            DynamicProperty property = type.getProperty(name);
            if (value instanceof JSONObject) {
                String ref = property == null || property.getRefEntity() == null ? name : property.getRefEntity();
                dy.set(name, read(ref, (JSONObject) value));
            } else if (value instanceof JSONArray) {
                DynamicObjectType rowType = property != null && property.getEntryType() != null
                        ? property.getEntryType() : new DynamicObjectType(name);
                DynamicObjectCollection rows = new DynamicObjectCollection(rowType);
                ((JSONArray) value).forEach(row -> rows.add(read(rowType, (JSONObject) row)));
                dy.set(name, rows);
            } else {
                dy.set(name, toValue(value));
            }
        });
        return dy;
    }

    private static Object toValue(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof BigInteger) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            return new BigDecimal(value.toString());
        }
        return value;
    }
}
