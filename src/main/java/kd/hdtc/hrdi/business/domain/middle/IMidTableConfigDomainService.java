package kd.hdtc.hrdi.business.domain.middle;

import java.util.List;
import java.util.Map;

import kd.hdtc.hrdi.common.pojo.MidTableConfigField;

/**
 * 中间表配置领域服务
 */
public interface IMidTableConfigDomainService {

    /**
     * 查询中间表配置的集成字段
     */
    List<String> getMidTableIntFieldListByMidTable(String midTableNumber);

    /**
     * 按业务实体查询中间表配置字段，key为字段所属的实体
     */
    Map<String, List<MidTableConfigField>> getEntityFieldByBizNumber(String bizEntityNumber, boolean onlyIntField);
}
