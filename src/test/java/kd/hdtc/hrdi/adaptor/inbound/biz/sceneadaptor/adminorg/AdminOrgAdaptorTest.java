/*
 * Runs the example admin-org inbound file through HostExample and checks each row's scene and
 * result, the order of the sorted rows, a change found in a settings-table field, and the stored
 * orgs and company-settings rows. A second test removes the admin-org scene rule and expects
 * inbound to fail with an HRDIBizException that names the entity. Each test starts from an empty
 * data store.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.adminorg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import example.HostExample;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.datastore.DataStore;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;
import kd.hdtc.hrdi.common.exception.HRDIBizException;
import kd.hr.hbp.business.log.FieldModifyInfo;

class AdminOrgAdaptorTest {

    @BeforeEach
    void setUp() {
        DataStore.reset();
    }

    @Test
    void syncClassifiesSortsAndSavesOrgs() throws Exception {
        JSONObject file = HostExample.load("example/adminorg.json");
        List<IntRowResult> rows = HostExample.inbound(file);
        Map<String, String> results = new LinkedHashMap<>();
        // Each row is keyed by number, with scene, success flag and error message joined by
        // spaces. An empty message therefore leaves a trailing space, as in "NEW true ".
        rows.forEach(row -> results.put(number(row), row.getSceneType() + " " + row.getSuccess() + " " + row.getErrorMsg()));
        assertEquals("{ORG07=NEW true , ORG06=NEW true , ORG08=NEW false required field name is empty, ORG02=CHANGE true , "
                + "ORG03=CHANGE_PARENT true , ORG04=DISABLE_PARENT true , ORG05=ENABLE_CHANGE true , ORG01=CHANGE true }", results.toString());
        // 新上级组织排在其新下级之前
        String sorted = IntBizSyncContext.get().getSortedIntRowResultList().stream().map(AdminOrgAdaptorTest::number).collect(Collectors.joining(","));
        // Only ORG06 against ORG07 is asserted. The relative order of the other rows is not
        // checked.
        assertEquals(true, sorted.indexOf("ORG06") < sorted.indexOf("ORG07"), sorted);
        // 公司设置中的法人字段由设置表取值后比对出变化
        FieldModifyInfo legalRep = IntBizSyncContext.get().getCompareMap().get(rows.get(7)).getFields().get(0);
        assertEquals("legalrep Zhang San -> Li Si", legalRep.getFieldName() + " " + legalRep.getOldValue() + " -> " + legalRep.getNewValue());

        Map<String, String> stored = new LinkedHashMap<>();
        for (DynamicObject org : BusinessDataServiceHelper.load("haos_adminorgdetail", "", null)) {
            stored.put(org.getString("number"), org.getString("name") + "/" + org.getString("enable") + "/" + org.getString("parentorg.number"));
        }
        // ORG08 failed the required-name check and is absent. ORG03 now sits under ORG06, and
        // ORG04 is stored with enable 0 after DISABLE_PARENT.
        assertEquals("{ORG01=Head Office/1/null, ORG02=Sales Department/1/ORG01, ORG03=Service/1/ORG06, ORG04=Sales Support/0/ORG01, "
                + "ORG05=North Branch/1/ORG01, ORG06=Sales Region/1/ORG01, ORG07=Sales East/1/ORG06}", stored.toString());
        // 设置表字段写入组织的公司设置行
        assertEquals("[{id=201, boid=201, iscurrentversion=1, datastatus=1, adminorg={id=101}, legalrep=Li Si}]",
                Arrays.toString(BusinessDataServiceHelper.load("haos_adminorgcompany", "", null)));
        // 未定义的操作整批失败
        List<DynamicObject> dys = Arrays.asList(rows.get(0).getBizDataSyncDataMappingBo().getBizDynamicObject());
        assertEquals(Collections.singleton("allFailed"),
                ServiceFactory.getService(IBaseCommonDomainService.class).commonCallOp("audit", "haos_adminorgdetail", dys).keySet());
    }

    @Test
    void syncWithoutSceneRuleFailsWithItsCause() throws Exception {
        JSONObject file = HostExample.load("example/adminorg.json");
        // Deletes the hrdi_scenerule rows bound to haos_adminorgdetail, so the inbound run has no
        // scene rule for the entity.
        DeleteServiceHelper.delete("hrdi_scenerule", new QFilter[]{new QFilter("bizentity", "=", "haos_adminorgdetail")});
        HRDIBizException error = assertThrows(HRDIBizException.class, () -> HostExample.inbound(file));
        assertTrue(error.getMessage().contains("haos_adminorgdetail"), error.getMessage());
    }

    private static String number(IntRowResult row) {
        // Rows are identified by the number on their business object, not on the mid-table row.
        return row.getBizDataSyncDataMappingBo().getBizDynamicObject().getString("number");
    }
}
