// Stand-in for the HDTC base library's throwable helper: the stack trace as text.
package kd.hdtc.hrdbs.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableUtils {

    public static String toString(Throwable throwable) {
        StringWriter text = new StringWriter();
        throwable.printStackTrace(new PrintWriter(text));
        return text.toString();
    }
}
