// Stand-in for the HR base layer's microservice result: a plain bean.
package kd.hr.hbp.common.mservice;

public class HRMServiceResult {

    private boolean success;
    private String message;
    private Object returnData;
    private String returnCode;

    public static HRMServiceResult success() {
        HRMServiceResult result = new HRMServiceResult();
        result.setSuccess(true);
        result.setReturnCode("success");
        return result;
    }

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

    public Object getReturnData() {
        return returnData;
    }

    public void setReturnData(Object returnData) {
        this.returnData = returnData;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }
}
