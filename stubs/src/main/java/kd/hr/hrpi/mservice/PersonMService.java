// Stand-in for the person files application's (hrpi) person service, reached through MSServiceHelper:
// adds persons (person, certificate and contact parts, employee, company employee and employee record
// rows; reusing "oldperson" when given), saves person info, employment and org relations, in the store.
// Every write is the platform save, so a person without a name is refused; errors are keyed by the
// employee number. Saves person-attached versions and deletes them by boid.
package kd.hr.hrpi.mservice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.id.ID;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hdtc.hrdbs.common.constants.QFilterConstants;
import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;

@SuppressWarnings("unchecked")
public class PersonMService {

    /** Creates each person with the ids it is given; answers errorInfoMsg and resultFourPerson (old = given ids). */
    public Map<String, Object> addNewPerson(List<Map<String, Object>> params) {
        List<Map<String, Object>> errors = new ArrayList<>();
        List<Map<String, Long>> fourPerson = new ArrayList<>();
        for (Map<String, Object> param : params) {
            Map<String, Object> baseInfo = (Map<String, Object>) param.get("baseinfo");
            Long oldPerson = (Long) param.get("oldperson");
            long person = oldPerson != null ? oldPerson : id(param.get("person"));
            if (!write("hrpi_person", person, param, param.get("number"), errors)) {
                continue;
            }
            writeParts(person, param);
            long employee = id(baseInfo.get("employee"));
            long cmpemp = id(baseInfo.get("cmpemp"));
            long depemp = id(baseInfo.get("depemp"));
            long firstDepemp = depemp;
            Map<String, Object> values = new HashMap<>(baseInfo);
            values.put("person", person);
            values.put("number", param.get("number"));
            write("hrpi_employee", employee, values, null, null);
            values.put("employee", employee);
            write("hrpi_cmpemp", cmpemp, values, null, null);
            for (Map<String, Object> rel : (List<Map<String, Object>>) baseInfo.get("empposorgrels")) {
                Map<String, Object> relValues = new HashMap<>(rel);
                relValues.put("person", person);
                relValues.put("employee", employee);
                relValues.put("cmpemp", cmpemp);
                write("hrpi_depemp", depemp, relValues, null, null);
                depemp = ID.genLongId();
            }
            Map<String, Long> ids = new HashMap<>();
            ids.put("newPersonId", person);
            ids.put("oldPersonId", (Long) param.get("person"));
            ids.put("newEmpId", employee);
            ids.put("oldEmpId", (Long) baseInfo.get("employee"));
            ids.put("newCmpEmpId", cmpemp);
            ids.put("oldCmpEmpId", (Long) baseInfo.get("cmpemp"));
            ids.put("newDepEmpId", firstDepemp);
            ids.put("oldDepEmpId", (Long) baseInfo.get("depemp"));
            fourPerson.add(ids);
        }
        Map<String, Object> result = answer(errors);
        result.put("resultFourPerson", fourPerson);
        return result;
    }

    /** Updates the person ("person" id) and the parts its parameters carry. */
    public Map<String, Object> savePersonInfo(List<Map<String, Object>> params) {
        List<Map<String, Object>> errors = new ArrayList<>();
        for (Map<String, Object> param : params) {
            if (find("hrpi_person", "id", param.get("person"), param.get("number"), errors) != null
                    && write("hrpi_person", param.get("person"), param, param.get("number"), errors)) {
                writeParts((Long) param.get("person"), param);
            }
        }
        return answer(errors);
    }

    /** Updates the employee ("employee" id) with the employment relation fields. */
    public Map<String, Object> saveEmpentrels(List<Map<String, Object>> params) {
        List<Map<String, Object>> errors = new ArrayList<>();
        for (Map<String, Object> param : params) {
            if (find("hrpi_employee", "id", param.get("employee"), param.get("number"), errors) != null) {
                write("hrpi_employee", param.get("employee"), param, param.get("number"), errors);
            }
        }
        return answer(errors);
    }

    /** Writes the employee record "depemp" (a new one when it does not exist) of the employee with that number and its company employment. */
    public Map<String, Object> saveEmpOrgrels(List<Map<String, Object>> params) {
        List<Map<String, Object>> errors = new ArrayList<>();
        for (Map<String, Object> param : params) {
            DynamicObject employee = find("hrpi_employee", "number", param.get("number"), param.get("number"), errors);
            if (employee != null) {
                Map<String, Object> values = new HashMap<>(param);
                values.put("person", employee.get("person"));
                values.put("employee", employee.get("id"));
                // the company employment of that employee
                Stream.of(BusinessDataServiceHelper.load("hrpi_cmpemp", "id", new QFilter[]{new QFilter("employee", "=", employee.get("id"))}))
                        .findFirst().ifPresent(cmpemp -> values.put("cmpemp", cmpemp.get("id")));
                write("hrpi_depemp", id(param.get("depemp")), values, param.get("number"), errors);
            }
        }
        return answer(errors);
    }

