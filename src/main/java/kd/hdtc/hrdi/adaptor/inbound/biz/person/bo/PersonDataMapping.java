/*
 * Pairs four current ids (person, employee, depemp, cmpemp) with their four old counterparts.
 * getOldPersonKey joins the four old ids into a single string key.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.person.bo;

public class PersonDataMapping {
    private Long personId;

    private Long employeeId;

    private Long depempId;

    private Long cmpempId;

    private Long oldPersonId;

    private Long oldEmployeeId;

    private Long oldDepempId;

    private Long oldCmpempId;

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

    public Long getOldPersonId() {
        return oldPersonId;
    }

    public void setOldPersonId(Long oldPersonId) {
        this.oldPersonId = oldPersonId;
    }

    public Long getOldEmployeeId() {
        return oldEmployeeId;
    }

    public void setOldEmployeeId(Long oldEmployeeId) {
        this.oldEmployeeId = oldEmployeeId;
    }

    public Long getOldDepempId() {
        return oldDepempId;
    }

    public void setOldDepempId(Long oldDepempId) {
        this.oldDepempId = oldDepempId;
    }

    public Long getOldCmpempId() {
        return oldCmpempId;
    }

    public void setOldCmpempId(Long oldCmpempId) {
        this.oldCmpempId = oldCmpempId;
    }

    /**
     * String.valueOf on the first id makes every following + a string concatenation; without it
     * the first two Long values would be added as numbers. No separator is placed between the
     * parts, so old ids 1, 2, 3, 4 give "1234", and a null id appears as "null".
     */
    public String getOldPersonKey() {
        return String.valueOf(this.getOldPersonId()) + this.getOldEmployeeId() + this.getOldDepempId() + this.getOldCmpempId();
    }
}
