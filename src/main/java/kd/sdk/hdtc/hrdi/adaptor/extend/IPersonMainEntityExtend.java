package kd.sdk.hdtc.hrdi.adaptor.extend;

import java.util.Map;

/**
 * 人员主实体扩展
 */
public interface IPersonMainEntityExtend {

    /**
     * 扩展的人员主实体
     *
     * @return key为实体编码，value为关联人员的字段
     */
    Map<String, String> getPersonMainExtEntity();
}
