// Stand-in for the HDTC base library's string helper: commons-lang3's.
package kd.hdtc.hrdbs.common.util;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
