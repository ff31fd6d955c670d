/*
 * Loads business records by primary key through the common domain service, which returns them
 * keyed by id. The requested fields are joined into one comma-separated select list, and boid is
 * added when the history-model controller reports relation type "1" for the entity.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.bizdataquery;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;
import kd.hr.hbp.business.application.impl.newhismodel.HisModelController;

/**
 * 通用数据拉取
 */
public class CommonBizDataQueryHandle implements IBizDataQueryHandle {

    private final IBaseCommonDomainService iBaseCommonDomainService = ServiceFactory.getService(IBaseCommonDomainService.class);

    /**
     * 查询业务数据
     *
     * @param bizEntity      业务实体
     * @param pkIdList       业务pkId列表
     * @param selectFieldList 字段
     * @return 数据拉取结果
     */
    @Override
    public Map<Long, DynamicObject> queryBizData(String bizEntity, List<Long> pkIdList, List<String> selectFieldList) {
        String selectFields = String.join(",", selectFieldList);
        String type = HisModelController.getInstance().entityInhRelation(bizEntity);
        if ("1".equals(type)) {
            // Appended after the joined fields, so ["name","number"] becomes "name,number,boid".
            selectFields = selectFields + "," + "boid";
        }
        return iBaseCommonDomainService.queryByIdList(bizEntity, selectFields, pkIdList);
    }
}
