package example;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;
import kd.sdk.hdtc.hrdi.adaptor.api.IBizSyncSceneAdaptor;

/**
 * An implementer's admin-org scene adaptor, named by the hrdi_scenerule of haos_adminorgdetail: saves the
 * rows through the save operation and answers the errors keyed by number ("allFailed" passed through).
 */
public class AdminOrgSaveSceneAdaptor implements IBizSyncSceneAdaptor {

    @Override
    public Map<String, String> sync(DynamicObject[] dys) {
        Map<String, String> numberByPk = new HashMap<>();
        for (DynamicObject dy : dys) {
            numberByPk.put(String.valueOf(dy.get("id")), dy.getString("number"));
            // the saved row stays the current version of its org
            if (dy.get("boid") == null) {
                dy.set("boid", dy.get("id"));
                dy.set("iscurrentversion", "1");
                dy.set("datastatus", "1");
            }
        }
        Map<String, String> errors = new HashMap<>();
        ServiceFactory.getService(IBaseCommonDomainService.class).commonCallOp("save", "haos_adminorgdetail", Arrays.asList(dys))
                .forEach((pk, message) -> errors.put(numberByPk.getOrDefault(pk, pk), message));
        return errors;
    }
}
