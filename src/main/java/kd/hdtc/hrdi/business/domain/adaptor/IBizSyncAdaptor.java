package kd.hdtc.hrdi.business.domain.adaptor;

/**
 * 业务数据同步适配器，数据取自当前线程的IntBizSyncContext
 */
public interface IBizSyncAdaptor {

    /**
     * 同步
     */
    void sync();
}
