/*
 * Resends a stored message log. Its sourcesys, msgtype and msgcontent go directly to
 * MsgRecordLogHelper.send, and the returned error text is written back through the log entity
 * service, which marks the log failed when that text is non-empty.
 */
package kd.hdtc.hrdi.business.domain.monitor.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.monitor.IMsgRecordLogDomainService;
import kd.hdtc.hrdi.business.domain.monitor.MsgRecordLogHelper;
import kd.hdtc.hrdi.business.domain.monitor.entity.IMsgRecordLogEntityService;

/**
 * 消息记录日志领域服务实现
 */
public class MsgRecordLogDomainServiceImpl implements IMsgRecordLogDomainService {

    /**
     * 按日志的接收系统（sourcesys）与接口（msgtype）发送日志内容，再保存发送结果
     */
    @Override
    public void handleMsgRecordLogRetry(DynamicObject msgRecordLog) {
        String errorInfo = MsgRecordLogHelper.send(msgRecordLog.getString("sourcesys"), msgRecordLog.getString("msgtype"),
                msgRecordLog.getString("msgcontent"));
        // The exception flag is always false here, so the new status depends only on the returned
        // error text.
        ServiceFactory.getService(IMsgRecordLogEntityService.class).updateEventMsgRecordLogStatus(msgRecordLog.getLong("id"), errorInfo, false);
    }
}
