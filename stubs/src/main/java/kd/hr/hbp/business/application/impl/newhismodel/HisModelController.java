// Stand-in for the HR base layer's history-model controller: "1" for a history-model entity.
package kd.hr.hbp.business.application.impl.newhismodel;

import kd.bos.entity.EntityMetadataCache;

public class HisModelController {

    private static final HisModelController INSTANCE = new HisModelController();

    public static HisModelController getInstance() {
        return INSTANCE;
    }

    public String entityInhRelation(String entityNumber) {
        return EntityMetadataCache.getDataEntityType(entityNumber).isHis() ? "1" : "0";
    }
}
