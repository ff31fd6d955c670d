/*
 * Returns the first enabled hrdi_scenerule row for a business entity, with its cloud, app,
 * service, method and rule-entry fields, or null when none is enabled.
 */
package kd.hdtc.hrdi.business.domain.adaptor.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hdtc.hrdi.business.domain.adaptor.IIntSceneRuleDomainService;

/**
 * 集成场景规则服务实现，读hrdi_scenerule
 */
public class IntSceneRuleDomainServiceImpl implements IIntSceneRuleDomainService {

    @Override
    public DynamicObject getEnabledSceneRule(String bizEntityNumber) {
        DynamicObject[] rules = BusinessDataServiceHelper.load("hrdi_scenerule", "bizentity,enable,cloudid,appid,servicename,method,ruleentry",
                new QFilter[]{new QFilter("bizentity", "=", bizEntityNumber), new QFilter("enable", "=", "1")});
        // When several enabled rules share one entity, load order decides which rule is returned.
        return rules.length == 0 ? null : rules[0];
    }
}
