// Stand-in for the platform's multi-language resources: returns the given text.
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String resourceId, String projectName) {
        return text;
    }
}
