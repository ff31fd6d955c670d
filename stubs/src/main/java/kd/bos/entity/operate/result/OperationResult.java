// Stand-in for the platform's operation result: success, a message for the whole call
// and the per-row errors.
package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.List;

public class OperationResult {

    private boolean success = true;
    private String message;
    private final List<OperateErrorInfo> allErrorOrValidateInfo = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<OperateErrorInfo> getAllErrorOrValidateInfo() {
        return allErrorOrValidateInfo;
    }
}
