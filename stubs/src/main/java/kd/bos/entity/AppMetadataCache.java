// Stand-in for the platform's application metadata: the apps and their ISV are read from the
// class-path resource apps.properties (appId=isv).
package kd.bos.entity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppMetadataCache {

    private static Properties apps;

    public static synchronized AppInfo getAppInfo(String appId) {
        if (apps == null) {
            apps = new Properties();
            try (InputStream in = AppMetadataCache.class.getClassLoader().getResourceAsStream("apps.properties")) {
                if (in != null) {
                    apps.load(in);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        String isv = apps.getProperty(appId);
        return isv == null ? null : new AppInfo(isv);
    }
}
