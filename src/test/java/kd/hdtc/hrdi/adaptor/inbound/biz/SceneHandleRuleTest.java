/*
 * Checks which scene each of ten kinds of change lands in, for three scene adaptors. For each case
 * it rebuilds the modified-field map from a built EntityModifyInfo and mid-table row. It then
 * walks SCENE_HANDLE_MAP in iteration order and takes the first handle whose isFindScene accepts
 * the map. The expected lists therefore encode both each handle's rule and the priority that order
 * gives. setUp clears the data store and this thread's IntBizSyncContext before setting the entity
 * and field list.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.datastore.DataStore;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.adminorg.AdminOrgAdaptor;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.common.op.CommonOpAdaptor;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.ISceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.position.PositionAdaptor;
import kd.hdtc.hrdi.business.domain.adaptor.bo.BizDataSyncDataMappingBo;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;
import kd.hdtc.hrdi.common.adaptor.enums.IntSceneEnum;
import kd.hr.hbp.business.log.EntityModifyInfo;
import kd.hr.hbp.business.log.FieldModifyInfo;

/**
 * Each adaptor's scene handles, asked in the adaptor's order, give each kind of change its own scene.
 */
class SceneHandleRuleTest {

    /**
     * Case names join their parts with "+". Each expected array in eachChangeFindsItsScene must
     * follow this same order, with one entry per case.
     */
    private static final String[] CASES = {"new", "enable", "disable", "change", "enable+change", "change+disable",
        "parent", "enable+parent", "disable+parent", "delete"};

    @BeforeEach
    void setUp() {
        DataStore.reset();
        IntBizSyncContext.remove();
        // All three adaptors are checked against the position entity, with "name" as the only
        // listed field.
        IntBizSyncContext.get().setBizEntityNumber("hbpm_position");
        IntBizSyncContext.get().setFieldNumberList(Collections.singletonList("name"));
    }

    @Test
    void eachChangeFindsItsScene() {
        assertScenes(new PositionAdaptor(), "NEW", "ENABLE", "DISABLE", "CHANGE", "ENABLE_CHANGE", "CHANGE_DISABLE",
                "CHANGE", "ENABLE_CHANGE", "CHANGE_DISABLE", null);
        assertScenes(new AdminOrgAdaptor(), "NEW", "ENABLE", "DISABLE", "CHANGE", "ENABLE_CHANGE", "CHANGE_DISABLE",
                "CHANGE_PARENT", "ENABLE_PARENT", "DISABLE_PARENT", null);
        // CommonOpAdaptor has no combined or parent scenes: enable+change ends in ENABLE, and a
        // parent move alone is CHANGE. It is the only adaptor of the three that gives DELETE for a
        // deleted mid row; the other two find no scene there.
        assertScenes(new CommonOpAdaptor(), "NEW", "ENABLE", "DISABLE", "CHANGE", "ENABLE", "DISABLE",
                "CHANGE", "ENABLE", "DISABLE", "DELETE");
    }

    private static void assertScenes(AbstractBizSceneAdapter adaptor, String... expected) {
        // Handles are set up once, and the same adaptor instance is reused for all ten cases, with
        // buildModifyFieldMap called again for each one.
        adaptor.initSceneHandle();
        Map<String, String> found = new LinkedHashMap<>();
        for (String kind : CASES) {
            adaptor.buildModifyFieldMap(modifyInfo(kind), row(kind.equals("delete")));
            IntSceneEnum scene = null;
            for (Map.Entry<IntSceneEnum, ISceneHandle> handle : adaptor.SCENE_HANDLE_MAP.entrySet()) {
                // The break makes the first accepting handle the scene. A case that no handle
                // accepts stays null.
                if (handle.getValue().isFindScene(adaptor.modifyFieldMap)) {
                    scene = handle.getKey();
                    break;
                }
            }
            found.put(kind, scene == null ? null : scene.name());
        }
        Map<String, String> wanted = new LinkedHashMap<>();
        for (int i = 0; i < CASES.length; i++) {
            wanted.put(CASES[i], expected[i]);
        }
        // Comparing the whole ordered maps reports every mismatched case at once, labelled with
        // the adaptor's class name.
        assertEquals(wanted, found, adaptor.getClass().getSimpleName());
    }

    private static EntityModifyInfo modifyInfo(String kind) {
        EntityModifyInfo info = new EntityModifyInfo();
        if (kind.equals("new")) {
            // Only "new" sets flag "+". The other cases have no flag and are told apart by their
            // field changes alone.
            info.setFlag("+");
        }
        for (String part : kind.split("\\+")) {
            if (part.equals("enable") || part.equals("disable")) {
                boolean enable = part.equals("enable");
                // Enable moves the value from "0" to "1" and disable from "1" to "0". For example,
                // "change+disable" yields a name change plus enable going from "1" to "0".
                info.getFields().add(new FieldModifyInfo("enable", enable ? "0" : "1", enable ? "1" : "0"));
            } else if (part.equals("change")) {
                info.getFields().add(new FieldModifyInfo("name", "old", "new"));
            } else if (part.equals("parent")) {
                // A parent move is parentorg going from id 1 to id 2. "delete" adds no field, so
                // only the mid row's is_delete flag sets it apart.
                info.getFields().add(new FieldModifyInfo("parentorg", 1L, 2L));
            }
        }
        return info;
    }

    private static IntRowResult row(boolean delete) {
        DynamicObject mid = new DynamicObject(new DynamicObjectType("hrdi_midtable"));
        // is_delete is true only for the "delete" case.
        mid.set("is_delete", delete);
        BizDataSyncDataMappingBo bo = new BizDataSyncDataMappingBo();
        bo.setBizDynamicObject(new DynamicObject(new DynamicObjectType("hbpm_position")));
        bo.setMidDynamicObjectList(Arrays.asList(mid));
        return new IntRowResult(bo);
    }
}
