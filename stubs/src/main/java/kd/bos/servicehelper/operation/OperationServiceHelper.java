// Stand-in for the platform's operation helper: the operations save (refusing a row without a
// "must" field), delete, enable and disable, answered per row; any other operation fails.
package kd.bos.servicehelper.operation;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.operate.result.OperateErrorInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.datastore.DataStore;
import kd.bos.orm.query.QFilter;

public class OperationServiceHelper {

    /**
     * The option argument is ignored in this stub, and only the "must" check stands in for
     * validation, whereas the platform hands the option's settings to the operation and runs the
     * validators and plug-ins configured for it.
     */
    public static OperationResult executeOperate(String operationKey, String entityNumber, DynamicObject[] dataEntities,
                                                 OperateOption option) {
        OperationResult result = new OperationResult();
        if (!"save".equals(operationKey) && !"delete".equals(operationKey) && !"enable".equals(operationKey)
                && !"disable".equals(operationKey)) {
            result.setSuccess(false);
            result.setMessage("operation " + operationKey + " is not defined for " + entityNumber);
            return result;
        }
        for (DynamicObject row : dataEntities) {
            String error = operate(operationKey, entityNumber, row);
            if (error != null) {
                result.setSuccess(false);
                result.getAllErrorOrValidateInfo().add(new OperateErrorInfo(row.get("id"), error));
            }
        }
        return result;
    }

    private static String operate(String operationKey, String entityNumber, DynamicObject row) {
        if ("save".equals(operationKey)) {
            List<String> missing = EntityMetadataCache.getDataEntityType(entityNumber).getProperties().stream()
                    .filter(p -> p.isMust() && (row.get(p.getName()) == null || "".equals(row.get(p.getName()))))
                    .map(p -> p.getName()).collect(Collectors.toList());
            if (!missing.isEmpty()) {
                return "required field " + String.join(", ", missing) + " is empty";
            }
            DataStore.save(row);
            return null;
        }
        QFilter idFilter = new QFilter("id", "=", row.get("id"));
        if ("delete".equals(operationKey)) {
            return DataStore.delete(entityNumber, new QFilter[]{idFilter}) == 0 ? "row " + row.get("id") + " does not exist" : null;
        }
        DynamicObject[] stored = DataStore.load(entityNumber, new QFilter[]{idFilter});
        if (stored.length == 0) {
            return "row " + row.get("id") + " does not exist";
        }
        stored[0].set("enable", "enable".equals(operationKey) ? "1" : "0");
        DataStore.save(stored[0]);
        return null;
    }
}
