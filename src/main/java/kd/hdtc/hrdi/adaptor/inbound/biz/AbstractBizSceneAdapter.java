/*
 * Drives the inbound write of one business entity's batch held in IntBizSyncContext. The rows are
 * compared with existing data, sorted, and assigned at most one scene each (new, change, delete,
 * or advanced scenes from subclasses). They are then grouped by scene and each group is written
 * through the adaptor class that the scene rule configures for that scene. sync fixes the call
 * order: initSceneType must run before sceneAdaptor and bizServiceInvoke, because both read
 * sceneTypeAndClassPathMap. Subclasses fill SCENE_HANDLE_MAP in initSceneHandle and may override
 * dataSort. Each row's outcome is written back onto its IntRowResult.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IMetadata;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdi.adaptor.inbound.biz.common.BizSyncSceneAdaptorDefault;
import kd.hdtc.hrdi.adaptor.inbound.biz.handle.DataCompareHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.ISceneHandle;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.adaptor.IBizSyncAdaptor;
import kd.hdtc.hrdi.business.domain.adaptor.IIntSceneRuleDomainService;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntBizSyncContext;
import kd.hdtc.hrdi.business.domain.adaptor.context.IntRowResult;
import kd.hdtc.hrdi.business.domain.intgovern.IIntEntityCategoryDomainService;
import kd.hdtc.hrdi.common.adaptor.enums.IntSceneEnum;
import kd.hdtc.hrdi.common.enums.BizCategoryEnum;
import kd.hdtc.hrdi.common.exception.HRDIBizException;
import kd.hr.hbp.business.log.EntityModifyInfo;
import kd.hr.hbp.business.log.FieldModifyInfo;
import kd.hr.hbp.business.service.diff.HRPlugInProxyFactory;
import kd.hr.hbp.business.service.diff.HRPluginProxy;
import kd.sdk.hdtc.hrdi.adaptor.api.IBizSyncSceneAdaptor;
import kd.sdk.hdtc.hrdi.adaptor.extend.IBizSyncSceneExtendAdaptor;

/**
 * @Description 业务场景适配器抽象类
 **/
public abstract class AbstractBizSceneAdapter implements IBizSyncAdaptor {
    private static final Log LOG = LogFactory.getLog(AbstractBizSceneAdapter.class);
    // 业务实体场景规则
    private final IIntSceneRuleDomainService iIntSceneRuleDomainService = ServiceFactory.getService(IIntSceneRuleDomainService.class);
    // 业务实体分类
    private final IIntEntityCategoryDomainService domainService = ServiceFactory.getService(IIntEntityCategoryDomainService.class);
    // 场景类型与业务场景适配器接口的全类名映射关系
    protected Map<String, String> sceneTypeAndClassPathMap;
    // 各种各样的场景处理类
    protected Map<IntSceneEnum, ISceneHandle> SCENE_HANDLE_MAP;
    // 修改字段的对象的映射类
    protected Map<String, Object> modifyFieldMap = new HashMap<>();
    // 业务实体场景规则
    protected DynamicObject sceneRule;
    // 未配置场景规则且属于人员附属实体时使用的默认场景适配器
    private final Map<String, String> personAttachedClassMap = ImmutableMap.of(IntSceneEnum.NEW.getSceneType(), "kd.hdtc.hrdi.adaptor.inbound.biz.personattached.PersonAttachedCreateMServiceAdaptor",
            IntSceneEnum.CHANGE.getSceneType(), "kd.hdtc.hrdi.adaptor.inbound.biz.personattached.PersonAttachedChangeMServiceAdaptor",
            IntSceneEnum.DELETE.getSceneType(), "kd.hdtc.hrdi.adaptor.inbound.biz.personattached.PersonAttachedDeleteMServiceAdaptor");

    /**
     * Cached on first lookup and reused for every later row of this instance, so one adapter
     * instance is expected to handle a single entity type.
     */
    private String bizEntityKey;

