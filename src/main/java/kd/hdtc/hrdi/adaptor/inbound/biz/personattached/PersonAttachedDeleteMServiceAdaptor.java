/*
 * Deletes a batch of person-attached records in one deleteBatch call and returns the per-record
 * errors the service reports. toDeleteParam sends one data entry with the entity number of the
 * first record and the list of record ids as boIdList. Nothing else from the records is sent.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.personattached;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdi.business.application.external.entity.IPersonAttachedEntityService;
import kd.hdtc.hrdi.business.common.ServiceFactory;

public class PersonAttachedDeleteMServiceAdaptor extends AbstractPersonAttachedBizSyncSceneBaseAdaptor {

    private static final Log LOG = LogFactory.getLog(PersonAttachedDeleteMServiceAdaptor.class);

    private final IPersonAttachedEntityService iPersonAttachedEntityService =
            ServiceFactory.getService(IPersonAttachedEntityService.class);

    @Override
    public Map<String, String> doSync() {
        Map<String, Object> deleteParam = toDeleteParam(dys);
        LOG.info("PersonAttachedDeleteMServiceAdaptor callMService, data count{}.", dys.length);
        Map<String, Object> resultMap = iPersonAttachedEntityService.deleteBatch(deleteParam);
        LOG.info("PersonAttachedDeleteMServiceAdaptor callMService, resultMap:{}.", resultMap);
        // The same error parsing as for saves is applied, so the delete result must use the same
        // success, errInfos and data keys.
        return getPersonAttachedErrorMap(resultMap);
    }

    private Map<String, Object> toDeleteParam(DynamicObject[] dys) {
        Map<String, Object> params = Maps.newHashMapWithExpectedSize(1);
        // An empty batch throws here, and all ids are treated as belonging to the first record's
        // entity.
        String entityNumber = dys[0].getDataEntityType().getName();
        params.put("caller", "integration");
        List<Map<String, Object>> dataParams = Lists.newArrayListWithExpectedSize(1);
        Map<String, Object> dataParam = Maps.newHashMapWithExpectedSize(1);
        dataParam.put("entityNumber", entityNumber);
        List<Long> boIdList = Lists.newArrayListWithExpectedSize(dys.length);
        // The ids keep the input order. A batch with ids 11 and 12 gives boIdList [11, 12], and
        // the order is kept even with duplicates.
        Stream.of(dys).forEach(dy -> boIdList.add(dy.getLong("id")));
        dataParam.put("boIdList", boIdList);
        dataParams.add(dataParam);
        params.put("data", dataParams);
        return params;
    }
}
