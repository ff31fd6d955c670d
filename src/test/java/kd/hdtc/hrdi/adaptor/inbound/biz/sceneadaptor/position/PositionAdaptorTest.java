/*
 * Runs the position sample through inbound and checks four things. The first is each position's
 * scene and outcome. The second is that the sorted row list in IntBizSyncContext puts a new parent
 * before its new child. The third is the stored name, enable flag and parent number of each
 * position. The last is that PositionCreateMServiceAdaptor.parseResult turns a plain-text answer
 * into an allFailed result.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.position;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import example.HostExample;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.datastore.DataStore;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hdtc.hrdi.adaptor.inbound.biz.position.PositionCreateMServiceAdaptor;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;

class PositionAdaptorTest {

    @BeforeEach
    void setUp() {
        DataStore.reset();
    }

    @Test
    void syncWritesEachSceneParentsFirst() throws Exception {
        JSONObject file = HostExample.load("example/position.json");
        Map<String, String> results = new LinkedHashMap<>();
        for (IntRowResult row : HostExample.inbound(file)) {
            results.put(row.getBizDataSyncDataMappingBo().getBizDynamicObject().getString("number"),
                    row.getSceneType() + " " + row.getSuccess() + " " + row.getErrorMsg());
        }
        // assertEquals on two maps uses Map equality, which ignores the order of entries, so this
        // checks each number's outcome but not the order inbound returned them in.
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("P04", "NEW true ");
        expected.put("P03", "NEW true ");
        expected.put("P01", "CHANGE true ");
        expected.put("P02", "DISABLE true ");
        expected.put("P05", "ENABLE_CHANGE true ");
        expected.put("P06", "NEW false position name is empty");
        assertEquals(expected, results);
        // 新父岗位排在新子岗位之前
        String sorted = IntBizSyncContext.get().getSortedIntRowResultList().stream()
                .map(row -> row.getBizDataSyncDataMappingBo().getBizDynamicObject().getString("number")).collect(Collectors.joining(","));
        // The joined list is passed as the failure message, so a wrong order shows up directly in
        // the test report.
        assertTrue(sorted.indexOf("P03") < sorted.indexOf("P04"), sorted);

        Map<String, String> stored = new LinkedHashMap<>();
        // "parent.number" reads the number of the referenced parent. P01 has no parent, so
        // getString gives null, which the concatenation prints as "null".
        for (DynamicObject position : BusinessDataServiceHelper.load("hbpm_position", "number,name,enable", null)) {
            stored.put(position.getString("number"), position.getString("name") + "/" + position.getString("enable")
                    + "/" + position.getString("parent.number"));
        }
        Map<String, String> expectedStored = new LinkedHashMap<>();
        expectedStored.put("P01", "Director of HR/1/null");
        expectedStored.put("P02", "HR Specialist/0/P01");
        expectedStored.put("P05", "Senior Recruiter/1/P01");
        expectedStored.put("P03", "Payroll Lead/1/P01");
        expectedStored.put("P04", "Payroll Clerk/1/P03");
        // As above, Map equality ignores order, so the insertion order of expectedStored is not
        // checked.
        assertEquals(expectedStored, stored);
        // 岗位服务以文本答复的未知错误使整批失败
        assertEquals(Collections.singletonMap("allFailed", "service unavailable"), new PositionCreateMServiceAdaptor() {
            Map<String, String> answer() {
                return parseResult(Collections.singletonMap("data", "service unavailable"));
            }
        }.answer());
    }
}
