/*
 * Handles a person change message by decoding the template's Base64-serialized content into a map
 * of entity number to id lists. Ids of the person main entities are converted into four-level
 * person id entries and deduplicated, and each entry is handled on its own. Each remaining,
 * attached entity is then handled with its id list. The message-record log ids returned by all of
 * these calls are collected and passed to an asynchronous task. The template is kept in a field,
 * so parseMsgContent relies on doSync having set it first.
 */
package kd.hdtc.hrdi.adaptor.outbound;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashSet;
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
import kd.hdtc.hrdi.adaptor.outbound.extend.DefaultPersonMainExtEntity;
import kd.hdtc.hrdi.adaptor.outbound.task.MsgOutIntAsyncTask;
import kd.hdtc.hrdi.business.application.external.IPersonDomainService;
import kd.hdtc.hrdi.business.application.external.entity.IMsgSubscriberEntityService;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.monitor.IMsgRecordLogDomainService;
import kd.hdtc.hrdi.business.domain.monitor.entity.IMsgRecordLogEntityService;
import kd.hdtc.hrdi.common.pojo.FourFloorPersonIdEntry;

/**
 * 人员：通用变更实现
 *
 */
public class PersonCommonSync implements IBizCommonSync {

    private static final Log LOG = LogFactory.getLog(PersonCommonSync.class);

    /**
     * Replaced on every doSync call and read by parseMsgContent; it stays null until the first
     * doSync.
     */
    private DynamicObject tplDy;

    private final IPersonDomainService iPersonDomainService = ServiceFactory.getService(IPersonDomainService.class);
    private final IMsgSubscriberEntityService iMsgSubscriberEntityService = ServiceFactory.getService(IMsgSubscriberEntityService.class);
    private final IMsgRecordLogDomainService msgRecordLogDomainService = ServiceFactory.getService(IMsgRecordLogDomainService.class);
    private final IMsgRecordLogEntityService msgRecordLogEntityService = ServiceFactory.getService(IMsgRecordLogEntityService.class);


    @Override
    public void doSync(DynamicObject tplDy, String bizEntityNumber) {

        this.tplDy = tplDy;
        Map<String, Object> msgContentMap = this.parseMsgContent();
        LOG.info("PersonCommonSync message content:{}", msgContentMap);
        // caller and variationtype are passed through unchanged to the domain-service handlers.
        String caller = (String) msgContentMap.get("caller");
        String variationType = (String) msgContentMap.get("variationtype");
        // data: key为实体编号，value为id列表
        Map<String, List<Long>> entityNumberAndIdListMap = (Map<String, List<Long>>) msgContentMap.get("data");

        // 获取发布者编码
        String msgSubNo = tplDy.getString("msgsubno");
        // The publisher is found from the subscription number on the template, with the fixed
        // argument "1".
        String publishNumber = iMsgSubscriberEntityService.queryPublisherNumberByMsgSubNo(msgSubNo, "1");
        // delete is true only when the publisher number equals this one fixed code, and the same
        // flag goes to every main and attached handler call.
        boolean delete = "MP20230816001100".equals(publishNumber);
        executeIscFlowService(entityNumberAndIdListMap, delete, caller, variationType, msgSubNo, tplDy.getString("number"));

    }

