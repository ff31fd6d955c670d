/*
 * Loads admin organization rows for a business entity by primary key, then copies in requested
 * fields that have no alias in that entity from three setting entities (group, company,
 * department). queryBizData calls init first, which works out which requested fields lack an alias
 * and which of them each setting entity defines. The main query then fills adminOrgDataMap, and
 * each fill step queries its setting entity by admin org id and writes values into the matching
 * row. The map and the three field lists are instance state that every call overwrites, and the
 * fill steps depend on init having run.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.bizdataquery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrdbs.common.constants.QFilterConstants;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;
import kd.hr.hbp.business.application.impl.newhismodel.HisModelController;

/**
 * 行政组织数据拉取
 */
public class AdminOrgDataQueryHandle implements IBizDataQueryHandle {
    private static final Log LOG = LogFactory.getLog(AdminOrgDataQueryHandle.class);
    private final IBaseCommonDomainService iBaseCommonDomainService = ServiceFactory.getService(IBaseCommonDomainService.class);
    /**
     * Holds the result of the main query and is the same map that is returned; the fill steps
     * change its DynamicObjects in place rather than building new rows.
     */
    private Map<Long, DynamicObject> adminOrgDataMap;
    private List<String> groupFieldList;
    private List<String> companyFieldList;
    private List<String> departmentFieldList;

    /**
     * 查询业务数据
     *
     * @param bizEntity      业务实体
     * @param pkIdList       业务pkId列表
     * @param intFieldList   接口字段
     * @return 数据拉取结果
     */
    @Override
    public Map<Long, DynamicObject> queryBizData(String bizEntity, List<Long> pkIdList, List<String> intFieldList) {
        // Must run before the fill steps, because the three field lists it sets decide whether
        // each setting entity is queried at all.
        this.init(bizEntity, intFieldList);
        // 先根据业务数据id查询出行政组织表数据
        adminOrgDataMap = this.queryAdminOrgData(bizEntity, pkIdList, intFieldList);

        // 填充行政组织-设置表字段-集团
        this.fillGroupField(pkIdList);

        // 填充行政组织-设置表字段-公司
        this.fillCompanyField(pkIdList);

        // 填充行政组织-设置表字段-部门
        this.fillDepartmentField(pkIdList);

        return adminOrgDataMap;
    }

    private void init(String bizEntity, List<String> intFieldList) {
        // A field is kept only when it is both requested and has an empty alias in bizEntity.
        List<String> notDbFieldList = getNotDbField(bizEntity, intFieldList);
        // Example: if "a" and "b" are requested, only "b" has no alias, and only
        // haos_adminorgcompany defines "b", then companyFieldList is [b] and the group and
        // department lists are empty, so only the company step runs a query.
        this.groupFieldList = this.getSelectField("haos_adminorggroup", notDbFieldList);
        this.fieldListLogHandle("haos_adminorggroup", this.groupFieldList);

        this.companyFieldList = this.getSelectField("haos_adminorgcompany", notDbFieldList);
        this.fieldListLogHandle("haos_adminorgcompany", this.companyFieldList);

        this.departmentFieldList = this.getSelectField("haos_adminorgdepartment", notDbFieldList);
        this.fieldListLogHandle("haos_adminorgdepartment", this.departmentFieldList);
    }

    private void fieldListLogHandle(String key, List<String> fieldList) {
        StringBuilder builder = new StringBuilder();
        // An empty list still logs the key followed by a colon and nothing after it.
        builder.append(key).append(":").append(String.join(",", fieldList));
        LOG.info(builder.toString());
    }

    /**
     * 获取实体中存在的非数据库字段
     *
     * @param bizEntity     实体编码
     * @param notDbFieldList  非数据库字段
     * @return List<String>
     */
    private List<String> getSelectField(String bizEntity, List<String> notDbFieldList) {
        List<String> selectFieldList = new ArrayList<>(10);
        MainEntityType mainEntityType = MetadataUtils.getMainEntityType(bizEntity);
        // Walks the setting entity's own fields rather than the requested list, so the result
        // follows metadata order and drops requested fields the entity does not define.
        mainEntityType.getAllFields().forEach((field, prop) -> {
            if (notDbFieldList.contains(field)) {
                selectFieldList.add(field);
            }
        });
        return selectFieldList;
    }

    /**
     * 填充row行政组织-设置表字段-公司
     *
     * @param adminOrgIdList   行政组织id
     */
    private void fillCompanyField(List<Long> adminOrgIdList) {
        // 没有非数据库中的字段存在，跳过
        if (CollectionUtils.isEmpty(this.companyFieldList)) {
            return;
        }
        Map<Object, DynamicObject> companyDynMap = this.queryAdminOrgInfo("haos_adminorgcompany", adminOrgIdList, this.companyFieldList);
        this.fillAdminOrgInfoField(companyDynMap, this.companyFieldList);
    }

