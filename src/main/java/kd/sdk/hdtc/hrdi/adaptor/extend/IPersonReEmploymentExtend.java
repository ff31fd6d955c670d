package kd.sdk.hdtc.hrdi.adaptor.extend;

import kd.sdk.hdtc.hrdi.adaptor.model.PersonReEmploymentArgs;

/**
 * 人员复职扩展
 */
public interface IPersonReEmploymentExtend {

    /**
     * 获取原所属人员id
     *
     * @param args 复职人员信息
     * @return 原人员id，无则返回0L或null
     */
    Long getOldPersonId(PersonReEmploymentArgs args);
}