    /** Saves each of the "hisDyns" as the current version of its boid (its id for a new row); errors keyed by boid. */
    public Map<String, Object> saveBatch(Map<String, Object> param) {
        List<Map<String, Object>> errors = new ArrayList<>();
        for (Map<String, Object> data : (List<Map<String, Object>>) param.get("data")) {
            for (DynamicObject row : (DynamicObjectCollection) data.get("hisDyns")) {
                if (row.getLong("boid") == 0L) {
                    row.set("boid", row.get("id"));
                }
                DynamicObject[] versions = BusinessDataServiceHelper.load(row.getDataEntityType().getName(), "",
                        new QFilter[]{new QFilter("boid", "=", row.get("boid")), QFilterConstants.Q_CURRENTVERSION});
                row.set("iscurrentversion", "1");
                if (save(row, row.get("boid"), errors)) {
                    Stream.of(versions).forEach(version -> version.set("iscurrentversion", "0"));
                    SaveServiceHelper.save(versions);
                }
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("success", errors.isEmpty());
        result.put("errInfos", Collections.singletonList(Collections.singletonMap("errorDatas", errors)));
        return result;
    }

    /** Deletes every version of the rows in "boIdList". */
    public Map<String, Object> deleteBatch(Map<String, Object> param) {
        for (Map<String, Object> data : (List<Map<String, Object>>) param.get("data")) {
            DeleteServiceHelper.delete((String) data.get("entityNumber"), new QFilter[]{new QFilter("boid", "in", data.get("boIdList"))});
        }
        return Collections.singletonMap("success", true);
    }

    // contact, region, time-sequential and certificate parts of a person, one row each per person
    private static void writeParts(long person, Map<String, Object> param) {
        String[][] parts = {{"hrpi_percontact", "percontact"}, {"hrpi_perregion", "perregion"},
                {"hrpi_pertsprop", "pertsprop"}, {"hrpi_percre", "pernontsprop"}};
        for (String[] part : parts) {
            Map<String, Object> values = new HashMap<>((Map<String, Object>) param.get(part[1]));
            if (MetadataUtils.getFieldNumberList(part[0]).stream().noneMatch(field -> values.get(field) != null)) {
                continue;
            }
            values.put("person", person);
            DynamicObject[] rows = BusinessDataServiceHelper.load(part[0], "id", new QFilter[]{new QFilter("person", "=", person)});
            write(part[0], rows.length > 0 ? rows[0].get("id") : ID.genLongId(), values, null, null);
        }
    }

    /** Saves the row with that id (a new one when none) with the non-null values carried for the entity's fields. */
    private static boolean write(String entity, Object id, Map<String, Object> values, Object errorKey, List<Map<String, Object>> errors) {
        DynamicObject[] rows = BusinessDataServiceHelper.load(entity, "", new QFilter[]{new QFilter("id", "=", id)});
        DynamicObject row = rows.length > 0 ? rows[0] : BusinessDataServiceHelper.newDynamicObject(entity);
        row.set("id", id);
        MetadataUtils.getFieldNumberList(entity).stream().filter(field -> values.get(field) != null).forEach(field -> row.set(field, values.get(field)));
        return save(row, errorKey, errors);
    }

    /** The platform save of one row; a refusal is added to errors under errorKey. */
    private static boolean save(DynamicObject row, Object errorKey, List<Map<String, Object>> errors) {
        OperationResult result = OperationServiceHelper.executeOperate("save", row.getDataEntityType().getName(),
                new DynamicObject[]{row}, OperateOption.create());
        if (!result.isSuccess() && errors != null) {
            errors.add(error(errorKey, result.getAllErrorOrValidateInfo().get(0).getMessage()));
        }
        return result.isSuccess();
    }

    private static Map<String, Object> error(Object id, String message) {
        Map<String, Object> error = new HashMap<>();
        error.put("id", id);
        error.put("errMsg", message);
        return error;
    }

    private static DynamicObject find(String entity, String field, Object value, Object errorKey, List<Map<String, Object>> errors) {
        DynamicObject[] rows = BusinessDataServiceHelper.load(entity, "", new QFilter[]{new QFilter(field, "=", value)});
        if (rows.length == 0) {
            errors.add(error(errorKey, entity + " with " + field + " " + value + " does not exist"));
            return null;
        }
        return rows[0];
    }

    private static long id(Object id) {
        return id == null ? ID.genLongId() : (Long) id;
    }

    private static Map<String, Object> answer(List<Map<String, Object>> errors) {
        Map<String, Object> result = new HashMap<>();
        result.put("success", errors.isEmpty());
        result.put("errorInfoMsg", errors);
        return result;
    }
}
