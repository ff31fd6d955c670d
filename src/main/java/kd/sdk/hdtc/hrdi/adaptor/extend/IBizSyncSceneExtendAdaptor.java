package kd.sdk.hdtc.hrdi.adaptor.extend;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 业务同步场景写入前后扩展
 */
public interface IBizSyncSceneExtendAdaptor {

    /**
     * 写入前
     *
     * @param dys 业务数据
     */
    void beforeSync(DynamicObject[] dys);

    /**
     * 写入后
     *
     * @param entityNumber 业务实体编码
     * @param syncErrorMap 写入失败的数据及错误信息
     */
    void afterSync(String entityNumber, Map<String, String> syncErrorMap);

    /**
     * 写入成功后
     *
     * @param dynList 写入成功的业务数据
     */
    void afterSyncSuccess(List<DynamicObject> dynList);
}
