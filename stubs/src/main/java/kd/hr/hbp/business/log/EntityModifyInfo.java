// Stand-in for the HR base layer's entity change record: a flag ("+" new) and the changed fields.
package kd.hr.hbp.business.log;

import java.util.ArrayList;
import java.util.List;

public class EntityModifyInfo {

    private String flag;
    private final List<FieldModifyInfo> fields = new ArrayList<>();

    public List<FieldModifyInfo> getFields() {
        return fields;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
