/*
 * Holds the video-link state: the channel type, separate quality levels for the 4G and OCU paths,
 * and whether enhanced mode is on. It only stores values. Its setEnhancedEnable records a flag,
 * while the command itself is sent by LTEManager.setEnhancedEnable.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public class LTELinkInfo {
    /**
     * Has no default, so getLinkType returns null until a type is set, unlike the two quality
     * fields.
     */
    private LTELinkType mLinkType;
    /**
     * Both quality levels start at NO_SIGNAL rather than UNKNOWN.
     */
    private LTELinkQualityLevel LTEQuality = LTELinkQualityLevel.NO_SIGNAL;
    private LTELinkQualityLevel OCUQuality = LTELinkQualityLevel.NO_SIGNAL;
    private boolean enhancedEnable;

    /**
     * 获取是否开启了增强模式（是否在图传异常的情况下同时使用4G）
     *
     * @return true：开启, false：关闭
     */
    public boolean isEnhancedEnable() {
        return enhancedEnable;
    }

    public void setEnhancedEnable(boolean enable) {
        this.enhancedEnable = enable;
    }

    /**
     * 获取图传状态（服务：DRONE_STATE）
     *
     * @return LTELinkType 视频通道类型
     */
    public LTELinkType getLinkType() {
        return mLinkType;
    }

    public void setLinkType(LTELinkType type) {
        this.mLinkType = type;
    }

    public LTELinkQualityLevel getLTEQuality() {
        return LTEQuality;
    }

    public void setLTEQuality(LTELinkQualityLevel quality) {
        this.LTEQuality = quality;
    }

    public LTELinkQualityLevel getOCUQuality() {
        return OCUQuality;
    }

    public void setOCUQuality(LTELinkQualityLevel quality) {
        this.OCUQuality = quality;
    }

}
