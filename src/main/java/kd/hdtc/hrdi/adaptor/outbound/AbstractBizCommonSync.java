/*
 * Processes a business master-data message from its template record. doSync stores the record,
 * decodes its Base64-serialized content into a map, and asks the subclass for the changed boIds.
 * It passes those ids, the entity number, the subscription number and the template number to the
 * common integration domain service. That service returns message record log ids, which go to an
 * asynchronous task on a single-thread pool for outbound logging and callback.
 */
package kd.hdtc.hrdi.adaptor.outbound;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrdbs.common.factory.ExecutorFactory;
import kd.hdtc.hrdbs.common.util.CollectionUtils;
import kd.hdtc.hrdi.adaptor.common.IBizCommonSync;
import kd.hdtc.hrdi.adaptor.outbound.task.MsgOutIntAsyncTask;
import kd.hdtc.hrdi.business.application.external.ICommonIntDomainService;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.monitor.IMsgRecordLogDomainService;
import kd.hdtc.hrdi.business.domain.monitor.entity.IMsgRecordLogEntityService;

/**
 * 不完全替换的主数据场景公共实现：组织/岗位
 *
 */
public abstract class AbstractBizCommonSync implements IBizCommonSync {

    private static final Log LOG = LogFactory.getLog(AbstractBizCommonSync.class);

    private final ICommonIntDomainService iCommonIntDomainService = ServiceFactory.getService(ICommonIntDomainService.class);
    private final IMsgRecordLogDomainService msgRecordLogDomainService = ServiceFactory.getService(IMsgRecordLogDomainService.class);
    private final IMsgRecordLogEntityService msgRecordLogEntityService = ServiceFactory.getService(IMsgRecordLogEntityService.class);

    /**
     * Set at the start of doSync and read by parseMsgContent. parseMsgContent therefore relies on
     * doSync having assigned it first.
     */
    protected DynamicObject tplDy;
    @Override
    public void doSync(DynamicObject tplDy, String bizEntityNumber) {

        LOG.info("Begin consumer biz message. EntityNumber:{}", bizEntityNumber);
        this.tplDy = tplDy;
        Map<String, Object> msgContentMap = this.parseMsgContent();
        LOG.info("AbstractBizCommonSync message content:{}", bizEntityNumber);

        // 获取变更的boId列表
        Set<Long> changeBoIdSet = this.getChangeBoIdList(msgContentMap);
        // An empty set ends processing before any integration call or async task.
        if (CollectionUtils.isEmpty(changeBoIdSet)) {
            LOG.error("No change BOID.");
            return;
        }
        List<Long> boIdList = new ArrayList<>(changeBoIdSet);
        String msgSubNo = tplDy.getString("msgsubno");
        // 进行通用主数据集成处理:包括变更数据获取，订阅集成接口获取，根据映射关系构建出站参数
        List<Long> msgRecordLogIdList = iCommonIntDomainService.handleCommonInt(boIdList, bizEntityNumber, msgSubNo, tplDy.getString("number"));

        // 异步日志记录出站、回调
        MsgOutIntAsyncTask msgOutIntAsyncTask = new MsgOutIntAsyncTask(msgRecordLogEntityService, msgRecordLogDomainService, msgRecordLogIdList);
        // doSync returns without waiting for the submitted task to finish.
        ExecutorFactory.getSingleThreadPool().submit(msgOutIntAsyncTask);

    }


    /**
     * 解析消息体
     * @param <T>
     * @return
     */
    protected <T> T parseMsgContent() {
        String msgContent = tplDy.getString("msgcontent");
        // The cast is unchecked and the caller picks T. A wrong target type fails only where the
        // returned value is used as that type.
        Map<String, Object> resultMap = (Map<String, Object>) SerializationUtils.deSerializeFromBase64(msgContent);
        return (T)resultMap;
    }

    /**
     * 获取变更的boId
     *
     * @param msgContentMap
     * @return
     */
    protected abstract Set<Long> getChangeBoIdList(Map<String, Object> msgContentMap);
}
