// Stand-in for a platform field or entry property: its name, column alias, referenced entity,
// whether the save operation requires it, and for an entry the type of its rows.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.metadata.IMetadata;

public class DynamicProperty implements IMetadata {

    private final String name;
    private final String alias;
    private final String refEntity;
    private final boolean must;
    private final DynamicObjectType entryType;

    public DynamicProperty(String name, String alias, String refEntity, boolean must, DynamicObjectType entryType) {
        this.name = name;
        this.alias = alias;
        this.refEntity = refEntity;
        this.must = must;
        this.entryType = entryType;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public String getRefEntity() {
        return refEntity;
    }

    public boolean isMust() {
        return must;
    }

    public DynamicObjectType getEntryType() {
        return entryType;
    }
}
