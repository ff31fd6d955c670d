/*
 * Feeds the events of a sample file to HostExample.event and checks two things. The first is the
 * hrdi_msgrecordlog rows, one per event and relation, each with the event id, the relation, the
 * status, the comma-joined numbers and names, and the error. The second is the exact text of every
 * ISC delivery, in order. reset clears the static SENT list because it would otherwise keep
 * entries from earlier tests.
 */
package kd.hdtc.hrdi.adaptor.outbound.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import example.HostExample;
import kd.bos.orm.datastore.DataStore;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.isc.iscb.IscFlowService;

class IntCommonEventServicePluginTest {

    @BeforeEach
    void reset() {
        DataStore.reset();
        IscFlowService.SENT.clear();
    }

    @Test
    void eventsAreLoggedPerRelationAndDelivered() throws Exception {
        JSONObject file = HostExample.load("example/event.json");
        HostExample.event(file);
        // The logs are not sorted, so the assertion depends on the order in which the store
        // returns them.
        List<String> logs = Stream.of(BusinessDataServiceHelper.load("hrdi_msgrecordlog", "", null))
                .map(log -> String.join("|", log.getString("eventid"), log.getString("intrelation.number"), log.getString("operatestatus"),
                        log.getString("numbers"), log.getString("names"), String.valueOf(log.getString("errorinfo"))))
                .collect(Collectors.toList());
        // Event 9001 is logged once for each of its two relations: OA succeeds, and ERP fails with
        // the ISC refusal text. Event 9003 has empty numbers and names.
        assertEquals("[9001|REL-EVT-ORG-OA|1|ORG-HQ,ORG-S|Head office,Sales|null, "
                + "9001|REL-EVT-ORG-ERP|2|ORG-HQ,ORG-S|Head office,Sales|ISC refused: no interface given for system ERP, "
                + "9002|REL-EVT-PER-OA|1|EMP-001|Li Lei|null, 9003|REL-EVT-PER-OA|1|||null]", logs.toString());
        // Only successful logs are delivered, so ERP does not appear. The delete event for 5002 is
        // sent with its business key but no data key.
        assertEquals("[ISC -> OA/oa_org_event: {\"entitynumber\":\"haos_adminorgdetail\",\"operation\":\"save\",\"businesskeys\":[\"10011\",\"10021\"],"
                + "\"data\":[{\"code\":\"ORG-HQ\",\"title\":\"Head office\"},{\"code\":\"ORG-S\",\"title\":\"Sales\",\"parentId\":1001}]}, "
                + "ISC -> OA/oa_person_event: {\"entitynumber\":\"hrpi_person\",\"operation\":\"save\",\"businesskeys\":[\"5001\"],\"data\":[{\"code\":\"EMP-001\",\"name\":\"Li Lei\"}]}, "
                + "ISC -> OA/oa_person_event: {\"entitynumber\":\"hrpi_person\",\"operation\":\"delete\",\"businesskeys\":[\"5002\"]}]",
                IscFlowService.SENT.toString());
    }
}
