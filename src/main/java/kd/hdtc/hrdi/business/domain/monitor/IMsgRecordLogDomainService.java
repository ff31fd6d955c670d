package kd.hdtc.hrdi.business.domain.monitor;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 消息记录日志领域服务
 */
public interface IMsgRecordLogDomainService {

    /**
     * 发送（重试）消息记录日志
     */
    void handleMsgRecordLogRetry(DynamicObject msgRecordLog);
}
