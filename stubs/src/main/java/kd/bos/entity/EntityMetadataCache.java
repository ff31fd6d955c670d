// Stand-in for the platform's metadata cache. Entities are read from the class-path resources
// metadata/<app>.json (every copy), where <app> is the entity number before its first "_".
// Per entity: "his" (history model: adds boid, iscurrentversion, datastatus), "fields" and
// "entries" (name -> {"fields": ...}); a field may say "ref", "alias" ("" = not stored) and "must".
// A top-level "//" key is a comment.
package kd.bos.entity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.google.common.io.Resources;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class EntityMetadataCache {

    private static final Map<String, MainEntityType> TYPES = new ConcurrentHashMap<>();
    private static final Set<String> LOADED_APPS = new HashSet<>();

    public static MainEntityType getDataEntityType(String entityNumber) {
        MainEntityType type = findDataEntityType(entityNumber);
        if (type == null) {
            throw new IllegalArgumentException("no metadata for entity " + entityNumber);
        }
        return type;
    }

    /** The entity's metadata, or null when no metadata file declares it. */
    public static MainEntityType findDataEntityType(String entityNumber) {
        loadApp(appOf(entityNumber));
        return TYPES.get(entityNumber);
    }

    public static String appOf(String entityNumber) {
        int index = entityNumber.indexOf('_');
        return index < 0 ? entityNumber : entityNumber.substring(0, index);
    }

    private static synchronized void loadApp(String app) {
        if (!LOADED_APPS.add(app)) {
            return;
        }
        try {
            Enumeration<URL> urls = EntityMetadataCache.class.getClassLoader().getResources("metadata/" + app + ".json");
            while (urls.hasMoreElements()) {
                JSONObject entities = JSONObject.parseObject(Resources.toString(urls.nextElement(), StandardCharsets.UTF_8), Feature.OrderedField);
                entities.remove("//");
                entities.forEach((name, def) -> TYPES.put(name, toType(name, (JSONObject) def)));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read metadata of app " + app, e);
        }
    }

    private static MainEntityType toType(String name, JSONObject def) {
        boolean his = def.getBooleanValue("his");
        MainEntityType type = new MainEntityType(name, his);
        type.addProperty(new DynamicProperty("id", "fid", null, false, null));
        if (his) {
            type.addProperty(new DynamicProperty("boid", "fboid", null, false, null));
            type.addProperty(new DynamicProperty("iscurrentversion", "fiscurrentversion", null, false, null));
            type.addProperty(new DynamicProperty("datastatus", "fdatastatus", null, false, null));
        }
        addFields(type, def.getJSONObject("fields"));
        JSONObject entries = def.getJSONObject("entries");
        if (entries != null) {
            entries.forEach((entryName, entryDef) -> {
                DynamicObjectType entryType = new DynamicObjectType(entryName);
                entryType.addProperty(new DynamicProperty("id", "fentryid", null, false, null));
                addFields(entryType, ((JSONObject) entryDef).getJSONObject("fields"));
                type.addProperty(new DynamicProperty(entryName, entryName, null, false, entryType));
            });
        }
        return type;
    }

    private static void addFields(DynamicObjectType type, JSONObject fields) {
        if (fields == null) {
            return;
        }
        fields.forEach((field, fieldDef) -> {
            JSONObject f = (JSONObject) fieldDef;
            String alias = f.containsKey("alias") ? f.getString("alias") : "f" + field;
            type.addProperty(new DynamicProperty(field, alias, f.getString("ref"), f.getBooleanValue("must"), null));
        });
    }
}
