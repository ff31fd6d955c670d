/*
 * Default person-main extension that supplies no mapping and returns null.
 */
package kd.hdtc.hrdi.adaptor.outbound.extend;

import java.util.Map;

import kd.sdk.hdtc.hrdi.adaptor.extend.IPersonMainEntityExtend;

public class DefaultPersonMainExtEntity implements IPersonMainEntityExtend {
    @Override
    public Map<String, String> getPersonMainExtEntity() {
        return null;
    }
}
