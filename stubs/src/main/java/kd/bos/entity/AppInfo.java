// Stand-in for the platform's application info: the application's ISV.
package kd.bos.entity;

public class AppInfo {

    private final String isv;

    public AppInfo(String isv) {
        this.isv = isv;
    }

    public String getIsv() {
        return isv;
    }
}