    /**
     * 填充row行政组织-设置表字段-部门
     *
     * @param adminOrgIdList   行政组织id
     */
    private void fillDepartmentField(List<Long> adminOrgIdList) {
        // 没有非数据库中的字段存在，跳过
        if (CollectionUtils.isEmpty(this.departmentFieldList)) {
            return;
        }
        Map<Object, DynamicObject> depDynMap = this.queryAdminOrgInfo("haos_adminorgdepartment", adminOrgIdList, this.departmentFieldList);
        this.fillAdminOrgInfoField(depDynMap, this.departmentFieldList);
    }

    /**
     * 填充row行政组织-设置表字段-集团
     *
     * @param adminOrgIdList   行政组织id
     */
    private void fillGroupField(List<Long> adminOrgIdList) {
        // 没有非数据库中的字段存在，跳过
        if (CollectionUtils.isEmpty(this.groupFieldList)) {
            return;
        }

        Map<Object, DynamicObject> groupDynMap = this.queryAdminOrgInfo("haos_adminorggroup", adminOrgIdList, this.groupFieldList);
        this.fillAdminOrgInfoField(groupDynMap, this.groupFieldList);
    }

    /**
     * 获取非数据库字段
     * @param bizEntity  业务实体
     * @param intFieldList 接口字段
     * @return List<String>
     */
    private List<String> getNotDbField(String bizEntity, List<String> intFieldList) {
        List<String> notDbFieldList = new ArrayList<>(10);
        MainEntityType mainEntityType = MetadataUtils.getMainEntityType(bizEntity);
        mainEntityType.getAllFields().forEach((field, property) -> {
            // Fields are only added when both checks pass, so a requested field that has an alias,
            // or an unrequested field, is left out.
            if (StringUtils.isEmpty(property.getAlias()) && intFieldList.contains(field)) {
                notDbFieldList.add(field);
            }
        });

        return notDbFieldList;
    }

    /**
     * 填充组织-设置表字段
     *
     * @param adminOrgInfoDynMap   adminOrgInfoDynMap 数据源
     * @param selectFieldList      selectFieldList 要填充的字段
     */
    private void fillAdminOrgInfoField(Map<Object, DynamicObject> adminOrgInfoDynMap, List<String> selectFieldList) {
        // If several setting rows reference the same admin org, each one writes over the previous,
        // so the last row in map iteration order wins.
        adminOrgInfoDynMap.forEach((pkId, dyn) -> {
            // The setting row is linked through its adminorg reference, not its own pk, and rows
            // whose org is not in the main result are skipped.
            Long adminOrgId = dyn.getLong("adminorg.id");
            DynamicObject adminOrg = this.adminOrgDataMap.get(adminOrgId);
            if (adminOrg == null) {
                return;
            }

            // 添加组织-设置表字段值
            selectFieldList.forEach(field -> adminOrg.set(field, dyn.get(field)));
        });
    }

    /**
     * 查询行政组织信息
     *
     * @param bizEntity            业务实体
     * @param adminOrgIdList       行政组织id
     * @param selectFieldList      业务实体要查询的字段
     * @return Map<Object, DynamicObject>
     */
    private Map<Object, DynamicObject> queryAdminOrgInfo(String bizEntity, List<Long> adminOrgIdList, List<String> selectFieldList) {
        QFilter filter = new QFilter("adminorg", "in", adminOrgIdList);
        // adminorg is always appended so that fillAdminOrgInfoField can read adminorg.id from each
        // returned row.
        String selectFields = String.join(",", selectFieldList) + "," + "adminorg";
        // The id filter is combined with the shared current-version filter constant from
        // QFilterConstants.
        return iBaseCommonDomainService.queryByFilters(bizEntity, selectFields, new QFilter[] {filter, QFilterConstants.Q_CURRENTVERSION});
    }

    /**
     * 查询行政组织数据
     *
     * @param bizEntity            业务实体
     * @param pkIdList             主键id
     * @param selectFieldList      业务实体要查询的字段
     * @return Map<Long, DynamicObject>
     */
    private Map<Long, DynamicObject> queryAdminOrgData(String bizEntity, List<Long> pkIdList, List<String> selectFieldList) {
        String selectFields = String.join(",", selectFieldList);
        // When the entity's inheritance relation type is "1", boid is added to the selected
        // fields; any other type selects only the requested fields.
        String type = HisModelController.getInstance().entityInhRelation(bizEntity);
        if ("1".equals(type)) {
            selectFields = selectFields + "," + "boid";
        }
        return iBaseCommonDomainService.queryByIdList(bizEntity, selectFields, pkIdList);
    }
}
