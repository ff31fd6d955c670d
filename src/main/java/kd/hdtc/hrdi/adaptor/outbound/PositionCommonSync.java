/*
 * Reports a position change as a set holding the message's boid, but only when datastatus is "1";
 * any other status gives an empty set.
 */
package kd.hdtc.hrdi.adaptor.outbound;

import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

/**
 * 岗位:通用变更实现
 *
 */
public class PositionCommonSync extends AbstractBizCommonSync {

    @Override
    protected Set<Long> getChangeBoIdList(Map<String, Object> msgContentMap) {

        Set<Long> positionBoIdSet = Sets.newHashSetWithExpectedSize(16);
        String datastatus = (String) msgContentMap.get("datastatus");
        if (!"1".equals(datastatus)) {
            return positionBoIdSet;
        }
        // A missing boid becomes 0 rather than null.
        Long boId = (Long) msgContentMap.getOrDefault("boid", 0L);
        positionBoIdSet.add(boId);
        return positionBoIdSet;
    }
}
