// Stand-in for the HDTC base library's filter constants.
package kd.hdtc.hrdbs.common.constants;

import kd.bos.orm.query.QFilter;

public class QFilterConstants {

    public static final QFilter Q_CURRENTVERSION = new QFilter("iscurrentversion", "=", "1");
}
