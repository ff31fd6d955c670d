/*
 * Static helpers for outbound messages. getSubscribedRelations finds a subscription's enabled
 * relations. saveMsgRecordLogs saves one pending hrdi_msgrecordlog per relation, with JSON content
 * built from a shared head plus data computed for each relation; mapFields is one way to build
 * that data. send passes content to the integration platform's IscFlowService and turns a runtime
 * failure into a returned message instead of throwing.
 */
package kd.hdtc.hrdi.business.domain.monitor;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.hdtc.hrdbs.business.servicehelper.MSServiceHelper;
import kd.hdtc.hrdbs.common.util.StringUtils;
import kd.hdtc.hrdi.business.common.ServiceFactory;
import kd.hdtc.hrdi.business.domain.intgovern.IIntRelationDomainService;

/**
 * 出站公共处理：订阅的集成关系、字段映射、消息记录日志生成、经集成平台发送
 */
public class MsgRecordLogHelper {

    private static final Log LOG = LogFactory.getLog(MsgRecordLogHelper.class);

    /**
     * 消息订阅已启用的消息集成关系（inttype为1）
     */
    public static List<DynamicObject> getSubscribedRelations(String msgSubNo) {
        // Passes intType "1" and null for source system and flow. A subscription absent from the
        // returned map gives an empty list rather than null.
        return ServiceFactory.getService(IIntRelationDomainService.class)
                .queryEnableDataByMsgSubNo(Collections.singleton(msgSubNo), "1", null, null)
                .getOrDefault(msgSubNo, Collections.emptyList());
    }

    /**
     * 按集成关系的字段映射（bizfield -> intfield）取数据，引用取其id
     */
    public static Map<String, Object> mapFields(DynamicObject data, DynamicObject intRelation) {
        Map<String, Object> result = new LinkedHashMap<>(16);
        for (DynamicObject field : intRelation.getDynamicObjectCollection("fieldentry")) {
            Object value = data.get(field.getString("bizfield"));
            // A reference value is replaced by its id, e.g. a field holding an org with id 101 is
            // sent as 101; plain values pass through unchanged. The LinkedHashMap keeps the
            // mapping's entry order, and when two entries share an intfield the later one wins.
            result.put(field.getString("intfield"), value instanceof DynamicObject ? ((DynamicObject) value).get("id") : value);
        }
        return result;
    }

    /**
     * 新建待发送（状态0）的消息记录日志
     */
    public static DynamicObject newMsgRecordLog(DynamicObject intRelation, String entityNumber) {
        DynamicObject log = BusinessDataServiceHelper.newDynamicObject("hrdi_msgrecordlog");
        log.set("intrelation", intRelation);
        log.set("sourcesys", intRelation.getString("sourcesys"));
        log.set("msgtype", intRelation.getString("iscflow"));
        log.set("entitynumber", entityNumber);
        // Status "0" marks the log as not yet sent. msgnumber and msgcontent are left for the
        // caller to fill, as saveMsgRecordLogs does.
        log.set("operatestatus", "0");
        return log;
    }

    /**
     * 每个集成关系保存一条待发送的消息记录日志，内容为head加上按关系取的data，返回日志id
     */
    public static List<Long> saveMsgRecordLogs(List<DynamicObject> intRelations, String entityNumber, String msgNumber,
                                               Map<String, Object> head, Function<DynamicObject, Object> dataFunction) {
        List<Long> idList = new ArrayList<>(intRelations.size());
        for (DynamicObject intRelation : intRelations) {
            // Each relation gets a fresh copy of head, so one relation's data never ends up in the
            // next relation's content. A "data" key already present in head is overwritten.
            Map<String, Object> content = new LinkedHashMap<>(head);
            content.put("data", dataFunction.apply(intRelation));
            DynamicObject log = newMsgRecordLog(intRelation, entityNumber);
            log.set("msgnumber", msgNumber);
            log.set("msgcontent", JSON.toJSONString(content));
            // Each log is saved on its own before its id is read on the next line, so the returned
            // ids follow the order of the relations.
            SaveServiceHelper.save(new DynamicObject[]{log});
            idList.add(log.getLong("id"));
        }
        return idList;
    }

    /**
     * 经集成平台发送到接收系统的接口，返回错误信息（成功为null）
     */
    public static String send(String sourceSys, String iscFlow, String content) {
        try {
            MSServiceHelper.invokeService("isc", "isc", "IscFlowService", "execute", new Object[]{sourceSys, iscFlow, content});
            return null;
        } catch (RuntimeException e) {
            LOG.error("send to {}/{} error: {}", sourceSys, iscFlow, e.getMessage());
            // An exception with an empty message falls back to toString, so a failure is never
            // reported as null, which callers read as success.
            return StringUtils.isNotEmpty(e.getMessage()) ? e.getMessage() : e.toString();
        }
    }
}