    public AbstractBizSceneAdapter() {
        // The context must already hold the entity number when the adapter is created; a null rule
        // is allowed here and resolved in getSceneTypeAndClassPathMap.
        this.sceneRule = iIntSceneRuleDomainService.getEnabledSceneRule(IntBizSyncContext.get().getBizEntityNumber());
    }

    @Override
    public void sync() {
        //1.增量比对
        LOG.info("1.sync compare start.");
        // Fills the context's compare map, which doSceneAdaptor walks to decide each row's scene.
        new DataCompareHandle().compare();
        //2.业务场景排序
        LOG.info("2.sync dataSort start.");
        dataSort();
        //3.初始化业务场景与写入实现类全类名的映射关系
        LOG.info("3.sync initSceneType start.");
        initSceneType();
        //4.根据增量比对结果，提取修改对象的字段，设置besDataSyncDataMappingBo的场景类型
        LOG.info("4.sync sceneAdaptor start.");
        sceneAdaptor();
        //5.参与写入的行按业务场景分组
        Map<IntSceneEnum, List<IntRowResult>> sceneTypeIntRowResultListMap = intSceneGroup();
        //6.业务适配器服务调用
        LOG.info("6.sync bizServiceInvoke start.");
        bizServiceInvoke(sceneTypeIntRowResultListMap);
    }

    /**
     * @Description 拿到参与场景匹配的数据，按场景类型分组
     */
    protected Map<IntSceneEnum, List<IntRowResult>> intSceneGroup() {
        // Reads the sorted list, so dataSort must have populated it first; a subclass override
        // that skips this leaves nothing to group.
        List<IntRowResult> rowResultList = IntBizSyncContext.get().getSortedIntRowResultList();
        Map<IntSceneEnum, List<IntRowResult>> resultMap = new HashMap<>(16);
        // 对场景是否为空进行处理
        rowResultList.forEach(rowResult -> {
            IntSceneEnum sceneType = rowResult.getSceneType();
            // A row with no scene is not written at all, but it still counts as successful.
            if (sceneType == null) {
                // 如果场景类型为空，则直接视为成功
                rowResult.setSuccess(true);
            } else {
                // Builds one list per scene, so rows A(NEW), B(CHANGE), C(NEW) give {NEW=[A,C],
                // CHANGE=[B]} with row order kept within each list.
                List<IntRowResult> intRowResultList = resultMap.getOrDefault(sceneType, new ArrayList<>(10));
                intRowResultList.add(rowResult);
                resultMap.put(sceneType, intRowResultList);
            }
        });
        return resultMap;
    }

    /**
     * @return : void
     * @Description 数据排序 基类默认是将行数据不进行排序，原样输出，子类根据实际需求排序
     */
    protected void dataSort() {
        IntBizSyncContext.get().addSortedIntRowResultList(IntBizSyncContext.get().getIntRowResultList());
    }


    private void initSceneType() {
        this.sceneTypeAndClassPathMap = getSceneTypeAndClassPathMap(sceneRule);
    }

    /**
     * @return : void
     * @Description 按场景分别写入标准接口，高级场景逻辑由用户自定义，按场景枚举顺序执行
     */
    protected void bizServiceInvoke(Map<IntSceneEnum, List<IntRowResult>> sceneTypeIntRowResultListMap) {
        // No scene groups means no adaptor is created and no transaction is opened.
        if (CollectionUtils.isEmpty(sceneTypeIntRowResultListMap)) {
            return;
        }
        IntSceneEnum[] intSceneEnums = IntSceneEnum.values();
        // Groups are written in the enum's declaration order, not in map order, and each group
        // gets its own adaptor instance and transaction.
        Arrays.stream(intSceneEnums).forEach(intSceneEnum -> {
            List<IntRowResult> rowResultList = sceneTypeIntRowResultListMap.get(intSceneEnum);
            if (CollectionUtils.isNotEmpty(rowResultList)) {
                // 找到当前场景所属实现类的全类名
                String classPath = sceneTypeAndClassPathMap.get(intSceneEnum.getSceneType());
                // Scenes assigned by doSceneAdaptor always have a class path here, because it
                // skips scene types missing from the map.
                IBizSyncSceneAdaptor bizSyncSceneAdaptor = TypesContainer.createInstance(classPath);
                // 执行写入
                syncExtHandle(bizSyncSceneAdaptor, rowResultList);
            }
        });
    }

