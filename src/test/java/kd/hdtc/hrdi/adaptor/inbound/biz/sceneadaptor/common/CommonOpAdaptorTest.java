/*
 * Checks the common operation adaptor's inbound sync of hbss_certtype rows by running a sample
 * file through HostExample.inbound, then reading both the per-row results and the rows left in the
 * store. setUp resets DataStore before each test so that rows written by one test do not show up
 * in another. The two helpers key their maps by number in a TreeMap, so the asserted toString text
 * follows sorted number order, not sync order. The three tests cover, in turn, the ENABLE, CHANGE,
 * DELETE and NEW scenes from the sample, a rule entry edited to name an undefined operation, and
 * an entity with no scene rule.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import example.HostExample;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.datastore.DataStore;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;
import kd.hdtc.hrdi.common.exception.HRDIBizException;

class CommonOpAdaptorTest {

    @BeforeEach
    void setUp() {
        DataStore.reset();
    }

    /** number -> "scene success error" of each synced row */
    static Map<String, String> results(JSONObject file) {
        // A TreeMap keeps the keys sorted, so the expected text does not depend on the order
        // inbound returns the rows; a second result with the same number would overwrite the
        // first.
        Map<String, String> results = new TreeMap<>();
        // The value is the scene type, the success flag and the error message joined by spaces. A
        // successful row such as C01 gives "ENABLE true " with a trailing space, which the
        // expected text shows comes from an empty message, while C05 gives "NEW false required
        // field name is empty".
        for (IntRowResult row : HostExample.inbound(file)) {
            results.put(row.getBizDataSyncDataMappingBo().getBizDynamicObject().getString("number"),
                    row.getSceneType() + " " + row.getSuccess() + " " + row.getErrorMsg());
        }
        return results;
    }

    /** number -> stored row */
    static Map<String, DynamicObject> stored() {
        Map<String, DynamicObject> rows = new TreeMap<>();
        // The test relies on an empty field list and a null filter returning every stored
        // hbss_certtype row.
        for (DynamicObject row : BusinessDataServiceHelper.load("hbss_certtype", "", null)) {
            rows.put(row.getString("number"), row);
        }
        return rows;
    }

    @Test
    void syncsEachSceneThroughItsOperation() throws Exception {
        Map<String, String> results = results(HostExample.load("example/commonop.json"));
        assertEquals("{C01=ENABLE true , C02=CHANGE true , C03=DELETE true , C04=NEW true , "
                + "C05=NEW false required field name is empty, T01=CHANGE true }", results.toString());
        Map<String, DynamicObject> rows = stored();
        // C03 is missing because its DELETE scene removed it, and C05 is missing because its NEW
        // scene was refused.
        assertEquals("[C01, C02, C04, T01]", rows.keySet().toString());
        assertEquals("1", rows.get("C01").getString("enable"));
        DynamicObject changed = rows.get("C02");
        assertEquals("Software engineer", changed.getString("name"));
        // non-integration head and entry fields keep the stored values
        assertEquals("set in HR", changed.getString("description"));
        assertEquals("[{id=2001, level=associate, remark=set in HR}, {id=2005, level=principal}]",
                changed.getDynamicObjectCollection("levelentry").toString());
        // a change only in entry rows is written too
        DynamicObject entryChanged = rows.get("T01");
        // The entry rows take the incoming level values while keeping the remarks already stored,
        // row 6003 is added without a remark, and the head description stays "set in HR".
        assertEquals("[{id=6001, level=Level 1, remark=hr note 1}, {id=6002, level=L2, remark=hr note 2}, {id=6003, level=L3}] set in HR",
                entryChanged.getDynamicObjectCollection("levelentry") + " " + entryChanged.getString("description"));
    }

    @Test
    void unknownOperationFailsTheWholeScene() throws Exception {
        JSONObject file = HostExample.load("example/commonop.json");
        // The rule entry at index 3 of the first scene rule is set to the operation "audit"; the
        // failure then shows up on C02's CHANGE scene, so in this sample that entry drives CHANGE.
        JSONObject rule = file.getJSONObject("data").getJSONArray("hrdi_scenerule").getJSONObject(0);
        rule.getJSONArray("ruleentry").getJSONObject(3).put("operate", "audit");
        // The edited file is seeded again before results runs inbound on it.
        HostExample.seed(file);
        assertEquals("CHANGE false operation audit is not defined for hbss_certtype", results(file).get("C02"));
        // C02 keeps its stored name "Engineer", so the failed scene wrote nothing for that row.
        assertEquals("Engineer", stored().get("C02").getString("name"));
    }

    @Test
    void entityWithoutSceneRuleFails() throws Exception {
        JSONObject file = HostExample.load("example/commonop-norule.json");
        // inbound is expected to throw rather than return failed rows; the Chinese message asks
        // the user to configure the scene rule of hbss_certtype first.
        HRDIBizException e = assertThrows(HRDIBizException.class, () -> HostExample.inbound(file));
        assertEquals("请先配置实体对象“hbss_certtype”的集成场景规则。", e.getMessage());
    }
}
