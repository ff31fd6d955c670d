// Stand-in for the platform's main entity metadata: the entity type, whether it is a
// history-model entity, and its head fields by name.
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class MainEntityType extends DynamicObjectType {

    private final boolean his;

    public MainEntityType(String name, boolean his) {
        super(name);
        this.his = his;
    }

    public boolean isHis() {
        return his;
    }

    public Map<String, DynamicProperty> getAllFields() {
        Map<String, DynamicProperty> fields = new LinkedHashMap<>();
        getProperties().stream().filter(p -> p.getEntryType() == null).forEach(p -> fields.put(p.getName(), p));
        return fields;
    }
}