    /**
     * @param rowResultList         :  行结果集
     * @param bizSyncSceneAdaptor : 自定义业务同步场景
     * @return void
     * @Description 不同的业务类型写入前，可以扩展写入前后的逻辑插件
     */
    private void syncExtHandle(IBizSyncSceneAdaptor bizSyncSceneAdaptor, List<IntRowResult> rowResultList) {
        // Index i of dyns belongs to row i of rowResultList; the list is non-empty, because
        // bizServiceInvoke only calls with non-empty lists.
        DynamicObject[] dyns = rowResultList.stream().map(dy -> dy.getBizDataSyncDataMappingBo().getBizDynamicObject()).toArray(DynamicObject[]::new);
        // 扩展插件 写入前内置执行：写入前可以执行标准高级场景用 不用再去写新类
        HRPluginProxy<IBizSyncSceneExtendAdaptor> pluginProxy = HRPlugInProxyFactory.create(new BizSyncSceneAdaptorDefault(), IBizSyncSceneExtendAdaptor.class, "kd.sdk.hdtc.hrdi.adaptor.extend.IBizSyncSceneExtendAdaptor", null);
        // The before hook runs before the new transaction is opened, so its database work is not
        // rolled back with the write.
        pluginProxy.callBefore(adaptor -> {
            ((IBizSyncSceneExtendAdaptor) adaptor).beforeSync(dyns);
            return null;
        });
        // 通过插件描述中的接口去到具体的实现类
        HRPluginProxy<IBizSyncSceneAdaptor> replacePluginProxy = HRPlugInProxyFactory.create(bizSyncSceneAdaptor, IBizSyncSceneAdaptor.class, "kd.sdk.hdtc.hrdi.adaptor.api.IBizSyncSceneAdaptor", null);
        // 行结果集的异常结果存储map
        Map<String, String> errorInfoMap = Maps.newHashMapWithExpectedSize(16);
        // 手动开启事务 需要异常后回调的业务可以回退
        TXHandle txHandle = TX.requiresNew();
        try {
            // 写入(执行入库逻辑)
            List<Map<String, String>> resultList = replacePluginProxy.callReplaceIfPresent(adaptor -> adaptor.sync(dyns));
            // 获取行结果集的异常，拼接异常信息
            if (CollectionUtils.isNotEmpty(resultList) && CollectionUtils.isNotEmpty(resultList.get(0))) {
                errorInfoMap.putAll(resultList.get(0));
            }
            // 组装成功的数据
            List<DynamicObject> successDynList = new ArrayList<>(16);
            // The key field is taken from the first object and then used for every row in the
            // batch.
            String key = getBizEntityKey(dyns[0]);
            for (DynamicObject dyn : dyns) {
                // Key values are compared as strings, so an id of 1001L matches the error key
                // "1001" and a null value becomes "null".
                if (!errorInfoMap.containsKey(dyn.get(key) + "")) {
                    successDynList.add(dyn);
                }
            }
            if (CollectionUtils.isNotEmpty(successDynList)) {
                // 扩展插件 写入成功后内置执行
                pluginProxy.callAfter(adaptor -> {
                    ((IBizSyncSceneExtendAdaptor) adaptor).afterSyncSuccess(successDynList);
                    return null;
                });
            }
            // afterSync always runs on a normal return, even when every row failed, and receives
            // the entity name and the full error map.
            pluginProxy.callAfter(adaptor -> {
                ((IBizSyncSceneExtendAdaptor) adaptor).afterSync(dyns[0].getDataEntityType().getName(), errorInfoMap);
                return null;
            });
            LOG.info("AbstractBizSceneAdapter bizSyncSceneAdaptor:{},parseResult:{}", bizSyncSceneAdaptor.getClass().getName(), errorInfoMap);
            parseResult(errorInfoMap, rowResultList);
        } catch (Exception ex) {
            // 各场景批次执行数据遇到异常，就全部批次失败，返回异常异常信息，统一设置错误信息，而不去争取标准实现的执行结果
            rowResultList.forEach(rowResult -> {
                rowResult.setException(Boolean.TRUE);
                rowResult.setErrorMsg(ex.toString());
                rowResult.setSuccess(Boolean.FALSE);
            });
            txHandle.markRollback();
            LOG.error("syncExtHandle error:", ex);
            throw ex;
        } finally {
            // The handle is closed on both paths; after markRollback, closing discards the batch's
            // writes.
            txHandle.close();
        }
    }

