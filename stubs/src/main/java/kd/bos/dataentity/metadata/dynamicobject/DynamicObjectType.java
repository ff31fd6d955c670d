// Stand-in for the platform's entity type of a DynamicObject: a name and its properties.
// A type with no declared properties is open: its objects take any value name.
package kd.bos.dataentity.metadata.dynamicobject;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IMetadata;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;

public class DynamicObjectType implements IMetadata {

    private final String name;
    private final DataEntityPropertyCollection properties = new DataEntityPropertyCollection();
    private final Map<String, DynamicProperty> propertyMap = new LinkedHashMap<>();

    public DynamicObjectType(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public DataEntityPropertyCollection getProperties() {
        return properties;
    }

    public DynamicProperty getProperty(String propertyName) {
        return propertyMap.get(propertyName);
    }

    public void addProperty(DynamicProperty property) {
        properties.add(property);
        propertyMap.put(property.getName(), property);
    }
}
