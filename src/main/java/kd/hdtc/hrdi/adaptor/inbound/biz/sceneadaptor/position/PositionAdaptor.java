/*
 * Configures the position scene adapter in two parts. The dataSort step runs a sort keyed on the
 * "parent" field. Each integration scene maps to exactly one handler instance. The change scene
 * uses the position-specific handler. The new, enable and disable scenes, and the combined
 * enable-change and change-disable scenes, reuse the generic handlers.
 */
package kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.position;

import com.google.common.collect.ImmutableMap;

import kd.hdtc.hrdi.adaptor.inbound.biz.AbstractBizSceneAdapter;
import kd.hdtc.hrdi.adaptor.inbound.biz.handle.DataSortHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.ISceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.NewSceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.enable.DisableAndChangeSceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.enable.DisableSceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.enable.EnableAndChangeSceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.handle.enable.EnableSceneHandle;
import kd.hdtc.hrdi.adaptor.inbound.biz.sceneadaptor.position.handle.PositionChangeSceneHandle;
import kd.hdtc.hrdi.common.adaptor.enums.IntSceneEnum;

/**
 * 岗位适配器
 *
 */
public class PositionAdaptor extends AbstractBizSceneAdapter {

    @Override
    protected void dataSort() {

        // A fresh sort handle is built on every call and is given only the "parent" key.
        new DataSortHandle("parent").sort();
    }

    @Override
    protected void initSceneHandle() {
        // ImmutableMap's build throws if the same scene key is put twice, and the map cannot be
        // modified afterwards. A scene not listed here has no handler in this map.
        SCENE_HANDLE_MAP = ImmutableMap.<IntSceneEnum, ISceneHandle>builder()
                .put(IntSceneEnum.NEW, new NewSceneHandle())
                .put(IntSceneEnum.ENABLE, new EnableSceneHandle())
                .put(IntSceneEnum.DISABLE, new DisableSceneHandle())
                .put(IntSceneEnum.CHANGE, new PositionChangeSceneHandle())
                .put(IntSceneEnum.ENABLE_CHANGE, new EnableAndChangeSceneHandle())
                .put(IntSceneEnum.CHANGE_DISABLE, new DisableAndChangeSceneHandle()).build();
    }

}
