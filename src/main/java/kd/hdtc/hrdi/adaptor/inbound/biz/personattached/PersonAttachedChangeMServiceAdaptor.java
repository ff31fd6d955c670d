/*
 * Turns a batch of changed person-attached records into one saveBatch call and returns the
 * per-record errors the service reports. toSaveParam builds a new empty object of the same entity
 * for each record. It copies the fields the sync context lists that the entity also defines, then
 * gives the object a newly generated id and keeps the source id as its boid. All the objects go
 * into a single data entry under hisDyns, and failures are not all-or-nothing because
 * mustAllSuccess is false.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.personattached;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.id.ID;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;
import kd.hdtc.hrdi.business.application.external.entity.IPersonAttachedEntityService;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;

public class PersonAttachedChangeMServiceAdaptor extends AbstractPersonAttachedBizSyncSceneBaseAdaptor {

    private static final Log LOG = LogFactory.getLog(PersonAttachedChangeMServiceAdaptor.class);

    private final IPersonAttachedEntityService iPersonAttachedEntityService =
            ServiceFactory.getService(IPersonAttachedEntityService.class);

    private final IBaseCommonDomainService iBaseCommonDomainService =
            ServiceFactory.getService(IBaseCommonDomainService.class);

    @Override
    public Map<String, String> doSync() {
        Map<String, Object> saveParam = toSaveParam(dys);
        LOG.info("PersonAttachedChangeMServiceAdaptor callMService, data count{}.", dys.length);
        LOG.info("PersonAttachedChangeMServiceAdaptor saveParam:{}", saveParam);
        Map<String, Object> resultMap = iPersonAttachedEntityService.saveBatch(saveParam);
        LOG.info("PersonAttachedChangeMServiceAdaptor callMService, resultMap:{}.", resultMap);
        // The result map is read by the base class; an empty map means the save reported success.
        return getPersonAttachedErrorMap(resultMap);
    }

    private Map<String, Object> toSaveParam(DynamicObject[] dys) {
        // The top-level payload holds caller, mustAllSuccess, eventId and data.
        Map<String, Object> params = new HashMap<>(16);
        params.put("caller", "integration");
        params.put("mustAllSuccess", Boolean.FALSE);
        // 多次作业同步事件 id 设置为随机 id
        params.put("eventId", ID.genLongId());
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> hisDynsMap = new HashMap<>(16);
        // The map is added to data before it is filled, and hisDyns is put into it at the end. The
        // list holds the same reference, so the later put shows up in the payload.
        data.add(hisDynsMap);
        DynamicObjectCollection hisDyns = new DynamicObjectCollection();
        // The entity number comes from the first record, so the whole batch must share one entity
        // type, and an empty array fails with ArrayIndexOutOfBoundsException here.
        String entityNumber = dys[0].getDataEntityType().getName();
        List<String> targetFieldNumberList = MetadataUtils.getFieldNumberList(entityNumber);
        List<String> fieldNumberList = IntBizSyncContext.get().getFieldNumberList();
        Arrays.stream(dys).forEach(dy -> {
            DynamicObject personAttached = iBaseCommonDomainService.generateEmptyDynamicObject(entityNumber);
            fieldNumberList.forEach(fieldNumber -> {
                // A field is copied only when it is in both lists. For example, with context
                // fields [a, b, c] and entity fields [a, c, id], only a and c are copied.
                if (targetFieldNumberList.contains(fieldNumber)) {
                    personAttached.set(fieldNumber, dy.get(fieldNumber));
                }
            });
            // The id, boid, person and initstatus sets come after the field copy, so they
            // overwrite any copied values. A source record with id 100 is saved with a new id and
            // boid 100.
            long id = ORM.create().genLongId(entityNumber);
            personAttached.set("id", id);
            // 附属信息的 boid 为对应的 N 模型的 id 值(来源于外部系统)
            personAttached.set("boid", dy.get("id"));
            personAttached.set("person", dy.get("person"));
            // Every record saved by this adaptor gets the initstatus value "2".
            personAttached.set("initstatus", "2");
            hisDyns.add(personAttached);
        });
        hisDynsMap.put("hisDyns", hisDyns);
        params.put("data", data);
        return params;
    }
}
