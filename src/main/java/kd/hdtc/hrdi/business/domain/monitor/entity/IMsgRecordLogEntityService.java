package kd.hdtc.hrdi.business.domain.monitor.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdi.business.domain.monitor.bean.EventMsgRecordContentBean;

/**
 * 消息记录日志实体服务
 */
public interface IMsgRecordLogEntityService {

    /**
     * 按id查询消息记录日志
     */
    DynamicObject[] query(String selectFields, Long[] ids);

    /**
     * 保存实体事件消息记录日志，返回日志id
     */
    Long saveEventMsgRecordLog(EventMsgRecordContentBean contentBean, DynamicObject intRelation);

    /**
     * 更新实体事件消息记录日志的状态
     */
    void updateEventMsgRecordLogStatus(Long id, String errorInfo, boolean exception);
}
