// Stand-in for the platform's delete helper: removes the matching rows from the in-memory store.
package kd.bos.servicehelper.operation;

import kd.bos.orm.datastore.DataStore;
import kd.bos.orm.query.QFilter;

public class DeleteServiceHelper {

    public static int delete(String entityName, QFilter[] filters) {
        return DataStore.delete(entityName, filters);
    }
}
