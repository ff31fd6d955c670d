// Stand-in for the platform's save helper: writes the rows into the in-memory store, unchecked.
package kd.bos.servicehelper.operation;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.datastore.DataStore;

public class SaveServiceHelper {

    public static Object[] save(DynamicObject[] dataEntities) {
        return Arrays.stream(dataEntities).map(DataStore::save).toArray();
    }
}
