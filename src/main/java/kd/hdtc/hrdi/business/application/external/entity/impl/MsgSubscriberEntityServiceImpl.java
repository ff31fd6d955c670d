/*
 * Finds the publisher number for a message subscription in two loads: subscribers with the given
 * number and status, then the publisher whose id is the first subscriber's publisher field.
 * Returns null when no subscriber matches or the publisher row is missing.
 */
package kd.hdtc.hrdi.business.application.external.entity.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hdtc.hrdi.business.application.external.entity.IMsgSubscriberEntityService;

/**
 * 消息订阅实体服务实现，读消息中心的订阅者（hrmsg_subscriber）与发布者（hrmsg_publisher）
 */
public class MsgSubscriberEntityServiceImpl implements IMsgSubscriberEntityService {

    @Override
    public String queryPublisherNumberByMsgSubNo(String msgSubNo, String status) {
        DynamicObject[] subscribers = BusinessDataServiceHelper.load("hrmsg_subscriber", "publisher",
                new QFilter[]{new QFilter("number", "=", msgSubNo), new QFilter("status", "=", status)});
        if (subscribers.length == 0) {
            return null;
        }
        DynamicObject[] publishers = BusinessDataServiceHelper.load("hrmsg_publisher", "number",
                new QFilter[]{new QFilter("id", "=", subscribers[0].getLong("publisher"))});
        return publishers.length == 0 ? null : publishers[0].getString("number");
    }
}
