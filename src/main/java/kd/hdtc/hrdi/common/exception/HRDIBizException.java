/*
 * Unchecked exception that carries only a message, thrown for example by DataMappingFactory for an
 * unmapped entity.
 */
package kd.hdtc.hrdi.common.exception;

/**
 * 集成业务异常
 */
public class HRDIBizException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public HRDIBizException(String message) {
        super(message);
    }
}
