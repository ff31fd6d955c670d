// Stand-in for the platform's property collection of an entity type: a plain list.
package kd.bos.dataentity.metadata.clr;

import java.util.ArrayList;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class DataEntityPropertyCollection extends ArrayList<DynamicProperty> {

    private static final long serialVersionUID = 1L;
}