    /**
     * Prefers the "number" property when the entity type declares one and falls back to "id"
     * otherwise.
     */
    protected String getBizEntityKey(DynamicObject bizDyn) {
        if (StringUtils.isNotEmpty(bizEntityKey)) {
            return bizEntityKey;
        }
        DataEntityPropertyCollection properties = bizDyn.getDataEntityType().getProperties();
        Set<String> propertiesSet = properties.stream().map(IMetadata::getName).collect(Collectors.toSet());
        if (propertiesSet.contains("number")) {
            bizEntityKey = "number";
        } else {
            bizEntityKey = "id";
        }
        return bizEntityKey;
    }


    protected void parseResult(Map<String, String> errorMap, List<IntRowResult> rowResultList) {
        // An "allFailed" entry overrides per-row entries, so every row gets the same message.
        boolean allFailed = errorMap.containsKey("allFailed");
        for (IntRowResult rowResult : rowResultList) {
            rowResult.setException(Boolean.FALSE);
            // 是否是全部报错的
            if (allFailed) {
                rowResult.setErrorMsg(errorMap.get("allFailed"));
                rowResult.setSuccess(Boolean.FALSE);
            } else {
                DynamicObject bizDy = rowResult.getBizDataSyncDataMappingBo().getBizDynamicObject();
                String bizEntityKey = getBizEntityKey(bizDy);
                // For example, a row whose number is "A001" fails if the error map holds "A001"
                // with a non-empty message.
                String number = bizDy.get(bizEntityKey) + "";
                String errorInfo = errorMap.get(number);
                // 此实体存在异常信息，则表示当前行没写成功
                if (StringUtils.isNotEmpty(errorInfo)) {
                    rowResult.setErrorMsg(errorInfo);
                    rowResult.setSuccess(Boolean.FALSE);
                } else {
                    // Clears any earlier message so the row reads as a clean success.
                    rowResult.setErrorMsg("");
                    rowResult.setSuccess(Boolean.TRUE);
                }
            }
        }
    }

    protected void sceneAdaptor() {
        // 1.高级场景处理类初始化
        initSceneHandle();
        // 2.参与业务场景适配
        doSceneAdaptor();
    }

    /**
     * @Description 参与业务场景适配
     */
    protected void doSceneAdaptor() {
        beforeDoSceneAdaptor();
        // The same modifyFieldMap field is reused for each row, so scene matching must finish for
        // one row before the next is built.
        Map<IntRowResult, EntityModifyInfo> compareMap = IntBizSyncContext.get().getCompareMap();
        // 遍历增量比对结果
        compareMap.forEach((intRowResult, entityModifyInfo) -> {
            // 将修改对象构造成处理类需要的样式
            buildModifyFieldMap(entityModifyInfo, intRowResult);
            // 遍历场景处理类，将行数据按场景分类, key:场景code，value:场景处理对象
            for (Map.Entry<IntSceneEnum, ISceneHandle> next : SCENE_HANDLE_MAP.entrySet()) {
                // 一行数据只能属于单一的高级场景，不允许属于多个场景
                // 一行数据只属于一个场景，参与场景的判断
                IntSceneEnum intSceneEnum = next.getKey();
                // A scene without a configured class path is never assigned, and the row falls
                // through to the next handler.
                if (!sceneTypeAndClassPathMap.containsKey(intSceneEnum.getSceneType())) {
                    continue;
                }
                ISceneHandle iSceneHandle = next.getValue();
                // The first handler that matches wins, so the iteration order of the subclass's
                // SCENE_HANDLE_MAP decides which scene a row gets when several would match.
                if (iSceneHandle.isFindScene(modifyFieldMap)) {
                    intRowResult.setSceneType(intSceneEnum);
                    break;
                }
            }
        });

    }

