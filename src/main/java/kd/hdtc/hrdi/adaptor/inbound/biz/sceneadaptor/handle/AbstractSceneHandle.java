/*
 * Base for scene detectors. The public isFindScene stores the EntityModifyInfo found under the key
 * entityModifyInfo, along with the whole map, in fields, then calls the subclass hook, which reads
 * them. Each call overwrites these fields, so an instance holds only the last evaluated map.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle;

import java.util.Map;

import kd.hr.hbp.business.log.EntityModifyInfo;

/**
 * 抽象场景处理器
 *
 */
public abstract class AbstractSceneHandle implements ISceneHandle {



    /**
     * 实体变化信息
     */
    protected EntityModifyInfo entityModifyInfo;

    /**
     * modifyFieldMap
     */
    protected Map<String, Object> modifyFieldMap;


    @Override
    public boolean isFindScene(Map<String, Object> modifyFieldMap) {
        this.entityModifyInfo = (EntityModifyInfo)modifyFieldMap.get("entityModifyInfo");
        this.modifyFieldMap = modifyFieldMap;
        return isFindScene();
    }


    /**
     * 是否命中当前场景
     * @return boolean
     */
    protected abstract  boolean isFindScene();

}
