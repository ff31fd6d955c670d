/*
 * Turns an admin-org change message into the set of org business-object ids it affects, choosing
 * the rule by the message's changescene value. A merge gives the merged org plus every source org.
 * A split gives the split org plus every resulting org. A modify gives the boids of changed detail
 * rows whose datastatus is "1". Any other scene gives only the message's own boid. Merge and split
 * messages whose boid does not match the merged or original org return null instead of a set.
 */
package kd.hdtc.hrdi.adaptor.outbound;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;
import kd.hdtc.hrdi.common.adaptor.constants.AdminOrgConstants;

/**
 * 组织：通用变更实现
 *
 */
public class OrgCommonSync extends AbstractBizCommonSync {

    private static final Log LOG = LogFactory.getLog(OrgCommonSync.class);
    /**
     * Used only by the modify branch, to look up detail rows by their version ids.
     */
    private final IBaseCommonDomainService iBaseCommonDomainService = ServiceFactory.getService(IBaseCommonDomainService.class);


    @Override
    protected Set<Long> getChangeBoIdList(Map<String, Object> msgContentMap) {

        Long changeScene = (Long) msgContentMap.get("changescene");
        Set<Long> orgBoIdSet = Sets.newHashSetWithExpectedSize(16);
        // Concatenating with "" lets boid arrive as a number or a string; a missing boid becomes
        // "null", and parseLong then throws NumberFormatException.
        Long boId = Long.parseLong(msgContentMap.get("boid") + "");
        // 合并：分为合并前的组织/合并后的组织
        if (AdminOrgConstants.MERGE_SCENE.equals(changeScene)) {
            // Starting at 0 means a message without aftermergeorg fails the match below unless its
            // boid is also 0.
            Long afterBoId = 0L;
            Object afterMergeOrg = msgContentMap.get("aftermergeorg");
            if (afterMergeOrg != null) {
                // Round-tripping through a JSON string lets the entry be any map or bean that
                // fastjson can serialize, so adminOrgId can be read uniformly.
                JSONObject mergeSplitMsgInfo = JSONObject.parseObject(JSONObject.toJSONString(afterMergeOrg));
                afterBoId = mergeSplitMsgInfo.getLong("adminOrgId");
                orgBoIdSet.add(afterBoId);
            }
            // 主boid与合并后的组织boId不相等则忽略
            if (boId.longValue() != afterBoId.longValue()) {
                // The message is dropped with null rather than an empty set, and logged at error
                // level. Example: boid 5 with merged org 6 returns null.
                LOG.error("ignore this adminorgmsg，boId:{},aferBoId:{}", boId, afterBoId);
                return null;
            }
            List<Object> beforeMergeOrgList = (List<Object>) msgContentMap.get("beforemergeorg");
            if (!CollectionUtils.isEmpty(beforeMergeOrgList)) {
                // The set removes repeats. Example: boid 5, merged org 5 and sources [3, 5] gives
                // {5, 3}.
                beforeMergeOrgList.forEach(beforeMergeOrg -> {
                    JSONObject mergeSplitMsgInfo = JSONObject.parseObject(JSONObject.toJSONString(beforeMergeOrg));
                    orgBoIdSet.add(mergeSplitMsgInfo.getLong("adminOrgId"));
                });
            }
        } else if (AdminOrgConstants.SPLIT_SCENE.equals(changeScene)) { // 拆分：分为拆分前的组织/拆分后的组织
            Long beforeBoId = 0L;
            Object beforeSplitOrg = msgContentMap.get("beforesplitorg");
            if (beforeSplitOrg != null) {
                JSONObject mergeSplitMsgInfo = JSONObject.parseObject(JSONObject.toJSONString(beforeSplitOrg));
                beforeBoId = mergeSplitMsgInfo.getLong("adminOrgId");
                orgBoIdSet.add(beforeBoId);
            }
            // 主boid与拆分前的组织boId不相等则忽略
            if (boId.longValue() != beforeBoId.longValue()) {
                LOG.error("ignore this adminorgmsg，boId:{},beforeBoId:{}", boId, beforeBoId);
                return null;
            }
            List<Object> afterSplitOrgList = (List<Object>) msgContentMap.get("aftersplitorg");
            // Each resulting org's adminOrgId joins the original org already in the set.
            afterSplitOrgList.forEach(afterSplitOrg -> {
                JSONObject mergeSplitMsgInfo = JSONObject.parseObject(JSONObject.toJSONString(afterSplitOrg));
                orgBoIdSet.add(mergeSplitMsgInfo.getLong("adminOrgId"));
            });

        } else if (AdminOrgConstants.MODIFY_SCENE.equals(changeScene)) {
            List<Map<String, Object>> changedList = (List<Map<String, Object>>) msgContentMap.get("changed");
            List<Long> afterVidList = Lists.newArrayListWithExpectedSize(changedList.size());
            // Each aftervid is parsed through its string form, so numeric and string ids both
            // work.
            changedList.forEach(map -> afterVidList.add(Long.parseLong(map.get("aftervid") + "")));
            // 修改场景查询生效的组织数据
            Map<Long, DynamicObject> idDyMap = iBaseCommonDomainService.queryByIdList("haos_adminorgdetail", "datastatus,boid", afterVidList);
            if (CollectionUtils.isNotEmpty(idDyMap)) {
                // Example: aftervids [101, 102], where 101 has status "1" and boid 7, and 102 has
                // status "0", gives {7}. Ids with no matching row are skipped. The message's own
                // boid is not added in this scene.
                afterVidList.forEach(afterVid -> {
                    DynamicObject dy = idDyMap.get(afterVid);
                    if (dy == null) {
                        return;
                    }
                    // 只获取生效的组织数据
                    if ("1".equals(dy.getString("datastatus"))) {
                        orgBoIdSet.add(dy.getLong("boid"));
                    }
                });
            }
        } else {
            orgBoIdSet.add(boId);
        }

        return orgBoIdSet;
    }
}