    /**
     * Hook that runs once before any row is matched; the base version does nothing.
     */
    protected void beforeDoSceneAdaptor() {

    }


    protected void buildModifyFieldMap(EntityModifyInfo entityModifyInfo, IntRowResult intRowResult) {
        // 将之前场景判断完留下的modifyFieldMap都清空
        modifyFieldMap.clear();
        modifyFieldMap.put("entityModifyInfo", entityModifyInfo);
        // 如果是删除操作，则是高级删除
        DynamicObject midDy = intRowResult.getBizDataSyncDataMappingBo().getMidDynamicObjectList().get(0);
        boolean delete = midDy.getBoolean("is_delete");
        // A deleted row carries the whole IntRowResult, so the delete scene handler can read
        // everything about that row.
        if (delete) {
            modifyFieldMap.put("deleteField", entityModifyInfo);
            // 直接把整行数据扔进去
            modifyFieldMap.put("intRowResult", intRowResult);
        }
        // 拿到修改详情
        List<FieldModifyInfo> fields = entityModifyInfo.getFields();
        fields.forEach(field -> {
            // 保存启用禁用字段
            if ("enable".equals(field.getFieldName())) {
                modifyFieldMap.put("enableModifyField", field);
            }

        });
    }

    /**
     * @Description 高级场景处理初始化
     */
    protected abstract void initSceneHandle();


    /**
     * @param enabledSceneRule : 已启用业务场景规则
     * @return java.util.Map<java.lang.String, java.lang.String>
     * @Description 初始化业务场景规则, 以标准场景类型为维度, 保证某些场景不参与写入场景时能够顺利跳过
     */
    private Map<String, String> getSceneTypeAndClassPathMap(DynamicObject enabledSceneRule) {
        // With no enabled rule, person-attached entities fall back to the default person-attached
        // adaptors, and every other entity fails with a configuration error.
        if (enabledSceneRule == null) {
            BizCategoryEnum categoryEnum = domainService.getCategoryByEntityNumber(IntBizSyncContext.get().getBizEntityNumber());
            if (BizCategoryEnum.PERSON_ATTACHED.getCode().equals(categoryEnum.getCode())) {
                return personAttachedClassMap;
            } else {
                LOG.error("can not find enabledSceneRule.");
                throw new HRDIBizException(String.format(Locale.ROOT, ResManager.loadKDString("请先配置实体对象“%s”的集成场景规则。",
                        "AbstractBizSceneAdapter_0", "hdtc-hrdi-adaptor"), IntBizSyncContext.get().getBizEntityNumber()));
            }
        }
        // A LinkedHashMap keeps rule entry order, and a scene type that appears twice keeps the
        // class path of its last entry.
        Map<String, String> sceneTypeAndClassPathMap = Maps.newLinkedHashMapWithExpectedSize(16);
        DynamicObjectCollection ruleEntry = enabledSceneRule.getDynamicObjectCollection("ruleentry");
        if (CollectionUtils.isNotEmpty(ruleEntry)) {
            // A rule with no entries yields an empty map, so every row is left without a scene and
            // counts as successful without being written.
            ruleEntry.forEach(rule -> sceneTypeAndClassPathMap.put(rule.getString("scenetype"), rule.getString("classpath")));
        }
        return sceneTypeAndClassPathMap;
    }

}
