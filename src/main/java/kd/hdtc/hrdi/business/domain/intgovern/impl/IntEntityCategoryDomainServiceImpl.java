package kd.hdtc.hrdi.business.domain.intgovern.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hdtc.hrdi.business.domain.intgovern.IIntEntityCategoryDomainService;
import kd.hdtc.hrdi.common.enums.BizCategoryEnum;

/**
 * 集成实体分类服务实现，读hrdi_entitycategory，未配置时为其他
 */
public class IntEntityCategoryDomainServiceImpl implements IIntEntityCategoryDomainService {

    @Override
    public BizCategoryEnum getCategoryByEntityNumber(String entityNumber) {
        DynamicObject[] categories = BusinessDataServiceHelper.load("hrdi_entitycategory", "entitynumber,category",
                new QFilter[]{new QFilter("entitynumber", "=", entityNumber)});
        return BizCategoryEnum.getByCode(categories.length == 0 ? null : categories[0].getString("category"));
    }
}
