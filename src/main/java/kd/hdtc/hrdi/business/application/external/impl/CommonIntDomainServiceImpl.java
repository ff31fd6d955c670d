/*
 * Turns business data of any entity into pending message logs. It loads the rows for the given ids
 * once, then MsgRecordLogHelper.saveMsgRecordLogs goes through the integration relations
 * subscribed under msgSubNo and asks the lambda for each relation's mapped rows; the ids returned
 * are the ones that method gives back.
 */
package kd.hdtc.hrdi.business.application.external.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdbs.common.util.platform.MetadataUtils;
import kd.hdtc.hrdi.business.application.external.ICommonIntDomainService;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;
import kd.hdtc.hrdi.business.domain.monitor.MsgRecordLogHelper;

/**
 * 通用消息集成领域服务实现
 */
public class CommonIntDomainServiceImpl implements ICommonIntDomainService {

    /**
     * Taken from ServiceFactory when this service is built, so every call shares the one cached
     * instance.
     */
    private final IBaseCommonDomainService baseCommonDomainService = ServiceFactory.getService(IBaseCommonDomainService.class);

    /**
     * 取业务数据的当前数据（历史模型按boid取当前版本），按消息订阅的每个集成关系映射字段并生成待发送的日志
     */
    @Override
    public List<Long> handleCommonInt(List<Long> boIdList, String bizEntityNumber, String msgSubNo, String msgNumber) {
        // For a history-model entity the ids are treated as business ids and their current
        // versions are loaded; other entities are loaded by id directly.
        Collection<DynamicObject> dataList = MetadataUtils.hisEntity(bizEntityNumber)
                ? baseCommonDomainService.queryCurrentVersionDataByIdList(bizEntityNumber, "", new HashSet<>(boIdList)).values()
                : baseCommonDomainService.queryDataByIdList(bizEntityNumber, "", new ArrayList<>(boIdList)).values();
        // The log head holds only entitynumber, and every relation maps the same loaded rows, one
        // mapped entry per row.
        return MsgRecordLogHelper.saveMsgRecordLogs(MsgRecordLogHelper.getSubscribedRelations(msgSubNo), bizEntityNumber, msgNumber,
                Collections.singletonMap("entitynumber", bizEntityNumber),
                intRelation -> dataList.stream().map(data -> MsgRecordLogHelper.mapFields(data, intRelation)).collect(Collectors.toList()));
    }
}
