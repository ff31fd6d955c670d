package kd.hdtc.hrdi.business.domain.intgovern.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hdtc.hrdi.business.domain.intgovern.IIntEntityCategoryDomainService;
import kd.hdtc.hrdi.common.enums.BizCategoryEnum;

/**
 * 集成实体分类服务实现，读hrdi_entitycategory
 */
public class IntEntityCategoryDomainServiceImpl implements IIntEntityCategoryDomainService {

    @Override
    public BizCategoryEnum getCategoryByEntityNumber(String entityNumber) {
        DynamicObject[] categories = BusinessDataServiceHelper.load("hrdi_entitycategory", "entitynumber,category",
                new QFilter[]{new QFilter("entitynumber", "=", entityNumber)});
        return categories.length == 0 ? BizCategoryEnum.OTHER : BizCategoryEnum.getByCode(categories[0].getString("category"));
    }
}
