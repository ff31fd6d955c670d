// Stand-in for the HR base layer's extension plug-in proxy. There is no extension registry here,
// so every call goes to the default implementation.
package kd.hr.hbp.business.service.diff;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class HRPluginProxy<T> {

    private final T defaultImpl;

    public HRPluginProxy(T defaultImpl) {
        this.defaultImpl = defaultImpl;
    }

    public <R> void callBefore(Function<T, R> function) {
        function.apply(defaultImpl);
    }

    public <R> void callAfter(Function<T, R> function) {
        function.apply(defaultImpl);
    }

    public <R> List<R> callReplaceIfPresent(Function<T, R> function) {
        List<R> results = new ArrayList<>(1);
        results.add(function.apply(defaultImpl));
        return results;
    }
}
