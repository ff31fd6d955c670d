/*
 * Calls the remote position service IHBPMPositionService through MSServiceHelper.invokeBizService
 * with "hr" and "hbpm", one remote method per public method; each passes its list and returns the
 * remote result as a map.
 */
package kd.hdtc.hrdi.business.application.external.entity.impl;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hdtc.hrdbs.business.servicehelper.MSServiceHelper;
import kd.hdtc.hrdi.business.application.external.entity.IPositionEntityService;

/**
 * 岗位服务实现：调用岗位应用的岗位微服务
 */
@SuppressWarnings("unchecked")
public class PositionEntityServiceImpl implements IPositionEntityService {

    @Override
    public Map<String, Object> addNewPosition(List<DynamicObject> positionList) {
        return invoke("addNewPosition", positionList);
    }

    @Override
    public Map<String, Object> changePosition(List<DynamicObject> positionList) {
        return invoke("changePosition", positionList);
    }

    @Override
    public Map<String, Object> disablePosition(List<Long> idList) {
        return invoke("disablePosition", idList);
    }

    @Override
    public Map<String, Object> enablePositon(List<Long> idList) {
        // The remote method called is enablePosition, spelled differently from this Java method's
        // name.
        return invoke("enablePosition", idList);
    }

    private Map<String, Object> invoke(String method, List<?> param) {
        // The list is the only element of the argument array, so the remote method receives the
        // whole list as one argument; a result that is not a Map fails this cast.
        return (Map<String, Object>) MSServiceHelper.invokeBizService("hr", "hbpm", "IHBPMPositionService", method, new Object[]{param});
    }
}
