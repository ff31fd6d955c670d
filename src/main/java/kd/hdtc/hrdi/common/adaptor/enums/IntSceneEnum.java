/*
 * Lists integration scenes, each with a scene type code. The codes do not follow declaration
 * order: CHANGE (50) comes after DISABLE (70), so sorting by ordinal and sorting by sceneType give
 * different orders.
 */
package kd.hdtc.hrdi.common.adaptor.enums;

/**
 * 集成场景，声明顺序即各场景的写入顺序
 */
public enum IntSceneEnum {

    // 新增
    NEW("40"),
    // 启用
    ENABLE("60"),
    // 禁用
    DISABLE("70"),
    // 变更
    CHANGE("50"),
    // 启用并变更
    ENABLE_CHANGE("80"),
    // 变更并禁用
    CHANGE_DISABLE("90"),
    // 变更上级
    CHANGE_PARENT("110"),
    // 启用并变更上级
    ENABLE_PARENT("120"),
    // 禁用并变更上级
    DISABLE_PARENT("130"),
    // 删除
    DELETE("100");

    private final String sceneType;

    IntSceneEnum(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getSceneType() {
        return sceneType;
    }
}
