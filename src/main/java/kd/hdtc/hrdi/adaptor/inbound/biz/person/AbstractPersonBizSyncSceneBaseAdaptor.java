/*
 * Base for person sync scenes. At construction it scans the rows of the current IntBizSyncContext.
 * For each row whose person has an old employee number, it records that number under the row's
 * source data key and collects the person's credential type and number. If any were collected, it
 * looks up existing persons by those credentials in one call. sync then stores the records, runs
 * the subclass's doSync and logs how long it took, so doSync can read dys, sourceKeyOldNumberMap
 * and credentialsPersonMap.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.person;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdi.business.application.external.entity.IPersonEntityService;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;
import kd.hdtc.hrdi.common.pojo.DataMapping;
import kd.sdk.hdtc.hrdi.adaptor.api.IBizSyncSceneAdaptor;

/**
 * 人员同步场景任务基类
 **/
public abstract class AbstractPersonBizSyncSceneBaseAdaptor implements IBizSyncSceneAdaptor {
    private static final Log LOG = LogFactory.getLog(AbstractPersonBizSyncSceneBaseAdaptor.class);

    /**
     * 人员实体服务接口
     */
    protected final IPersonEntityService iPersonEntityService = ServiceFactory.getService(IPersonEntityService.class);

    /**
     * 人员集合
     */
    protected DynamicObject[] dys;

    protected Map<String, String> sourceKeyOldNumberMap; // 源key-oldnumber集合
    protected Map<String, Object> credentialsInfoMap; // key-证件相关
    /**
     * Stays null when no row had an old employee number, because initOldPerson returns before
     * querying; subclasses must allow for that.
     */
    protected Map<String, Long> credentialsPersonMap; // 按证件查询到的已存在人员

    public AbstractPersonBizSyncSceneBaseAdaptor() {
        // 获取工号oldnumber字段具有单据数据
        List<IntRowResult> intRowResultList = IntBizSyncContext.get().getIntRowResultList();
        sourceKeyOldNumberMap = new HashMap<>(16);
        credentialsInfoMap = new HashMap<>(16);
        intRowResultList.forEach(rowResult -> {
            DynamicObject person = rowResult.getBizDataSyncDataMappingBo().getBizDynamicObject();
            String oldNumber = person.getString("hrpi_empentrel_integ.oldempnumber");
            // oldnumber有值才去寻找 sourceDataKey
            if (StringUtils.isNotEmpty(oldNumber)) {
                // 单个数据集合
                DataMapping dataMapping = IntBizSyncContext.get().getRowMap().get(person.getLong("id"))
                    .getBizDataSyncDataMappingBo().getDataMapping();
                // The person's own id finds its row in the context's row map, and that row's data
                // mapping supplies the source key; rows without an old number add nothing here or
                // to the credential lists.
                sourceKeyOldNumberMap.put(dataMapping.getSourceDataKey(), oldNumber);
                initCredentialsInfoMap(person);
            }
        });
        initOldPerson();
    }

    // 按证件信息查询已存在的人员
    private void initOldPerson() {
        if (CollectionUtils.isEmpty(credentialsInfoMap)) {
            return;
        }
        credentialsPersonMap = iPersonEntityService.getPersonInfoByCert(credentialsInfoMap);
    }

    /**
     * Credential types and numbers are kept as two lists appended in step, so index i of each
     * belongs to the same person; two qualifying persons give two entries in each list.
     */
    private void initCredentialsInfoMap(DynamicObject person) {
        List<Long> typeList = (List<Long>) credentialsInfoMap.get("credentialsType");
        typeList = CollectionUtils.isEmpty(typeList) ? new ArrayList<>(10) : typeList;
        typeList.add(person.getLong("credentialstype.id"));
        credentialsInfoMap.put("credentialsType", typeList);
        List<String> numberList = (List<String>) credentialsInfoMap.get("numbers");
        numberList = CollectionUtils.isEmpty(numberList) ? new ArrayList<>(10) : numberList;
        numberList.add(person.getString("credentialsnumber"));
        credentialsInfoMap.put("numbers", numberList);
    }

    @Override
    public Map<String, String> sync(DynamicObject[] dys) {
        this.dys = dys;
        long start = System.currentTimeMillis();
        Map<String, String> errorMap;
        try {
            errorMap = doSync();
        } catch (Exception ex) {
            LOG.error(ex);
            // The error is logged and rethrown unchanged, so the duration log below is written
            // only when doSync succeeds.
            throw ex;
        }
        LOG.info("person sync cost: {}ms", System.currentTimeMillis() - start);
        return errorMap;
    }

    /**
     * 业务场景实现
     *
     * @return 错误信息集合（key -> errorMsg）
     */
    protected abstract Map<String, String> doSync();

}
