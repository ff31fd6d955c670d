/*
 * Returns the value field of the hrdi_baseconfig row with the given number, as a string. It
 * returns null when no row matches, and uses the first loaded row when several rows match.
 */
package kd.hdtc.hrdi.business.domain.config.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hdtc.hrdi.business.domain.config.IHRDIBaseConfigDomainService;

/**
 * 基础配置服务实现，读hrdi_baseconfig
 */
public class HRDIBaseConfigDomainServiceImpl implements IHRDIBaseConfigDomainService {

    @Override
    public String queryBaseConfigValueByNumber(String number) {
        DynamicObject[] configs = BusinessDataServiceHelper.load("hrdi_baseconfig", "number,value", new QFilter[]{new QFilter("number", "=", number)});
        return configs.length == 0 ? null : configs[0].getString("value");
    }
}
