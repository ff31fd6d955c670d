/*
 * Returns the query handle for a business entity: the admin-org handle for haos_adminorgdetail,
 * matched ignoring case, and the common handle for every other entity.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.bizdataquery;

public class BizDataQueryHandleFactory {

    public static IBizDataQueryHandle getBizDataQueryService(String bizEntity) {
        if ("haos_adminorgdetail".equalsIgnoreCase(bizEntity)) {
            return new AdminOrgDataQueryHandle();
        }
        return new CommonBizDataQueryHandle();
    }
}
