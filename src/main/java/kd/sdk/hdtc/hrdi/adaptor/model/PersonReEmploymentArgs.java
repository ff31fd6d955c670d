/*
 * Carries the input for re-employing a person: the credential type id and number, the old and new
 * work numbers, and a source-system key. It has plain getters and setters and no checks. Every
 * field starts null. The credential type is held only as an id, not as a platform object.
 */
package kd.sdk.hdtc.hrdi.adaptor.model;

/**
 * 人员复职参数
 */
public class PersonReEmploymentArgs {

    // 证件类型id
    private Long credentialsTypeId;

    // 证件号码
    private String credentialsNumber;

    // 老工号
    private String oldNumber;

    // 源系统数据key
    private String sourceSysKey;

    // 工号
    private String number;

    public Long getCredentialsTypeId() {
        return credentialsTypeId;
    }

    public void setCredentialsTypeId(Long credentialsTypeId) {
        this.credentialsTypeId = credentialsTypeId;
    }

    public String getCredentialsNumber() {
        return credentialsNumber;
    }

    public void setCredentialsNumber(String credentialsNumber) {
        this.credentialsNumber = credentialsNumber;
    }

    public String getOldNumber() {
        return oldNumber;
    }

    public void setOldNumber(String oldNumber) {
        this.oldNumber = oldNumber;
    }

    public String getSourceSysKey() {
        return sourceSysKey;
    }

    public void setSourceSysKey(String sourceSysKey) {
        this.sourceSysKey = sourceSysKey;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
