package kd.hdtc.hrdi.business.application.external.entity;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 人员实体服务
 */
public interface IPersonEntityService {

    /**
     * 按证件信息查询已存在的人员，key为证件号码+证件类型id
     */
    Map<String, Long> getPersonInfoByCert(Map<String, Object> credentialsInfoMap);

    /**
     * 新增人员
     */
    Map<String, Object> addNewPerson(List<Map<String, Object>> paramList);

    /**
     * 保存人员信息
     */
    Map<String, Object> savePersonInfo(List<Map<String, Object>> paramList);

    /**
     * 保存人员-企业关系变动
     */
    Map<String, Object> saveEmpentrels(List<Map<String, Object>> paramList);

    /**
     * 保存雇佣组织关系变动
     */
    Map<String, Object> saveEmpOrgrels(List<Map<String, Object>> paramList);

    /**
     * 按人员id查询人员，key为人员id
     */
    Map<Long, DynamicObject> queryListByPersonId(Set<Long> personIdSet);
}
