package kd.hdtc.hrdi.business.application.external.entity;

/**
 * 消息订阅实体服务
 */
public interface IMsgSubscriberEntityService {

    /**
     * 按消息订阅编码与状态查询消息发布者编码
     */
    String queryPublisherNumberByMsgSubNo(String msgSubNo, String status);
}