    /**
     * 消息集成处理
     *
     * @param entityNumberAndIdListMap
     * @param delete
     */
    private void executeIscFlowService(Map<String, List<Long>> entityNumberAndIdListMap, boolean delete, String caller,
                                       String variationType, String msgSubNo, String number) {

        // 以人员主实体为迭代器来循环，每次循环后移除对应主数据实体及数据，最后处理剩余数据（附属实体）
        List<FourFloorPersonIdEntry> fourFloorPersonModelList = new ArrayList<>(16);
        Set<String> fourFloorKeySet = new HashSet<>(16);
        // Maps each main person entity number to a field name; only these entities take the
        // four-level conversion path.
        Map<String, String> personMainEntity = iPersonDomainService.getPersonMainEntity(new DefaultPersonMainExtEntity());
        List<String> mainPersonEntityList = new ArrayList<>(16);
        personMainEntity.forEach((entity, field) -> {
            // Entities missing from the message, or present with empty id lists, are skipped and
            // left in the map.
            List<Long> longList = entityNumberAndIdListMap.get(entity);
            LOG.info("PersonCommonSync executeIscFlowService, entity:{}, field:{}", entity, field);
            if (CollectionUtils.isNotEmpty(longList)) {
                // 将四张主数据转换成人员
                List<FourFloorPersonIdEntry> fourFloorPersonDbList = iPersonDomainService.getFourFloorPersonIdEntryList(entity, longList, new DefaultPersonMainExtEntity());
                // 合并人员，去重
                mergeFourFloorPerson(fourFloorPersonModelList, fourFloorPersonDbList, fourFloorKeySet);
                // Records which main entities actually carried ids, so every person handled below
                // knows its source entities.
                mainPersonEntityList.add(entity);
                // 处理完就移除
                entityNumberAndIdListMap.remove(entity);
            }
        });
        List<Long> msgRecordLogIdList = Lists.newArrayListWithExpectedSize(16);
        // 处理人员基本属性
        if (CollectionUtils.isNotEmpty(fourFloorPersonModelList)) {
            // One handler call per unique person, each returning its own log ids.
            fourFloorPersonModelList.forEach(fourFloorPersonModel -> {
                // 进行人员基本属性集成处理:包括进行订阅集成接口获取，截取指定字段
                List<Long> personMainMsgRecordLogIdList = iPersonDomainService.handlePersonMainInt(fourFloorPersonModel, delete, caller, variationType,
                        mainPersonEntityList, msgSubNo, number);
                msgRecordLogIdList.addAll(personMainMsgRecordLogIdList);
            });
        }
        // 人员附属 key:entityNumber  value:idList
        entityNumberAndIdListMap.forEach((entityNumber, idList) -> {
            // 进行人员附属集成处理:包括进行订阅集成接口获取，截取指定字段
            List<Long> personAttachMsgRecordLogIdList = iPersonDomainService.handlePersonAttachInt(idList, delete, caller, entityNumber, msgSubNo, number);
            msgRecordLogIdList.addAll(personAttachMsgRecordLogIdList);
        });

        // 异步日志记录出站、回调
        MsgOutIntAsyncTask msgOutIntAsyncTask = new MsgOutIntAsyncTask(msgRecordLogEntityService, msgRecordLogDomainService, msgRecordLogIdList);
        // doSync returns without waiting for the logging task, which takes ownership of the
        // collected id list.
        ExecutorFactory.getCommonExecutor().submit(msgOutIntAsyncTask);
    }

    /**
     * 合并人员，使人员无重复
     *
     * @param allList
     * @param dbList
     * @param fourFloorKeySet
     */
    private void mergeFourFloorPerson(List<FourFloorPersonIdEntry> allList,
                                      List<FourFloorPersonIdEntry> dbList, Set<String> fourFloorKeySet) {

        for (FourFloorPersonIdEntry entry : dbList) {
            // Example: entries with ids 1, 2, 3 and 4 from two main entities both give key
            // "1_2_3_4", so only the first is kept. A null id appears as "null" in the key.
            String key = entry.getPersonId() + "_" + entry.getEmployeeId() + "_" + entry.getDepempId() + "_" + entry.getCmpempId();
            // 假如不存在，则添加
            if (fourFloorKeySet.add(key)) {
                allList.add(entry);
            }
        }
    }

    /**
     * 解析消息体
     *
     * @param <T>
     * @return
     */
    protected <T> T parseMsgContent() {

        String msgContent = tplDy.getString("msgcontent");
        // Expects the template's msgcontent field to hold a Base64 string of a serialized map. The
        // generic return lets callers assign it without a cast, but any type other than a map
        // fails at the assignment.
        Map<String, Object> resultMap = (Map<String, Object>) SerializationUtils.deSerializeFromBase64(msgContent);
        return (T) resultMap;
    }

}
