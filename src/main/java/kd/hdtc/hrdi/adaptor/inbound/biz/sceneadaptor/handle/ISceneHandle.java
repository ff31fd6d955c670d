package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle;

import java.util.Map;

/**
 * 场景处理器
 *
 */
public interface ISceneHandle {



    /**
     * 是否命中当前场景
     * @param modifyFieldMap modifyFieldMap
     * @return boolean
     */
    boolean isFindScene(Map<String, Object> modifyFieldMap);

}
