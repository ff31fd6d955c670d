/*
 * Finds the earlier person id for a re-employment case in a map keyed by credential number joined
 * to credential type id. setCredentialsPersonMap must run before getOldPersonId.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.person;

import java.util.Map;

import kd.sdk.hdtc.hrdi.adaptor.extend.IPersonReEmploymentExtend;
import kd.sdk.hdtc.hrdi.adaptor.model.PersonReEmploymentArgs;

/**
 * 人员复职信息处理扩展逻辑，获取原所属人员id
 */
public class PersonReEmploymentExtendDefault implements IPersonReEmploymentExtend {

    protected Map<String, Long> credentialsPersonMap;

    @Override
    public Long getOldPersonId(PersonReEmploymentArgs args) {
        // The key is the credential number text followed by the type id, and a key that is not in
        // the map gives null.
        return credentialsPersonMap.get(args.getCredentialsNumber()+args.getCredentialsTypeId());
    }

    public void setCredentialsPersonMap(Map<String, Long> credentialsPersonMap) {
        this.credentialsPersonMap = credentialsPersonMap;
    }
}
