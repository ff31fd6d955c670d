// Stand-in for the platform's transaction handle: there is no journal, so a rollback mark changes nothing.
package kd.bos.db.tx;

public class TXHandle implements AutoCloseable {

    public void markRollback() {
    }

    @Override
    public void close() {
    }
}
