/*
 * Times a service call: the clock starts at construction or at start(), and end() logs the
 * milliseconds since the most recent start.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.common;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class BizMServiceLog {

    private static final Log LOG = LogFactory.getLog(BizMServiceLog.class);

    private long start;

    public BizMServiceLog() {
        this.start = System.currentTimeMillis();
    }

    public void start() {
        start = System.currentTimeMillis();
    }

    /**
     * Does not reset the clock, so repeated calls each measure from the same start.
     */
    public void end() {
        LOG.info("callMService cost: {}ms", System.currentTimeMillis() - this.start);
    }
}
