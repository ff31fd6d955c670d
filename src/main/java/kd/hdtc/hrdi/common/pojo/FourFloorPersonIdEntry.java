/*
 * Groups four nullable Long person ids (person, employee, depemp, cmpemp) with plain getters and
 * setters. The same four ids appear on DataMapping. All ids start null and are stored as given.
 */
package kd.hdtc.hrdi.common.pojo;

/**
 * 人员四层id
 */
public class FourFloorPersonIdEntry {

    // 人员id
    private Long personId;

    // 员工id
    private Long employeeId;

    // 任职经历id
    private Long depempId;

    // 企业人员id
    private Long cmpempId;

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public Long getDepempId() {
        return depempId;
    }

    public void setDepempId(Long depempId) {
        this.depempId = depempId;
    }

    public Long getCmpempId() {
        return cmpempId;
    }

    public void setCmpempId(Long cmpempId) {
        this.cmpempId = cmpempId;
    }
}
