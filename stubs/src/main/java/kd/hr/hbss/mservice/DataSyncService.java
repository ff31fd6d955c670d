// Stand-in for a business application's (hbss) data service called by CommonMServiceAdaptor: applies
// op types 1 new, 2 enable, 3 disable, 4 modify, 5 delete to the rows through the platform operations
// and answers an HRMServiceResult: success, or returnData = row id -> message of each refused row
// (a message for the whole call when the operation fails as a whole).
package kd.hr.hbss.mservice;

import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hr.hbp.common.mservice.HRMServiceResult;

public class DataSyncService {

    private static final Map<String, String> OPERATIONS = ImmutableMap.of(
            "1", "save", "2", "enable", "3", "disable", "4", "save", "5", "delete");

    public HRMServiceResult syncData(List<DynamicObject> dataList, String opType, Map<String, Object> extParam) {
        OperationResult opResult = OperationServiceHelper.executeOperate(OPERATIONS.get(opType),
                dataList.get(0).getDataEntityType().getName(), dataList.toArray(new DynamicObject[0]), OperateOption.create());
        if (opResult.isSuccess()) {
            return HRMServiceResult.success();
        }
        HRMServiceResult result = new HRMServiceResult();
        result.setReturnCode("fail");
        result.setMessage(opResult.getMessage());
        Map<Object, String> errors = new HashMap<>(16);
        opResult.getAllErrorOrValidateInfo().forEach(info -> errors.put(info.getPkValue(), info.getMessage()));
        result.setReturnData(errors);
        return result;
    }
}
