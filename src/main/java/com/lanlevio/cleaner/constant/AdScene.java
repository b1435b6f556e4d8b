/*
 * Lists ad placements, each pairing a placement id string with a description, and maps a
 * description back to its placement.
 */
package com.lanlevio.cleaner.constant;

/**
 * @description 广告位
 */
public enum AdScene {
    /**
     * Some ids repeat across constants, as the internal and outside video scenes share one, so an
     * id alone does not identify a single scene.
     */
    INTERACTION_VIDEO_INTERNAL("8afaa0b9694c", "插屏视频-应用内"),
    INTERACTION_VIDEO_OUTSIDE("8afaa0b9694c", "插屏视频-端外进入"),
    INTERACTION_PICTURE_INTERNAL("e8465526342f", "插屏图片-应用内"),
    REWARD_VIDEO_INTERNAL("d947e4a15892", "激励视频-应用内"),
    NATIVE_INTERNAL("faf282d002d1", "信息流-应用内"),
    NATIVE_OUTSIDE("faf282d002d1", "信息流-端外进入"),
    NATIVE_EXTERNAL("6f37a5e96938", "信息流-应用外"),
    NATIVE_EXTERNAL2("0299164e4ef", "信息流-应用外2"),
    NATIVE_RESULT_BACK("a8230d20aca1", "信息流-功能返回"),
    NATIVE_INTERNAL_FEEDS("491f6e7a9688", "信息流-应用内资讯"),
    NATIVE_EXTERNAL_FEEDS("6d81a9e20177", "信息流-应用外资讯");

    private String sceneId;
    private String sceneDesc;

    AdScene(String sceneId, String sceneDesc) {
        this.sceneId = sceneId;
        this.sceneDesc = sceneDesc;
    }

    public String getAdSceneId() {
        return sceneId;
    }

    public String getAdSceneDesc() {
        return sceneDesc;
    }

    /**
     * Scans the constants in declaration order for an exact description match, and the first match
     * wins. An unknown or null description falls back to INTERACTION_VIDEO_INTERNAL, so
     * createAdScene("x") returns that constant.
     */
    public static AdScene createAdScene(String adDesc) {
        AdScene adScene = INTERACTION_VIDEO_INTERNAL;

        for (AdScene temp : AdScene.values()) {
            if (temp.getAdSceneDesc().equals(adDesc)) {
                adScene = temp;
                break;
            }
        }
        return adScene;
    }
}
