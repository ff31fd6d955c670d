/*
 * Holds what is logged for one entity event message: the event id, entity number, operation, and
 * lists of business keys, numbers and names. MsgRecordLogEntityServiceImpl.saveEventMsgRecordLog
 * joins each list with commas into the log row. All three lists must therefore be non-null before
 * saving, and a comma inside a value cannot be told apart after joining.
 */
package kd.hdtc.hrdi.business.domain.monitor.bean;

import java.util.List;

/**
 * 实体事件消息记录内容
 */
public class EventMsgRecordContentBean {

    // 事件id
    private String eventId;

    // 业务数据主键
    private List<String> businessKeys;

    // 实体编码
    private String entityNumber;

    // 操作
    private String operation;

    // 业务数据名称
    private List<String> nameList;

    // 业务数据编码
    private List<String> numberList;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * The list held is returned itself, so changes through it alter this bean.
     */
    public List<String> getBusinessKeys() {
        return businessKeys;
    }

    public void setBusinessKeys(List<String> businessKeys) {
        this.businessKeys = businessKeys;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public void setEntityNumber(String entityNumber) {
        this.entityNumber = entityNumber;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public List<String> getNameList() {
        return nameList;
    }

    public void setNameList(List<String> nameList) {
        this.nameList = nameList;
    }

    public List<String> getNumberList() {
        return numberList;
    }

    public void setNumberList(List<String> numberList) {
        this.numberList = numberList;
    }
}
