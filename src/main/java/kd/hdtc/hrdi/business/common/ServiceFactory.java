/*
 * Hands out one shared instance per service interface. A static table maps each interface to its
 * implementation class; getService rejects an unregistered interface, returns the cached instance
 * when one exists, and otherwise creates it under a lock on this class and caches it. Services
 * here take their own dependencies by calling getService from field initializers, so building one
 * service can create others on the same thread while the lock is held.
 */
package kd.hdtc.hrdi.business.common;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.hdtc.hrdi.business.application.external.entity.IPositionEntityService;
import kd.hdtc.hrdi.business.application.external.entity.impl.PositionEntityServiceImpl;
import kd.hdtc.hrdi.business.application.external.ICommonIntDomainService;
import kd.hdtc.hrdi.business.application.external.IPersonDomainService;
import kd.hdtc.hrdi.business.application.external.entity.IMsgSubscriberEntityService;
import kd.hdtc.hrdi.business.application.external.entity.impl.MsgSubscriberEntityServiceImpl;
import kd.hdtc.hrdi.business.application.external.impl.CommonIntDomainServiceImpl;
import kd.hdtc.hrdi.business.application.external.impl.PersonDomainServiceImpl;
import kd.hdtc.hrdi.business.domain.adaptor.IBasicCommonIntDomainService;
import kd.hdtc.hrdi.business.application.external.entity.IPersonAttachedEntityService;
import kd.hdtc.hrdi.business.application.external.entity.IPersonEntityService;
import kd.hdtc.hrdi.business.application.external.entity.impl.PersonAttachedEntityServiceImpl;
import kd.hdtc.hrdi.business.application.external.entity.impl.PersonEntityServiceImpl;
import kd.hdtc.hrdi.business.domain.adaptor.IIntSceneRuleDomainService;
import kd.hdtc.hrdi.business.domain.adaptor.impl.BasicCommonIntDomainServiceImpl;
import kd.hdtc.hrdi.business.domain.adaptor.impl.IntSceneRuleDomainServiceImpl;
import kd.hdtc.hrdi.business.domain.common.IBaseCommonDomainService;
import kd.hdtc.hrdi.business.domain.common.impl.BaseCommonDomainServiceImpl;
import kd.hdtc.hrdi.business.domain.intgovern.IIntEntityCategoryDomainService;
import kd.hdtc.hrdi.business.domain.intgovern.impl.IntEntityCategoryDomainServiceImpl;
import kd.hdtc.hrdi.business.domain.config.IHRDIBaseConfigDomainService;
import kd.hdtc.hrdi.business.domain.config.impl.HRDIBaseConfigDomainServiceImpl;
import kd.hdtc.hrdi.business.domain.intgovern.IIntRelationDomainService;
import kd.hdtc.hrdi.business.domain.intgovern.impl.IntRelationDomainServiceImpl;
import kd.hdtc.hrdi.business.domain.datamapping.IDataMappingDomainService;
import kd.hdtc.hrdi.business.domain.datamapping.impl.DataMappingDomainServiceImpl;
import kd.hdtc.hrdi.business.domain.middle.IMidTableConfigDomainService;
import kd.hdtc.hrdi.business.domain.middle.impl.MidTableConfigDomainServiceImpl;
import kd.hdtc.hrdi.business.domain.monitor.IMsgRecordLogDomainService;
import kd.hdtc.hrdi.business.domain.monitor.entity.IMsgRecordLogEntityService;
import kd.hdtc.hrdi.business.domain.monitor.entity.impl.MsgRecordLogEntityServiceImpl;
import kd.hdtc.hrdi.business.domain.monitor.impl.MsgRecordLogDomainServiceImpl;
import kd.hdtc.hrdi.common.exception.HRDIBizException;

/**
 * 服务工厂：按接口取实现的单例
 */
public class ServiceFactory {

    // 接口 -> 实现
    private static final Map<Class<?>, Class<?>> SERVICE_MAP = new HashMap<>(16);

