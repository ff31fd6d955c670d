/*
 * Runs the person message sample through OrgPositionMessageTest.run and checks the logged
 * contents. Each table row on its own produces one content entry, and deleted rows are flagged
 * with "delete":true. Only the DataStore is reset here: SENT is never cleared, because this test
 * does not read it.
 */
package kd.hdtc.hrdi.adaptor.outbound;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.orm.datastore.DataStore;
import kd.bos.servicehelper.BusinessDataServiceHelper;

class PersonMessageTest {

    @BeforeEach
    void reset() {
        DataStore.reset();
    }

    @Test
    void personTablesGiveOneEntryAndAttachedRowsAndDeletionsAreFlagged() throws Exception {
        OrgPositionMessageTest.run("example/person-message.json");
        // Each log becomes its message number, its status and its content, and the list is sorted
        // as text. For the two MSG-PER-CHANGE entries, "entitynumber" sorts before "variationtype"
        // because 'e' comes before 'v', which is why the address entry is first.
        List<String> contents = Stream.of(BusinessDataServiceHelper.load("hrdi_msgrecordlog", "", null))
                .map(log -> log.getString("msgnumber") + " " + log.getString("operatestatus") + " " + log.getString("msgcontent"))
                .sorted().collect(Collectors.toList());
        assertEquals(4, contents.size());
        // An attached-table change carries its entity number, its row ids and one data object per
        // row.
        assertEquals("MSG-PER-CHANGE 1 {\"caller\":\"hspm\",\"delete\":false,\"entitynumber\":\"hrpi_peraddress\",\"ids\":[5401],"
                + "\"data\":[{\"address\":\"1 Main Street\"}]}", contents.get(0));
        // A change to the person tables gives a single entry that holds the variation type and the
        // ids of the person, employee, depemp and cmpemp, with a single data object.
        assertEquals("MSG-PER-CHANGE 1 {\"caller\":\"hspm\",\"delete\":false,\"variationtype\":\"1010\",\"hrpi_person\":5001,"
                + "\"hrpi_employee\":5101,\"hrpi_depemp\":5301,\"hrpi_cmpemp\":5201,"
                + "\"data\":{\"code\":\"EMP-001\",\"name\":\"Li Lei\",\"empNo\":\"E-001\",\"position\":\"Sales manager\"}}", contents.get(1));
        // A deleted attached row keeps its id but has an empty data list.
        assertEquals("MSG-PER-DELETE 1 {\"caller\":\"hspm\",\"delete\":true,\"entitynumber\":\"hrpi_peraddress\",\"ids\":[5402],\"data\":[]}",
                contents.get(2));
        assertEquals("MSG-PER-DELETE 1 {\"caller\":\"hspm\",\"delete\":true,\"variationtype\":\"1020\",\"hrpi_person\":5002,"
                + "\"hrpi_employee\":5102,\"hrpi_depemp\":5302,\"hrpi_cmpemp\":5202,\"data\":{\"code\":\"EMP-002\"}}", contents.get(3));
    }
}
