package kd.hdtc.hrdi.business.domain.intgovern;

import kd.hdtc.hrdi.common.enums.BizCategoryEnum;

/**
 * 集成实体分类领域服务
 */
public interface IIntEntityCategoryDomainService {

    /**
     * 查询实体的业务分类
     */
    BizCategoryEnum getCategoryByEntityNumber(String entityNumber);
}
