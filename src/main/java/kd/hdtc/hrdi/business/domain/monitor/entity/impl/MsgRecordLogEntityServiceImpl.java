/*
 * Creates and updates hrdi_msgrecordlog rows for entity event messages. saveEventMsgRecordLog
 * builds a row with MsgRecordLogHelper.newMsgRecordLog, fills it from the content bean and returns
 * the row's id. That id is later passed to updateEventMsgRecordLogStatus, which reloads the row
 * and records the send outcome.
 */
package kd.hdtc.hrdi.business.domain.monitor.entity.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdi.business.domain.monitor.MsgRecordLogHelper;
import kd.hdtc.hrdi.business.domain.monitor.bean.EventMsgRecordContentBean;
import kd.hdtc.hrdi.business.domain.monitor.entity.IMsgRecordLogEntityService;

/**
 * 消息记录日志实体服务实现，读写hrdi_msgrecordlog
 */
public class MsgRecordLogEntityServiceImpl implements IMsgRecordLogEntityService {

    private static final String ENTITY = "hrdi_msgrecordlog";

    @Override
    public DynamicObject[] query(String selectFields, Long[] ids) {
        return BusinessDataServiceHelper.load(ENTITY, selectFields, new QFilter[]{new QFilter("id", "in", ids)});
    }

    @Override
    public Long saveEventMsgRecordLog(EventMsgRecordContentBean contentBean, DynamicObject intRelation) {
        DynamicObject log = MsgRecordLogHelper.newMsgRecordLog(intRelation, contentBean.getEntityNumber());
        log.set("eventid", contentBean.getEventId());
        log.set("operation", contentBean.getOperation());
        // String.join throws on a null list, so businessKeys, numberList and nameList must all be
        // set. Empty lists give empty strings.
        log.set("businesskeys", String.join(",", contentBean.getBusinessKeys()));
        log.set("numbers", String.join(",", contentBean.getNumberList()));
        log.set("names", String.join(",", contentBean.getNameList()));
        SaveServiceHelper.save(new DynamicObject[]{log});
        return log.getLong("id");
    }

    /**
     * 保存发送结果：无错误为1（成功），否则为2（失败）并记录错误信息
     */
    @Override
    public void updateEventMsgRecordLogStatus(Long id, String errorInfo, boolean exception) {
        // The first loaded row is taken, so an id with no row throws
        // ArrayIndexOutOfBoundsException.
        DynamicObject log = query("id,operatestatus,errorinfo", new Long[]{id})[0];
        // Either the exception flag or a non-empty error text marks failure ("2"). For example,
        // errorInfo "timeout" with exception false still gives "2", while null with false gives
        // "1".
        log.set("operatestatus", exception || StringUtils.isNotEmpty(errorInfo) ? "2" : "1");
        log.set("errorinfo", errorInfo);
        SaveServiceHelper.save(new DynamicObject[]{log});
    }
}
