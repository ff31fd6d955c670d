// Stand-in for the platform's id generator: one rising counter.
package kd.bos.id;

import java.util.concurrent.atomic.AtomicLong;

public class ID {

    private static final AtomicLong COUNTER = new AtomicLong(100000000L);

    public static long genLongId() {
        return COUNTER.incrementAndGet();
    }
}
