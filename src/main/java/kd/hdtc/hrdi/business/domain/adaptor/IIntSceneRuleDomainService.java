package kd.hdtc.hrdi.business.domain.adaptor;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 集成场景规则领域服务
 */
public interface IIntSceneRuleDomainService {

    /**
     * 查询业务实体已启用的场景规则（含分录ruleentry），无则返回null
     */
    DynamicObject getEnabledSceneRule(String bizEntityNumber);
}
