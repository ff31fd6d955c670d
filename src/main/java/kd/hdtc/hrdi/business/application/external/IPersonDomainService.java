package kd.hdtc.hrdi.business.application.external;

import java.util.List;
import java.util.Map;

import kd.hdtc.hrdi.common.pojo.FourFloorPersonIdEntry;
import kd.sdk.hdtc.hrdi.adaptor.extend.IPersonMainEntityExtend;

/**
 * 人员消息集成领域服务
 */
public interface IPersonDomainService {

    /**
     * 查询人员主实体，key为实体编码，value为关联人员的字段
     */
    Map<String, String> getPersonMainEntity(IPersonMainEntityExtend extend);

    /**
     * 将人员主实体数据转换为人员四层id
     */
    List<FourFloorPersonIdEntry> getFourFloorPersonIdEntryList(String entityNumber, List<Long> idList, IPersonMainEntityExtend extend);

    /**
     * 处理人员主实体的集成，返回生成的消息记录日志id
     */
    List<Long> handlePersonMainInt(FourFloorPersonIdEntry entry, boolean delete, String caller, String variationType,
                                   List<String> mainEntityList, String msgSubNo, String number);

    /**
     * 处理人员附属实体的集成，返回生成的消息记录日志id
     */
    List<Long> handlePersonAttachInt(List<Long> idList, boolean delete, String caller, String entityNumber,
                                     String msgSubNo, String number);
}
