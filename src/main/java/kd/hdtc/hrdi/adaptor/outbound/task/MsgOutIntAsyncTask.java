/*
 * Retries outbound message sends as a Callable task. The task is built with the log services and a
 * list of log ids. call loads those log records with a fixed property set and passes each one to
 * the domain service's retry handler. All work is done as a side effect, and the returned string
 * is always empty.
 */
package kd.hdtc.hrdi.adaptor.outbound.task;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.hdtc.hrdi.business.domain.monitor.IMsgRecordLogDomainService;
import kd.hdtc.hrdi.business.domain.monitor.entity.IMsgRecordLogEntityService;

public class MsgOutIntAsyncTask implements Callable<String> {

    /**
     * These are the only properties loaded, so the retry handler sees just these fields on each
     * record.
     */
    private static final String DEFAULT_PROPERTIES = "id,intsource,sourcesys,operatestatus,errorinfo,errorinfo_tag,entitycategory,msgnumber,msgcontent,msgcontent_tag,msgtype";

    private IMsgRecordLogEntityService msgRecordLogEntityService;
    private IMsgRecordLogDomainService msgRecordLogDomainService;
    private List<Long> msgRecordLogIdList;

    public MsgOutIntAsyncTask(IMsgRecordLogEntityService msgRecordLogEntityService,
        IMsgRecordLogDomainService msgRecordLogDomainService, List<Long> msgRecordLogIdList) {
        this.msgRecordLogEntityService = msgRecordLogEntityService;
        this.msgRecordLogDomainService = msgRecordLogDomainService;
        this.msgRecordLogIdList = msgRecordLogIdList;
    }

    @Override
    public String call() {
        // Ids with no matching record are missing from the result, so they are not retried.
        DynamicObject[] msgRecordLogs =
            this.msgRecordLogEntityService.query(DEFAULT_PROPERTIES, msgRecordLogIdList.toArray(new Long[0]));
        // An empty or absent result skips the retry loop.
        if (ArrayUtils.isNotEmpty(msgRecordLogs)) {
            Stream.of(msgRecordLogs)
                .forEach(msgRecordLog -> this.msgRecordLogDomainService.handleMsgRecordLogRetry(msgRecordLog));
        }
        // The empty string carries no result; callers learn the outcome from the updated log
        // records.
        return "";
    }
}
