/*
 * Defines one contract: sync a DynamicObject for a given entity number.
 */
package kd.hdtc.hrdi.adaptor.common;

import kd.bos.dataentity.entity.DynamicObject;

public interface IBizCommonSync {

    void doSync(DynamicObject tplDy, String entityNumber);

}
