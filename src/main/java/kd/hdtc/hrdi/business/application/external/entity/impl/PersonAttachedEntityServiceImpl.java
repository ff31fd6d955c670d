/*
 * Forwards batch saves and deletes of person attached-entity data to
 * PersonEntityServiceImpl.invoke, passing the method name and the parameter map unchanged and
 * returning the map it gives back.
 */
package kd.hdtc.hrdi.business.application.external.entity.impl;

import java.util.Map;

import kd.hdtc.hrdi.business.application.external.entity.IPersonAttachedEntityService;

/**
 * 人员附属实体服务实现：调用人员服务(hrpi)
 */
public class PersonAttachedEntityServiceImpl implements IPersonAttachedEntityService {

    @Override
    public Map<String, Object> saveBatch(Map<String, Object> param) {
        return PersonEntityServiceImpl.invoke("saveBatch", param);
    }

    @Override
    public Map<String, Object> deleteBatch(Map<String, Object> param) {
        return PersonEntityServiceImpl.invoke("deleteBatch", param);
    }
}
