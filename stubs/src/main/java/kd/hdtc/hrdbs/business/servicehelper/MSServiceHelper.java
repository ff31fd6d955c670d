// Stand-in for the HDTC base library's microservice helper. A call goes to the class registered
// under <appId>.<serviceName> in the class-path resources mservice.properties (all copies merged),
// to its method of that name and argument count. An unknown service throws.
package kd.hdtc.hrdbs.business.servicehelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

public class MSServiceHelper {

    private static Properties services;

    /**
     * The cloudId is ignored in this stub, and this method routes exactly as invokeService does,
     * by appId and serviceName alone, whereas the platform's dispatch uses the cloud id in
     * locating the service.
     */
    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object[] params) {
        return invoke(appId, serviceName, methodName, params);
    }

    public static Object invokeService(String cloudId, String appId, String serviceName, String methodName, Object[] params) {
        return invoke(appId, serviceName, methodName, params);
    }

    private static Object invoke(String appId, String serviceName, String methodName, Object[] params) {
        String className = services().getProperty(appId + "." + serviceName);
        if (className == null) {
            throw new IllegalStateException("unknown service " + appId + "." + serviceName);
        }
        try {
            Class<?> serviceClass = Class.forName(className, true, MSServiceHelper.class.getClassLoader());
            for (Method method : serviceClass.getMethods()) {
                if (method.getName().equals(methodName) && method.getParameterCount() == params.length) {
                    return method.invoke(serviceClass.newInstance(), params);
                }
            }
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("unknown method " + methodName + " of service " + appId + "." + serviceName);
    }

    private static synchronized Properties services() {
        if (services == null) {
            services = new Properties();
            try {
                Enumeration<URL> urls = MSServiceHelper.class.getClassLoader().getResources("mservice.properties");
                while (urls.hasMoreElements()) {
                    try (InputStream in = urls.nextElement().openStream()) {
                        services.load(in);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return services;
    }
}
