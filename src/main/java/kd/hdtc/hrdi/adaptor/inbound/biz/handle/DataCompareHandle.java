/*
 * Compares each incoming row of the current sync with the stored business record under the same
 * key. The constructor takes the row list from the current IntBizSyncContext, so that context must
 * be set up first. compare loads the stored records in one batch, limited to the fields configured
 * on the middle table, and puts one EntityModifyInfo per row into the context's compare map. Rows
 * with no stored record are flagged "+". Matched rows also get the stored record attached to their
 * mapping.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.handle;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdi.adaptor.inbound.biz.bizdataquery.BizDataQueryHandleFactory;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.adaptor.bo.BizDataSyncDataMappingBo;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;
import kd.hdtc.hrdi.business.domain.middle.IMidTableConfigDomainService;
import kd.hdtc.hrdi.common.util.DynamicObjectCompareUtils;
import kd.hr.hbp.business.log.EntityModifyInfo;

/**
 * 数据对比
 */
public class DataCompareHandle {

    private static final Log LOG = LogFactory.getLog(DataCompareHandle.class);

    IMidTableConfigDomainService iMidTableConfigDomainService = ServiceFactory.getService(IMidTableConfigDomainService.class);
    private List<IntRowResult> intRowResultList;

    public DataCompareHandle() {
        IntBizSyncContext context = IntBizSyncContext.get();
        this.intRowResultList = context.getIntRowResultList();
    }

    /**
     * 数据对比
     */
    public void compare() {
        String bizEntityNumber = IntBizSyncContext.get().getBizEntityNumber();
        String midTableNumber = IntBizSyncContext.get().getMidTableNumber();
        // 库中的id
        List<Long> bizIdList = Lists.newArrayListWithExpectedSize(intRowResultList.size());
        // Collects the mapped business keys in row order for the single batch query below.
        intRowResultList.forEach(dy -> bizIdList.add(dy.getBizDataSyncDataMappingBo().getDataMapping().getBizDataKey()));
        // 可在中间表配置的字段
        List<String> fieldNumberList = this.iMidTableConfigDomainService.getMidTableIntFieldListByMidTable(midTableNumber);
        // One query for all rows. The factory returns the admin-org handle for haos_adminorgdetail
        // and the common handle for any other entity.
        Map<Long, DynamicObject> bizIdDyMap = BizDataQueryHandleFactory.getBizDataQueryService(bizEntityNumber).queryBizData(bizEntityNumber, bizIdList, fieldNumberList);
        // Stored in the context so the field set used for this comparison can be read from it.
        IntBizSyncContext.get().setFieldNumberList(fieldNumberList);
        // Results go into the context's own map, so they are read from the context rather than
        // returned.
        Map<IntRowResult, EntityModifyInfo> compareMap = IntBizSyncContext.get().getCompareMap();
        intRowResultList.forEach(intRowResult -> {
            BizDataSyncDataMappingBo bizDataSyncDataMappingBo = intRowResult.getBizDataSyncDataMappingBo();
            DynamicObject bizDynamicObject = bizDataSyncDataMappingBo.getBizDynamicObject();
            // A key missing from the query result sends the row to the else branch.
            DynamicObject bizObject = bizIdDyMap.get(bizDataSyncDataMappingBo.getDataMapping().getBizDataKey());
            if (bizObject != null) {
                // Compares the incoming object with the stored one on the configured fields only.
                EntityModifyInfo entityModifyInfo = DynamicObjectCompareUtils.getEntityModifyInfo(bizDynamicObject, bizObject, fieldNumberList);
                compareMap.put(intRowResult, entityModifyInfo);
                printLog(entityModifyInfo);
                // Attaches the stored record to the mapping, so it stays available once the
                // comparison is done.
                intRowResult.getBizDataSyncDataMappingBo().setCurrentBizDynamicObject(bizObject);
            } else {
                EntityModifyInfo entityModifyInfo = new EntityModifyInfo();
                // No stored record: the row is flagged "+" and no field changes are listed.
                entityModifyInfo.setFlag("+");
                compareMap.put(intRowResult, entityModifyInfo);
            }
        });
    }

    /**
     * Writes every changed field on one line as "field:x ,oldValue:a ,newValue:b;". An empty field
     * list logs an empty message.
     */
    private void printLog(EntityModifyInfo entityModifyInfo) {
        StringBuilder msg = new StringBuilder();
        entityModifyInfo.getFields().forEach(field -> msg.append("field:")
                .append(field.getFieldName()).append(" ,oldValue:")
                .append((Object) field.getOldValue())
                .append(" ,newValue:")
                .append((Object) field.getNewValue())
                .append(";"));
        LOG.info("EntityModifyInfo : {}", msg.toString());
    }
}
