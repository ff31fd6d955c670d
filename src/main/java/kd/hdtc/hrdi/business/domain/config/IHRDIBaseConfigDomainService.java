package kd.hdtc.hrdi.business.domain.config;

/**
 * 基础配置领域服务
 */
public interface IHRDIBaseConfigDomainService {

    /**
     * 按编码查询配置值
     */
    String queryBaseConfigValueByNumber(String number);
}
