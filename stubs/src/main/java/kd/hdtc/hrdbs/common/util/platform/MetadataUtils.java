// Stand-in for the HDTC base library's metadata helper, reading EntityMetadataCache.
package kd.hdtc.hrdbs.common.util.platform;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;

public class MetadataUtils {

    public static MainEntityType getMainEntityType(String entityNumber) {
        return EntityMetadataCache.getDataEntityType(entityNumber);
    }

    /** The entity's head field names. */
    public static List<String> getFieldNumberList(String entityNumber) {
        return new ArrayList<>(getMainEntityType(entityNumber).getAllFields().keySet());
    }

    public static boolean hisEntity(String entityNumber) {
        return getMainEntityType(entityNumber).isHis();
    }

    /** The business keys as primary key values (ids are Long). */
    public static List<Object> getPrimaryKeys(List<String> businessKeys, String entityNumber) {
        getMainEntityType(entityNumber);
        return businessKeys.stream().map(Long::valueOf).collect(Collectors.toList());
    }
}
