// Stand-in for the platform's database: rows per entity, keyed by id, held in memory.
// Preset rows come from the class-path resources data/<app>.json (every copy; entity -> rows)
// the first time an app is touched (a top-level "//" key is a comment). load hands out copies.
package kd.bos.orm.datastore;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.google.common.io.Resources;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.id.ID;
import kd.bos.orm.query.QFilter;

public class DataStore {

    private static final Map<String, Map<Long, DynamicObject>> TABLES = new HashMap<>();
    private static final Set<String> SEEDED_APPS = new HashSet<>();

    public static synchronized DynamicObject[] load(String entityNumber, QFilter[] filters) {
        List<DynamicObject> rows = new ArrayList<>();
        for (DynamicObject row : table(entityNumber).values()) {
            if (filters == null || Arrays.stream(filters).allMatch(filter -> filter == null || filter.matches(row))) {
                rows.add(row.copy());
            }
        }
        return rows.toArray(new DynamicObject[0]);
    }

    /** Saves a copy of the row, giving it an id when it has none; fields with an empty alias are not stored. */
    public static synchronized DynamicObject save(DynamicObject row) {
        String entityNumber = row.getDataEntityType().getName();
        MainEntityType type = EntityMetadataCache.getDataEntityType(entityNumber);
        if (row.getLong("id") == 0L) {
            row.set("id", ID.genLongId());
        }
        DynamicObject stored = row.copy();
        for (DynamicProperty property : type.getProperties()) {
            if ("".equals(property.getAlias())) {
                stored.set(property.getName(), null);
            }
        }
        table(entityNumber).put(row.getLong("id"), stored);
        return row;
    }

    public static synchronized int delete(String entityNumber, QFilter[] filters) {
        int count = 0;
        Iterator<DynamicObject> rows = table(entityNumber).values().iterator();
        while (rows.hasNext()) {
            DynamicObject row = rows.next();
            if (Arrays.stream(filters).allMatch(filter -> filter == null || filter.matches(row))) {
                rows.remove();
                count++;
            }
        }
        return count;
    }

    /** Empties the store; preset rows are read again on next use. */
    public static synchronized void reset() {
        TABLES.clear();
        SEEDED_APPS.clear();
    }

    private static Map<Long, DynamicObject> table(String entityNumber) {
        EntityMetadataCache.getDataEntityType(entityNumber);
        seed(EntityMetadataCache.appOf(entityNumber));
        return TABLES.computeIfAbsent(entityNumber, k -> new LinkedHashMap<>());
    }

    private static void seed(String app) {
        if (!SEEDED_APPS.add(app)) {
            return;
        }
        try {
            Enumeration<URL> urls = DataStore.class.getClassLoader().getResources("data/" + app + ".json");
            while (urls.hasMoreElements()) {
                JSONObject data = JSONObject.parseObject(Resources.toString(urls.nextElement(), StandardCharsets.UTF_8), Feature.OrderedField);
                data.remove("//");
                data.forEach((entityNumber, rows) -> ((JSONArray) rows).forEach(row ->
                        save(JsonDataReader.read(entityNumber, (JSONObject) row))));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read preset data of app " + app, e);
        }
    }
}