    static {
        // Filled only in this static block, before any getService call can read it; a new service
        // is registered by adding a line here, and its implementation needs an accessible
        // no-argument constructor.
        SERVICE_MAP.put(IBaseCommonDomainService.class, BaseCommonDomainServiceImpl.class);
        SERVICE_MAP.put(IMidTableConfigDomainService.class, MidTableConfigDomainServiceImpl.class);
        SERVICE_MAP.put(IIntSceneRuleDomainService.class, IntSceneRuleDomainServiceImpl.class);
        SERVICE_MAP.put(IPositionEntityService.class, PositionEntityServiceImpl.class);
        SERVICE_MAP.put(IIntEntityCategoryDomainService.class, IntEntityCategoryDomainServiceImpl.class);
        SERVICE_MAP.put(IHRDIBaseConfigDomainService.class, HRDIBaseConfigDomainServiceImpl.class);
        SERVICE_MAP.put(IIntRelationDomainService.class, IntRelationDomainServiceImpl.class);
        SERVICE_MAP.put(IMsgRecordLogEntityService.class, MsgRecordLogEntityServiceImpl.class);
        SERVICE_MAP.put(IMsgRecordLogDomainService.class, MsgRecordLogDomainServiceImpl.class);
        SERVICE_MAP.put(ICommonIntDomainService.class, CommonIntDomainServiceImpl.class);
        SERVICE_MAP.put(IPersonDomainService.class, PersonDomainServiceImpl.class);
        SERVICE_MAP.put(IMsgSubscriberEntityService.class, MsgSubscriberEntityServiceImpl.class);
        SERVICE_MAP.put(IBasicCommonIntDomainService.class, BasicCommonIntDomainServiceImpl.class);
        SERVICE_MAP.put(IPersonEntityService.class, PersonEntityServiceImpl.class);
        SERVICE_MAP.put(IDataMappingDomainService.class, DataMappingDomainServiceImpl.class);
        SERVICE_MAP.put(IPersonAttachedEntityService.class, PersonAttachedEntityServiceImpl.class);
    }

    /**
     * Cached instances keyed by interface, not by implementation class, so two interfaces
     * registered to one class would get two instances.
     */
    private static final Map<Class<?>, Object> INSTANCE_MAP = new ConcurrentHashMap<>(16);

    /**
     * 取服务实例
     *
     * @param clazz 服务接口
     * @return 服务实现
     */
    public static <T> T getService(Class<T> clazz) {
        // An interface with no entry fails at once with HRDIBizException naming it, before any
        // instance lookup.
        Class<?> implClass = SERVICE_MAP.get(clazz);
        if (implClass == null) {
            throw new HRDIBizException("no implementation registered for service " + clazz.getName());
        }
        // Fast path without the lock once the instance exists.
        Object instance = INSTANCE_MAP.get(clazz);
        if (instance == null) {
            // 实现类构造时可能再取其他服务，不用computeIfAbsent
            synchronized (ServiceFactory.class) {
                // Checked again under the lock, because another thread may have created and cached
                // the instance after the first check.
                instance = INSTANCE_MAP.get(clazz);
                if (instance == null) {
                    // synchronized is reentrant, so a constructor calling getService on this
                    // thread runs its nested creation inside the same lock; constructors that need
                    // each other in a cycle would recurse until the stack overflows, since neither
                    // is cached until built.
                    instance = newInstance(implClass);
                    // Cached only after the constructor returns, so other threads find either no
                    // instance or a finished one.
                    INSTANCE_MAP.put(clazz, instance);
                }
            }
        }
        // cast checks the instance against the requested interface.
        return clazz.cast(instance);
    }

    /**
     * Creates through the no-argument constructor and turns every failure into an unchecked
     * throwable.
     */
    private static Object newInstance(Class<?> implClass) {
        try {
            return implClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            // 构造方法自身抛出的非受检异常原样抛出
            Throwable target = e.getTargetException();
            if (target instanceof RuntimeException) {
                throw (RuntimeException) target;
            }
            // Errors from the constructor also pass through unchanged; only checked exceptions are
            // wrapped below.
            if (target instanceof Error) {
                throw (Error) target;
            }
            throw new HRDIBizException("can not create service " + implClass.getName() + ": " + target);
        } catch (ReflectiveOperationException e) {
            // Covers failures to reach the constructor at all, such as no no-argument constructor,
            // an abstract class or an inaccessible constructor, wrapped with the class name.
            throw new HRDIBizException("can not create service " + implClass.getName() + ": " + e);
        }
    }
}
