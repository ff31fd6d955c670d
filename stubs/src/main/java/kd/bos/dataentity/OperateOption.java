// Stand-in for the platform's operation options; the stand-in operations take none.
package kd.bos.dataentity;

public class OperateOption {

    public static OperateOption create() {
        return new OperateOption();
    }
}
