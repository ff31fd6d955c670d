package kd.hdtc.hrdi.adaptor.inbound.biz.bizdataquery;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 拉取业务数据
 */
public interface IBizDataQueryHandle {

    /**
     * 查询业务数据
     *
     * @param bizEntity      业务实体
     * @param pkIdList       业务pkId列表
     * @param selectFieldList 字段
     * @return 数据拉取结果
     */
    Map<Long, DynamicObject> queryBizData(String bizEntity, List<Long> pkIdList, List<String> selectFieldList);
}
