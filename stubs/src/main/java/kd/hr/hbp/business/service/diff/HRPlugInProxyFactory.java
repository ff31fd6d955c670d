// Stand-in for the HR base layer's plug-in proxy factory (no extension registry: the default
// implementation serves every call).
package kd.hr.hbp.business.service.diff;

public class HRPlugInProxyFactory {

    public static <T> HRPluginProxy<T> create(T defaultImpl, Class<T> pluginClass, String extPointName, Object filter) {
        return new HRPluginProxy<>(defaultImpl);
    }
}
