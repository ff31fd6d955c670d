/*
 * Receives saved-message notifications and hands each one to an outbound sync handler chosen by
 * the business entity behind the message subscription. Nothing happens unless the base config
 * "real.time.open" equals "1". When it does, the subscriber number stored in the message is
 * resolved to an entity number, and that number selects a handler from a fixed map. Entity numbers
 * missing from the map go to a new person sync. Every path that finishes returns success, and any
 * exception thrown by doSync propagates to the caller.
 */
package kd.hdtc.hrdi.adaptor.common;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdi.adaptor.outbound.OrgCommonSync;
import kd.hdtc.hrdi.adaptor.outbound.PersonCommonSync;
import kd.hdtc.hrdi.adaptor.outbound.PositionCommonSync;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.config.IHRDIBaseConfigDomainService;
import kd.hdtc.hrdi.business.domain.intgovern.IIntRelationDomainService;
import kd.hr.hbp.business.service.message.IHRMsgTplService;
import kd.hr.hbp.common.mservice.HRMServiceResult;

//公共变化事件消费者
public class ChangeEventCommonConsumer implements IHRMsgTplService {

    private static final Log LOG = LogFactory.getLog(ChangeEventCommonConsumer.class);
    private IHRDIBaseConfigDomainService ihrdiBaseConfigDomainService = ServiceFactory.getService(IHRDIBaseConfigDomainService.class);
    private IIntRelationDomainService relationDomainService;

    public ChangeEventCommonConsumer(){
        this.relationDomainService = ServiceFactory.getService(IIntRelationDomainService.class);
    }

    /**
     * Built once and shared by all consumer instances; the two person-related entity numbers each
     * get their own PersonCommonSync instance.
     */
    private static final Map<String, IBizCommonSync> ENTITY_MAP = ImmutableMap.<String, IBizCommonSync>builder()
            .put("haos_adminorgdetail", new OrgCommonSync())
            .put("hbpm_position_api",new PositionCommonSync())
            .put("hrpi_emp_integrate", new PersonCommonSync())
            .put("hrpi_peraddress", new PersonCommonSync())
            .build();

    @Override
    public HRMServiceResult consumerSaveMsg(DynamicObject tplDy) {
        String realTimeOpen = ihrdiBaseConfigDomainService.queryBaseConfigValueByNumber("real.time.open");
        LOG.info("consumerSaveMsg start : realTimeOpen:{}", realTimeOpen);
        // Any other value, including null or "0", turns real-time sync off, and the message is
        // acknowledged without any sync.
        if(!"1".equals(realTimeOpen)){
            return HRMServiceResult.success();
        }
        String msgSubNo = tplDy.getString("msgsubno");
        String entityNumber = relationDomainService.queryEntityNumberByMsgSubscriberNumber(msgSubNo);
        LOG.info("consumerSaveMsg doSync start : msgSubNo:{},entityNumber:{}", msgSubNo, entityNumber);
        // No entity relation is configured for this subscriber, so the message is acknowledged
        // without syncing.
        if (StringUtils.isEmpty(entityNumber)) {
            return HRMServiceResult.success();
        }
        IBizCommonSync iBizCommonSync = ENTITY_MAP.get(entityNumber);
        if (iBizCommonSync != null) {
            iBizCommonSync.doSync(tplDy, entityNumber);
        } else {
            LOG.info("PersonCommonSync doSync");
            // The actual entity number is still passed, so the person sync receives entities it
            // has no map entry for.
            IBizCommonSync personCommonSync = new PersonCommonSync();
            personCommonSync.doSync(tplDy, entityNumber);
        }
        LOG.info("consumerSaveMsg end : msgSubNo:{},entityNumber:{}", msgSubNo, entityNumber);
        return HRMServiceResult.success();
    }
}
