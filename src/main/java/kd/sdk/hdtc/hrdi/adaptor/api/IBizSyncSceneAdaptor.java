package kd.sdk.hdtc.hrdi.adaptor.api;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 业务同步场景适配器
 */
public interface IBizSyncSceneAdaptor {

    /**
     * 写入业务数据
     *
     * @param dys 业务数据
     * @return 写入失败的数据：key为编码（无编码时为id）或allFailed，value为错误信息
     */
    Map<String, String> sync(DynamicObject[] dys);
}
