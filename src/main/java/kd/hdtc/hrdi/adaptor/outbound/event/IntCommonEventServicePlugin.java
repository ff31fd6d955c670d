/*
 * Handles entity events by sending the changed records out through every enabled integration
 * relation subscribed to the event's entity, and logs each send. handleEvent unpacks the entity
 * number, operation and business keys and passes them to handle. handle looks up the relations and
 * builds one message-content bean through getEventMsgRecordContent. For each relation it saves a
 * log record, runs the outbound handler, then updates that record's status. The four domain and
 * entity services are fetched from ServiceFactory once per plugin instance and are shared by all
 * calls.
 */
package kd.hdtc.hrdi.adaptor.outbound.event;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.bec.api.IEventServicePlugin;
import kd.bos.bec.model.EntityEvent;
import kd.bos.bec.model.KDBizEvent;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdbs.common.util.ThrowableUtils;
import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.adaptor.IBasicCommonIntDomainService;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;
import kd.hdtc.hrdi.business.domain.intgovern.IIntRelationDomainService;
import kd.hdtc.hrdi.business.domain.monitor.bean.EventMsgRecordContentBean;
import kd.hdtc.hrdi.business.domain.monitor.entity.IMsgRecordLogEntityService;

public class IntCommonEventServicePlugin implements IEventServicePlugin {

    private static final Log logger = LogFactory.getLog(IntCommonEventServicePlugin.class);

    private final IIntRelationDomainService iIntRelationDomainService =
        ServiceFactory.getService(IIntRelationDomainService.class);
    private final IBaseCommonDomainService iBaseCommonDomainService =
        ServiceFactory.getService(IBaseCommonDomainService.class);
    private final IBasicCommonIntDomainService outCommonIntDomainService =
        ServiceFactory.getService(IBasicCommonIntDomainService.class);

    private final IMsgRecordLogEntityService msgRecordLogEntityService =
        ServiceFactory.getService(IMsgRecordLogEntityService.class);

    /**
     * 实体事件处理：按订阅的集成关系逐条出站处理，并记录消息日志
     *
     * @param evt 事件
     * @return 事件ID
     */
    @Override
    public Object handleEvent(KDBizEvent evt) {
        // The cast requires the event to be an EntityEvent; any other KDBizEvent subtype throws
        // ClassCastException here.
        EntityEvent entityEvent = (EntityEvent)evt;
        // 标记实体
        String entityNumber = entityEvent.getEntityNumber();
        // 操作类型
        String operation = entityEvent.getOperation();

        List<String> businessKeys = entityEvent.getBusinesskeys();

        logger.info("handleEvent entityNumber={} , operation={} ,businessKeys={}", entityNumber, operation, businessKeys);
        // The event id is passed down so every log record links back to this event, and it is also
        // the method's return value.
        handle(entityNumber, businessKeys, operation, evt.getEventId());
        return evt.getEventId();
    }

    private void handle(String entityNumber, List<String> businessKeys, String operation, Long eventId) {
        // The map's keys are ignored below; every relation in every value list is processed in one
        // flat pass.
        Map<String, List<DynamicObject>> entityNumberIntRelationListMap =
            this.iIntRelationDomainService.queryEnableDataByMsgSubNo(Collections.singleton(entityNumber),
                "2", null, null);
        // Built once and shared by all relations, so the name and number lookup runs once per
        // event rather than once per relation.
        EventMsgRecordContentBean eventMsgRecordContentBean =
                getEventMsgRecordContent(entityNumber, businessKeys, operation, eventId);
        entityNumberIntRelationListMap.values()
            .forEach(intRelations -> intRelations.forEach(intRelation -> {
                // The log is saved before handling starts, so a record exists even when handling
                // throws, and its id is needed for the status update.
                Long eventMsgRecordLogId =
                    this.msgRecordLogEntityService.saveEventMsgRecordLog(eventMsgRecordContentBean, intRelation);
                String errorInfo;
                boolean exception = false;
                // Catching per relation lets one failing relation be logged while the remaining
                // relations still run.
                try {
                    errorInfo = this.outCommonIntDomainService.basicOutIntHandle(intRelation, entityNumber, businessKeys, operation);
                    logger.info("handle errorInfo{}", errorInfo);
                } catch (Exception e) {
                    errorInfo = ThrowableUtils.toString(e);
                    logger.error("handle error:{} ", e.getMessage());
                    exception = true;
                }

                // The exception flag separates failures that were thrown from error text the
                // handler returned normally.
                this.msgRecordLogEntityService.updateEventMsgRecordLogStatus(eventMsgRecordLogId, errorInfo, exception);
            }));
    }

    private EventMsgRecordContentBean getEventMsgRecordContent(String entityNumber, List<String> businessKeys,
        String operation, Long eventId) {
        EventMsgRecordContentBean eventMsgRecordContentBean = new EventMsgRecordContentBean();
        eventMsgRecordContentBean.setEventId(eventId.toString());
        eventMsgRecordContentBean.setBusinessKeys(businessKeys);
        eventMsgRecordContentBean.setEntityNumber(entityNumber);
        eventMsgRecordContentBean.setOperation(operation);
        // Both lists are presized to the key count but stay empty for delete events, and they may
        // end up shorter if some keys match no record.
        List<String> numberList = Lists.newArrayListWithExpectedSize(businessKeys.size());
        List<String> nameList = Lists.newArrayListWithExpectedSize(businessKeys.size());
        // Delete events skip the lookup entirely, so their logs carry empty name and number lists.
        if (!"delete".equals(operation)) {
            boolean hisEntity = MetadataUtils.hisEntity(entityNumber);
            List<Object> idList = MetadataUtils.getPrimaryKeys(businessKeys, entityNumber);
            Map<Object, DynamicObject> idAndDyMap;
            // For history entities the ids are first mapped to their bo ids, and the current
            // version of each bo is read. Three version ids that share one bo id therefore yield a
            // single name and number entry.
            if (hisEntity) {
                Set<Object> boIdSet = this.iBaseCommonDomainService.queryHisDataBoIdByIdList(entityNumber, idList);
                idAndDyMap = this.iBaseCommonDomainService.queryCurrentVersionDataByIdList(entityNumber,
                    "name,number,boid", boIdSet);
            } else {
                idAndDyMap = this.iBaseCommonDomainService.queryDataByIdList(entityNumber,
                    "name,number", idList);
            }
            // Number and name are appended in the same iteration, so equal indexes in the two
            // lists describe the same record.
            idAndDyMap.forEach((id, dy) -> {
                numberList.add(dy.getString("number"));
                nameList.add(dy.getString("name"));
            });
        }
        eventMsgRecordContentBean.setNameList(nameList);
        eventMsgRecordContentBean.setNumberList(numberList);
        return eventMsgRecordContentBean;
    }
}
