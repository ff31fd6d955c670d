// Stand-in for the HR base layer's field change record: a plain bean.
package kd.hr.hbp.business.log;

public class FieldModifyInfo {

    private String fieldName;
    private Object oldValue;
    private Object newValue;

    public FieldModifyInfo(String fieldName, Object oldValue, Object newValue) {
        this.fieldName = fieldName;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public String getFieldName() {
        return fieldName;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }
}
