/*
 * Runs the common microservice example file through CommonOpAdaptorTest's helpers and checks each
 * row's scene and outcome. It then checks what was stored: the deleted row is gone, enable values
 * follow the ENABLE and DISABLE scenes, and the changed row carries its new name, description and
 * level entries.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import example.HostExample;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.datastore.DataStore;

class CommonMServiceAdaptorTest {

    @BeforeEach
    void setUp() {
        DataStore.reset();
    }

    @Test
    void syncsEachSceneThroughTheAppService() throws Exception {
        Map<String, String> results = CommonOpAdaptorTest.results(HostExample.load("example/commonmservice.json"));
        assertEquals("{C01=ENABLE true , C02=CHANGE true , C03=DELETE true , C04=NEW true , C05=DISABLE true , "
                + "C06=CHANGE false required field name is empty, T01=CHANGE true }", results.toString());
        Map<String, DynamicObject> rows = CommonOpAdaptorTest.stored();
        // C03 is missing because its DELETE succeeded. C06 is still stored with name Chemist,
        // because its change failed the required-name check.
        assertEquals("[C01, C02, C04, C05, C06, T01]", rows.keySet().toString());
        assertEquals("1", rows.get("C01").getString("enable"));
        assertEquals("0", rows.get("C05").getString("enable"));
        assertEquals("Chemist", rows.get("C06").getString("name"));
        DynamicObject changed = rows.get("C02");
        assertEquals("Software engineer set in HR", changed.getString("name") + " " + changed.getString("description"));
        // levelentry is compared as a whole string, so entry order, ids and which entries carry a
        // remark all count.
        assertEquals("[{id=2001, level=associate, remark=set in HR}, {id=2005, level=principal}]",
                changed.getDynamicObjectCollection("levelentry").toString());
    }
}
