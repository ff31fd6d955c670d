/*
 * Base adaptor that sends integration rows to business services scene by scene, after restoring
 * fields that are not integrated from the database. bizServiceInvoke first runs fieldValueHandle:
 * queryBizData loads the stored records for every row id in the sync context, then fillField
 * copies each non-integrated head and entry field from the stored record onto the incoming object.
 * It then walks every scene in enum order, passes that scene's business objects to the subclass's
 * doInvoke and hands the returned map to parseResult. Construction fails unless a scene rule is
 * configured.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.common;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdi.adaptor.inbound.biz.AbstractBizSceneAdapter;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.common.handle.DisableSceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.common.handle.EnableSceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.ChangeSceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.DeleteSceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.ISceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.NewSceneHandle;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;
import kd.hdtc.hrdi.common.adaptor.enums.IntSceneEnum;
import kd.hdtc.hrdi.common.exception.HRDIBizException;
import kd.hdtc.hrdi.common.pojo.MidTableConfigField;

/**
 * @des 通用的场景和服务适配处理器
 */
@SuppressWarnings("unchecked")
public abstract class AbstractCommonOpAndMServiceAdaptor extends AbstractBizSceneAdapter {

    protected final Log logger = LogFactory.getLog(AbstractCommonOpAndMServiceAdaptor.class);

    /**
     * Looked up once per adaptor instance; queryBizData uses it to load stored records by id.
     */
    private final IBaseCommonDomainService iBaseCommonDomainService = ServiceFactory.getService(IBaseCommonDomainService.class);

    /**
     * 未配置集成场景规则时直接报错
     */
    public AbstractCommonOpAndMServiceAdaptor() {

        // sceneRule is inherited and is read after the superclass constructor has run; the sync
        // context must already be available here because the message is formatted with its entity
        // number.
        if (sceneRule == null) {
            String intSceneError = ResManager.loadKDString("请先配置实体对象“%s”的集成场景规则。",
                    "CommonOpAdaptor_0", "hdtc-hrdi-adaptor");
            throw new HRDIBizException(String.format(Locale.ROOT, intSceneError,
                    IntBizSyncContext.get().getBizEntityNumber()));
        }
    }

    @Override
    protected void initSceneHandle() {
        // Five scenes get handles; enable and disable use this package's handles, and the
        // immutable builder throws if a scene key is added twice.
        SCENE_HANDLE_MAP = ImmutableMap.<IntSceneEnum, ISceneHandle>builder()
                .put(IntSceneEnum.DELETE, new DeleteSceneHandle())
                .put(IntSceneEnum.NEW, new NewSceneHandle())
                .put(IntSceneEnum.ENABLE, new EnableSceneHandle())
                .put(IntSceneEnum.DISABLE, new DisableSceneHandle())
                .put(IntSceneEnum.CHANGE, new ChangeSceneHandle())
                .build();
    }

    @Override
    protected void bizServiceInvoke(Map<IntSceneEnum, List<IntRowResult>> sceneTypeIntRowResultListMap) {
        // Runs before any doInvoke so the context's business objects already carry restored
        // database values when they are sent.
        doBeforeServiceInvoke();

        IntSceneEnum[] intSceneEnums = IntSceneEnum.values();
        // Iterating values() fixes the processing order to the enum's declaration order rather
        // than the map's order; scenes with no or empty row lists are skipped.
        Arrays.stream(intSceneEnums).forEach(intSceneEnum -> {
            List<IntRowResult> rowResultList = sceneTypeIntRowResultListMap.get(intSceneEnum);
            if (CollectionUtils.isNotEmpty(rowResultList)) {
                DynamicObject[] dyns = rowResultList.stream().map(dy -> dy.getBizDataSyncDataMappingBo().getBizDynamicObject()).toArray(DynamicObject[]::new);
                Map<String, String> result = doInvoke(intSceneEnum, dyns);
                parseResult(result, rowResultList);
            }
        });
    }

    private void doBeforeServiceInvoke() {
        fieldValueHandle();
    }

    /**
     * Takes the head and entry field lists from the sync context, loads the stored records and
     * then fills from them; loading must come first.
     */
    private void fieldValueHandle() {
        //查找出所有需要赋值的非集成字段
        List<String> billHeadFieldList = IntBizSyncContext.get().getBillHeadFieldList();

        //查找出所有需要赋值的分录非集成字段
        Map<String, String> entryFieldMap = IntBizSyncContext.get().getEntryFieldMap();

        //查询数据库中到的企业业务数据
        Map<Long, DynamicObject> dbBizDataIdDynMap = queryBizData(billHeadFieldList, entryFieldMap);

        //企业数据非集成字段赋值
        fillField(billHeadFieldList, entryFieldMap, dbBizDataIdDynMap);
    }

