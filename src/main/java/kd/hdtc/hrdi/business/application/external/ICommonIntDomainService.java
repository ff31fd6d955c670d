package kd.hdtc.hrdi.business.application.external;

import java.util.List;

/**
 * 通用消息集成领域服务
 */
public interface ICommonIntDomainService {

    /**
     * 按消息订阅处理业务数据的集成，返回生成的消息记录日志id
     */
    List<Long> handleCommonInt(List<Long> boIdList, String bizEntityNumber, String msgSubNo, String msgNumber);
}
