// Stand-in for the integration platform (ISC): takes an outbound payload for a receiving system and
// interface, prints it as one line on stdout and keeps it; refuses an empty interface or payload.
package kd.isc.iscb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IscFlowService {

    /** The lines delivered so far, in order. */
    public static final List<String> SENT = Collections.synchronizedList(new ArrayList<>());

    public void execute(String sourceSys, String iscFlow, String payload) {
        if (iscFlow == null || iscFlow.isEmpty()) {
            throw new IllegalArgumentException("ISC refused: no interface given for system " + sourceSys);
        }
        if (payload == null || payload.isEmpty()) {
            throw new IllegalArgumentException("ISC refused: empty payload for " + sourceSys + "/" + iscFlow);
        }
        String line = "ISC -> " + sourceSys + "/" + iscFlow + ": " + payload;
        System.out.println(line);
        SENT.add(line);
    }
}