    /**
     * Rows whose id has no stored record are skipped, so their incoming values stay as sent.
     */
    private void fillField(List<String> billHeadFieldList, Map<String, String> entryFieldMap,
                           Map<Long, DynamicObject> dbBizDataIdDynMap) {

        List<MidTableConfigField> fieldConfigList = IntBizSyncContext.get().getMidTableConfig().getFieldConfigList();

        //获取集成字段Set
        Set<String> intFieldSet = new HashSet<>(16);
        // Collects entity numbers of integrated fields; those fields keep the incoming value and
        // everything else is taken from the database.
        fieldConfigList.forEach(fieldConfig -> {
            if (fieldConfig.isIntField()) {
                intFieldSet.add(fieldConfig.getEntityNumber());
            }
        });

        //获取本次需要同步数据的集合
        List<IntRowResult> intRowResultList = IntBizSyncContext.get().getIntRowResultList();
        for (IntRowResult intRowResult : intRowResultList) {
            DynamicObject bizDyn = intRowResult.getBizDataSyncDataMappingBo().getBizDynamicObject();

            //查询企业中该数据的当前数据库内容
            DynamicObject dbBizDyn = dbBizDataIdDynMap.get(bizDyn.getLong("id"));

            if (dbBizDyn == null) {
                continue;
            }

            //数据库有的，填充非集成字段的值
            fillSysField(bizDyn, dbBizDyn, billHeadFieldList, intFieldSet);

            //数据库有的，填充分录非集成字段的值
            fillEntryField(bizDyn, dbBizDyn, entryFieldMap, intFieldSet);

        }
    }

    /**
     * Example: head fields [name, status] with intFieldSet {name} copy only status from the stored
     * record, leaving the incoming name.
     */
    private void fillSysField(DynamicObject bizDyn, DynamicObject dbBizDyn,
                              List<String> billHeadFieldList, Set<String> intFieldSet) {

        billHeadFieldList.forEach(field -> {
            if (!intFieldSet.contains(field)) {
                bizDyn.set(field, dbBizDyn.get(field));
            }
        });
    }

    /**
     * Entry rows are matched by id; incoming rows with no stored counterpart are left unchanged,
     * and a field named in intFieldSet is skipped even inside an entry.
     */
    private void fillEntryField(DynamicObject bizDyn, DynamicObject dbBizDyn,
                                Map<String, String> entryFieldMap, Set<String> intFieldSet) {

        if (CollectionUtils.isEmpty(entryFieldMap)) {
            return;
        }
        entryFieldMap.forEach((field, entry) -> {
            if (intFieldSet.contains(field)) {
                return;
            }
            //按分录行id匹配数据库中的分录行
            Map<Long, DynamicObject> dbEntryRowMap = new HashMap<>(16);
            // The id-to-row map is rebuilt for every entry field, since each field may point at a
            // different entry collection.
            dbBizDyn.getDynamicObjectCollection(entry).forEach(row -> dbEntryRowMap.put(row.getLong("id"), row));
            bizDyn.getDynamicObjectCollection(entry).forEach(row -> {
                DynamicObject dbEntryRow = dbEntryRowMap.get(row.getLong("id"));
                if (dbEntryRow != null) {
                    row.set(field, dbEntryRow.get(field));
                }
            });
        });
    }

    /**
     * Builds a selector string of "entry.field" items followed by head fields. Example: entry map
     * {name→entryA} with head [number, status] gives "entryA.name,number,status"; with no head
     * fields the trailing comma is removed, giving "entryA.name".
     */
    private Map<Long, DynamicObject> queryBizData(List<String> billHeadFieldList, Map<String, String> entryFieldMap) {
        //查询企业数据
        List<Long> pkIdList = IntBizSyncContext.get().getIntRowResultList().stream()
                .map(intRowResult -> intRowResult.getBizDataSyncDataMappingBo().getBizDynamicObject().getLong("id"))
                .collect(Collectors.toList());
        String bizEntityNumber = IntBizSyncContext.get().getBizEntityNumber();

        String billHeadFields = String.join(",", billHeadFieldList);

        StringBuilder entryField = new StringBuilder();
        entryFieldMap.forEach((field, entry) -> entryField.append(entry).append(".")
                .append(field).append(","));
        if (StringUtils.isNotEmpty(billHeadFields)) {
            entryField.append(billHeadFields);
        } else {
            // 去掉最后一个逗号
            if (entryField.length() >= 1) {
                entryField.delete(entryField.length() - 1, entryField.length());
            }
        }
        return iBaseCommonDomainService.queryByIdList(bizEntityNumber, entryField.toString(), pkIdList);
    }

    /**
     * 处理dynamicObjects，并执行invoke
     */
    protected abstract Map<String, String> doInvoke(IntSceneEnum intSceneEnum, DynamicObject[] dynamicObjects);
}
