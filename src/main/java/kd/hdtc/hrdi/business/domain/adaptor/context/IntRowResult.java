/*
 * Pairs one sync row's BizDataSyncDataMappingBo with its outcome: the matched scene, a success
 * flag, an error message and an exception flag. The outcome fields are boxed and stay null until
 * the sync sets them, so a row the sync never reached prints null for each.
 */
package kd.hdtc.hrdi.business.domain.adaptor.context;

import kd.hdtc.hrdi.business.domain.adaptor.bo.BizDataSyncDataMappingBo;
import kd.hdtc.hrdi.common.adaptor.enums.IntSceneEnum;

/**
 * 同步行结果
 */
public class IntRowResult {

    private BizDataSyncDataMappingBo bizDataSyncDataMappingBo;

    // 命中的场景
    private IntSceneEnum sceneType;

    private Boolean success;

    private String errorMsg;

    // 是否异常
    private Boolean exception;

    /**
     * Only the row data is set here; the outcome is filled later through the setters.
     */
    public IntRowResult(BizDataSyncDataMappingBo bizDataSyncDataMappingBo) {
        this.bizDataSyncDataMappingBo = bizDataSyncDataMappingBo;
    }

    public BizDataSyncDataMappingBo getBizDataSyncDataMappingBo() {
        return bizDataSyncDataMappingBo;
    }

    public void setBizDataSyncDataMappingBo(BizDataSyncDataMappingBo bizDataSyncDataMappingBo) {
        this.bizDataSyncDataMappingBo = bizDataSyncDataMappingBo;
    }

    public IntSceneEnum getSceneType() {
        return sceneType;
    }

    public void setSceneType(IntSceneEnum sceneType) {
        this.sceneType = sceneType;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Boolean getException() {
        return exception;
    }

    public void setException(Boolean exception) {
        this.exception = exception;
    }
}
