// Stand-in for the position application's position service: adds, changes, enables and disables
// hbpm_position rows in the store. A row without a name is refused. Answers
// {"success": bool, "data": {position number -> message}} ("data" absent when all succeed).
package kd.hr.hbpm.mservice;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hdtc.hrdbs.common.util.StringUtils;

public class PositionService {

    private static final String ENTITY = "hbpm_position";

    public Map<String, Object> addNewPosition(List<DynamicObject> positions) {
        Map<String, String> errors = new LinkedHashMap<>();
        for (DynamicObject position : positions) {
            if (StringUtils.isEmpty(position.getString("name"))) {
                errors.put(position.getString("number"), "position name is empty");
                continue;
            }
            if (position.get("enable") == null) {
                position.set("enable", "1");
            }
            SaveServiceHelper.save(new DynamicObject[]{position});
        }
        return answer(errors);
    }

    public Map<String, Object> changePosition(List<DynamicObject> positions) {
        Map<String, String> errors = new LinkedHashMap<>();
        for (DynamicObject position : positions) {
            DynamicObject stored = load(position.getLong("id"));
            if (stored == null || StringUtils.isEmpty(position.getString("name"))) {
                errors.put(position.getString("number"), stored == null ? "position does not exist" : "position name is empty");
                continue;
            }
            position.getValueNames().forEach(name -> stored.set(name, position.get(name)));
            SaveServiceHelper.save(new DynamicObject[]{stored});
        }
        return answer(errors);
    }

    public Map<String, Object> enablePosition(List<Long> ids) {
        return setEnable(ids, "1");
    }

    public Map<String, Object> disablePosition(List<Long> ids) {
        return setEnable(ids, "0");
    }

    private Map<String, Object> setEnable(List<Long> ids, String enable) {
        Map<String, String> errors = new LinkedHashMap<>();
        for (Long id : ids) {
            DynamicObject stored = load(id);
            if (stored == null) {
                errors.put(String.valueOf(id), "position does not exist");
                continue;
            }
            stored.set("enable", enable);
            SaveServiceHelper.save(new DynamicObject[]{stored});
        }
        return answer(errors);
    }

    private static DynamicObject load(long id) {
        DynamicObject[] rows = BusinessDataServiceHelper.load(ENTITY, "", new QFilter[]{new QFilter("id", "=", id)});
        return rows.length == 0 ? null : rows[0];
    }

    private static Map<String, Object> answer(Map<String, String> errors) {
        Map<String, Object> result = new HashMap<>(4);
        result.put("success", errors.isEmpty());
        if (!errors.isEmpty()) {
            result.put("data", errors);
        }
        return result;
    }
}
