/*
 * Drives outbound message handling. HostExample.message processes the messages of a file; each
 * attempt is logged in hrdi_msgrecordlog, and each delivery is appended to the static
 * IscFlowService.SENT list. Because SENT is static it would carry entries over from earlier tests,
 * so reset clears it along with the DataStore. run is shared with PersonMessageTest, and logs
 * indexes the log rows by message number and relation number.
 */
package kd.hdtc.hrdi.adaptor.outbound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import example.HostExample;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.datastore.DataStore;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.isc.iscb.IscFlowService;

class OrgPositionMessageTest {

    @BeforeEach
    void reset() {
        DataStore.reset();
        IscFlowService.SENT.clear();
    }

    /**
     * Loads the file, runs its messages and returns the file so that callers can read it
     * afterwards.
     */
    static JSONObject run(String path) throws Exception {
        JSONObject file = HostExample.load(path);
        HostExample.message(file);
        return file;
    }

    /** Logs by message number and relation number. */
    static Map<String, DynamicObject> logs() {
        // Collectors.toMap throws on a duplicate key, so two logs for the same message and
        // relation would fail the test before any assertion runs.
        return Stream.of(BusinessDataServiceHelper.load("hrdi_msgrecordlog", "", null)).collect(Collectors.toMap(
                log -> log.getString("msgnumber") + "/" + log.getString("intrelation.number"), log -> log));
    }

    @Test
    void orgScenesAndPositionAreLoggedAndDelivered() throws Exception {
        run("example/org-message.json");
        Map<String, DynamicObject> logs = logs();
        assertEquals(7, logs.size());
        // The regex fixes the order of the three organisations in the merge content, ORG-SN, then
        // ORG-SS, then "ORG-S", where the quotes match ORG-S exactly.
        assertTrue(logs.get("MSG-MERGE/REL-ORG-OA").getString("msgcontent").matches(".*ORG-SN.*ORG-SS.*\"ORG-S\".*"));
        assertTrue(logs.get("MSG-SPLIT/REL-ORG-OA").getString("msgcontent").matches(".*ORG-RD\".*ORG-RDP.*ORG-RDA.*"));
        // only the effective version's org, as its current version
        assertEquals("{\"entitynumber\":\"haos_adminorgdetail\",\"data\":[{\"code\":\"ORG-FIN\",\"title\":\"Finance and tax\",\"parentId\":1001,\"active\":\"1\"}]}",
                logs.get("MSG-MODIFY/REL-ORG-OA").getString("msgcontent"));
        assertTrue(logs.get("MSG-CHANGE/REL-ORG-OA").getString("msgcontent").contains("Human resources"));
        assertTrue(logs.get("MSG-ENABLE/REL-ORG-OA").getString("msgcontent").contains("Sales north"));
        // Operate status "1" marks a delivered message and "2" a failed one, as the next
        // assertions show for the REL-POS-HR relation.
        assertEquals("1", logs.get("MSG-POS/REL-POS-OA").getString("operatestatus"));
        DynamicObject failed = logs.get("MSG-POS/REL-POS-HR");
        assertEquals("2", failed.getString("operatestatus"));
        assertTrue(failed.getString("errorinfo").contains("no interface"));
        // Of the seven logs, only the failed REL-POS-HR one was not sent, so 7 - 1 = 6 deliveries.
        assertEquals(6, IscFlowService.SENT.size());
        // Index 4 is the fifth delivery, so this check also depends on the order in which messages
        // were sent.
        assertTrue(IscFlowService.SENT.get(4).startsWith("ISC -> OA/oa_pos_sync: {\"entitynumber\":\"hbpm_position_api\""));
    }

    @Test
    void notEffectivePositionIsNotSent() throws Exception {
        // Seeds only one enabled relation, which links message subscription MS-POS to the
        // hbpm_position_api entity.
        HostExample.seed(JSON.parseObject("{\"data\": {\"hrdi_intrelation\": [{\"number\": \"REL\", \"entityobj\": \"hbpm_position_api\","
                + " \"msgsubno\": \"MS-POS\", \"inttype\": \"1\", \"enable\": \"1\", \"sourcesys\": \"OA\", \"iscflow\": \"pos\"}]}}"));
        // The position in the message has data status "0", and the test expects no log to be
        // written for it.
        HostExample.message(JSON.parseObject("{\"messages\": [{\"msgsubno\": \"MS-POS\", \"number\": \"M\", \"content\": {\"boid\": 2001, \"datastatus\": \"0\"}}]}"));
        assertTrue(logs().isEmpty());
    }

    @Test
    void realTimeSwitchOffStopsEverything() throws Exception {
        // The sample is expected to neither log nor deliver anything.
        run("example/realtime-off.json");
        assertTrue(logs().isEmpty());
        assertTrue(IscFlowService.SENT.isEmpty());
    }
}
