/*
 * Runs the person sample through inbound and checks the per-row results in the order they are
 * returned, then queries several person tables to check what was created, changed and re-employed.
 * The stored helper turns a filtered load into one sorted, comma-joined string, so every assertion
 * compares plain text.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.person;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import example.HostExample;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.datastore.DataStore;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

class PersonAdaptorTest {

    @BeforeEach
    void setUp() {
        DataStore.reset();
    }

    /**
     * Loads the rows of entity whose field equals value and turns each row into the listed fields
     * joined by spaces. The rows are then sorted and joined with ", ", so a query that matches
     * nothing gives "", which the final assertion relies on.
     */
    private static String stored(String entity, String field, Object value, String fields) {
        return Stream.of(BusinessDataServiceHelper.load(entity, "", new QFilter[]{new QFilter(field, "=", value)}))
                .map(row -> Stream.of(fields.split(",")).map(row::getString).collect(Collectors.joining(" ")))
                .sorted().collect(Collectors.joining(", "));
    }

    @Test
    void createsChangesAndReEmploysPersons() throws Exception {
        JSONObject file = HostExample.load("example/person.json");
        // The results are joined in list order without sorting, so the assertion also fixes the
        // order inbound returns the rows, for example 1025 ahead of 1024.
        String results = HostExample.inbound(file).stream().map(row -> row.getBizDataSyncDataMappingBo().getBizDynamicObject().getString("id")
                + " " + row.getSceneType() + " " + row.getSuccess() + " " + row.getErrorMsg()).collect(Collectors.joining(", "));
        assertEquals("1014 NEW true , 1025 NEW true , 1024 NEW true , 1004 CHANGE true , 1054 NEW true , 1084 NEW true , "
                + "1064 NEW false required field name is empty", results);
        // E003: the primary row creates the person, the other one is written as an org relation change
        assertEquals("1024 503 true 1023, 1025 504 false 1023", stored("hrpi_depemp", "employee", 1022L, "id,position,isprimary,cmpemp"));
        // E001 changed, E005 re-employs the E001 person found by certificate
        assertEquals("1002 E001 2023-12-31, 1052 E005 2999", stored("hrpi_employee", "person", 1001L, "id,number,enddate").replace("Tue Dec 31 00:00:00 UTC ", ""));
        assertEquals("13900000001", stored("hrpi_percontact", "person", 1001L, "phone"));
        // The data mapping row for source key S005 links person 1001 to the new employee 1052,
        // depemp 1054 and cmpemp 1053.
        assertEquals("1001 1052 1054 1053", stored("hrdi_persondatamapping", "hrdisourcesyskey", "S005", "personid,employeeid,depempid,cmpempid"));
        // E007 re-employs the E004 person found by another certificate type; its old ids have no data mapping row
        assertEquals("1072 E004, 1082 E007", stored("hrpi_employee", "person", 1071L, "id,number"));
        // No hrpi_employee row has number E006, so stored returns "".
        assertEquals("", stored("hrpi_employee", "number", "E006", "id"));
    }
}
