/*
 * Extension adaptor whose hooks before a sync, after a sync and after a successful sync all have
 * empty bodies, so using it adds no behaviour around a sync.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.common;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sdk.hdtc.hrdi.adaptor.extend.IBizSyncSceneExtendAdaptor;

public class BizSyncSceneAdaptorDefault implements IBizSyncSceneExtendAdaptor {

    @Override
    public void beforeSync(DynamicObject[] dy) {

    }

    @Override
    public void afterSync(String entityNumber, Map<String, String> syncErrorMap) {

    }

    @Override
    public void afterSyncSuccess(List<DynamicObject> dynList) {

    }

}
