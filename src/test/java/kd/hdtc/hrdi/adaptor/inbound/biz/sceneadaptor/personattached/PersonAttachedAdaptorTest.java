/*
 * Runs the address sample through inbound and checks the per-row results in the order they are
 * returned. It then lists every stored hrpi_peraddress version as its boid, its current-version
 * flag and its address, sorted as text.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.personattached;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import example.HostExample;
import kd.bos.orm.datastore.DataStore;
import kd.bos.servicehelper.BusinessDataServiceHelper;

class PersonAttachedAdaptorTest {

    @BeforeEach
    void setUp() {
        DataStore.reset();
    }

    @Test
    void createsChangesAndDeletesAddresses() throws Exception {
        JSONObject file = HostExample.load("example/personattached.json");
        String results = HostExample.inbound(file).stream().map(row -> row.getBizDataSyncDataMappingBo().getBizDynamicObject().getString("id")
                + " " + row.getSceneType() + " " + row.getSuccess() + " " + row.getErrorMsg()).collect(Collectors.joining(", "));
        // the refused new row stays failed after the later scenes
        assertEquals("3003 NEW true , 3001 CHANGE true , 3002 DELETE true , 3004 NEW false required field address is empty", results);
        // boid, current version flag and address of each stored version
        String versions = Stream.of(BusinessDataServiceHelper.load("hrpi_peraddress", "", null))
                .map(row -> row.getString("boid") + " " + row.getString("iscurrentversion") + " " + row.getString("address"))
                .sorted().collect(Collectors.joining(", "));
        // Boid 3001 keeps its old version with flag 0 and gains a current version with flag 1.
        // Boid 3002 was deleted and has no version left. Boid 3003 is new and current, and 3004
        // was refused and has nothing stored.
        assertEquals("3001 0 1 Old Road, 3001 1 2 Moved Road, 3003 1 5 New Street", versions);
    }
}
