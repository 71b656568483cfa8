/*
 * Gives each pilot service an explicit integer code. The services cover flight, gimbal and camera
 * control, settings, storage, 4G, waypoint and AI tasks. The code is sent with commands and turned
 * back into a constant by convert. Unlike the other enums in this package, the code is not the
 * ordinal, and the numbering has gaps: no constant uses 48, 49 or 53 to 59.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum PilotServiceCode {
    /**
     * 未知服务
     */
    UNKNOWN(0),

    /**
     * 起飞
     */
    TAKEOFF(1),

    /**
     * 飞往
     */
    FLY_TO(2),

    /**
     * 降落
     */
    LANDING(3),

    /**
     * 返航
     */
    RTL(4),

    /**
     * 悬停
     */
    HOVER(5),

    /*
     * 【控制】
     */
    /**
     * 手动控制
     */
    JOYSTICK_CONTROL(6),

    /**
     * 云台控制
     */
    GIMBAL_CONTROL(7),

    /*
     * 【相机】
     */
    /**
     * 切换相机模式至Photo
     */
    SWITCH_CAMERA_MODE_PHOTO(8),

    /**
     * 切换相机模式至Video
     */
    SWITCH_CAMERA_MODE_VIDEO(9),

    /**
     * 拍照
     */
    TAKE_PHOTO(10),

    /**
     * 开始录像
     */
    START_RECORD(11),

    /**
     * 停止录像
     */
    STOP_RECORD(12),

    /**
     * 放大镜头
     */
    ZOOM_IN(13),

    /**
     * 缩小镜头
     */
    ZOOM_OUT(14),

    /**
     * 切换视频源
     */
    SWITCH_VIDEO_SOURCE(15),

    /**
     * 设置视频源相机
     */
    SET_VIDEO_SOURCE_PAYLOAD(16),

    /**
     * 云台角度设置
     */
    GIMBAL_ANGLE_TO(17),

    /**
     * 变焦设置
     */
    CAMERA_ZOOM_TO(18),

    /**
     * 飞行器偏航角度设置
     */
    DRONE_YAW_ANGLE_TO(19),

    /*
     * 【设置】
     */
    /**
     * 配置机库坐标
     */
    CONFIG_DOCK_LOCATION(20),

    /**
     * 配置备降点坐标
     */
    CONFIG_ALTERNATE_LOCATION(21),

    /**
     * 配置RTK开关
     */
    CONFIG_RTK_ENABLE(22),

    /**
     * 配置RTK源
     */
    CONFIG_RTK_SOURCE(23),

    /**
     * RTK登录
     */
    RTK_LOGIN(24),

    /**
     * RTK登出
     */
    RTK_LOGOUT(25),

    /**
     * 配置RTK精准降落
     */
    CONFIG_ACCURATE_LANDING_ENABLE(26),

    /**
     * 配置起飞卫星数
     */
    CONFIG_TAKEOFF_SATELLITE(27),

    /**
     * 配置起飞电量百分比
     */
    CONFIG_TAKEOFF_BATTERY(28),

    /**
     * 配置自动返航电量百分比
     */
    CONFIG_AUTO_RTL_BATTERY(29),

    /**
     * 配置避障行为（悬停，绕行）
     */
    CONFIG_AVOID_ACTION(30),

    /**
     * 配置下向辅助避障类型（关闭、超声波、TOF）
     */
    CONFIG_SUB_AVOID_ENABLE(31),

    /**
     * 配置限制飞行高度
     */
    CONFIG_HEIGHT_LIMIT(32),

    /**
     * 配置限制飞行距离
     */
    CONFIG_DIST_LIMIT(33),

    /**
     * 配置RTL飞行高度
     */
    CONFIG_HEIGHT_RTL(34),

    /**
     * 配置慢速降落高度
     */
    CONFIG_HEIGHT_SLOW_LANDING(35),

    /**
     * 配置上升速度
     */
    CONFIG_SPEED_CLIMBING(36),

    /**
     * 配置下降速度
     */
    CONFIG_SPEED_LANDING(37),

    /**
     * 配置飞行速度
     */
    CONFIG_SPEED_FLIGHT(38),

    /*
     * 【管理】
     */
    /**
     * 格式化SD卡
     */
    FORMATTING_STORAGE(39),

    /**
     * 固件升级
     */
    VERSION_UPDATING(40),

    /*
     * 【业务】
     */
    /**
     * 至备降点降落
     */
    GO_TO_ALTERNATE_LANDING_POINT(41),

    /**
     * 配置飞行高度
     */
    CONFIG_HEIGHT_FLIGHT(42),

    /**
     * 配置智能返航
     */
    CONFIG_SMART_RTL_ENABLE(43),

    /**
     * 任务成果数据上传
     */
    UPLOAD_ACHIEVEMENT(44),

    /*
     * 【4G】
     */
    /**
     * 请求4G双待机认证
     */
    START_LTE_AUTHENTICATION(45),

    /**
     * 认证中输入验证码
     */
    LTE_AUTHENTICATING_ENTER_VERIFY_CODE(46),

    /**
     * 启用/关闭4G双待机
     */
    SET_ENHANCED_ENABLE(47),

    /*
     * 【航点任务】
     */
    /**
     * 导入航点
     */
    LOAD_WAYPOINTS(50),

    /**
     * 更新降落动态航线
     */
    UPDATE_LANDING_GUIDE_ROUTE(51),

    /**
     * 开始航点任务
     */
    START_WAYPOINT_MISSION(52),

    /*
     * 【AI】
     */
    /**
     * 开始智能识别
     */
    START_AI_TASK(60),

    /**
     * 停止智能识别
     */
    STOP_AI_TASK(61);

    /**
     * This is the wire code, not the ordinal. For example, LOAD_WAYPOINTS has ordinal 48 but value
     * 50, so ordinal() must never be sent in its place.
     */
    private int value;

    PilotServiceCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Finds a code by value with a linear scan. Codes without a constant, such as 48 or 55, and
     * negative numbers return UNKNOWN, as does 0. Every value is unique, so the first match is the
     * only one.
     */
    public static PilotServiceCode convert(int code) {
        PilotServiceCode result = UNKNOWN;
        for (PilotServiceCode serviceCode : values()) {
            if (serviceCode.value == code) {
                result = serviceCode;
                break;
            }
        }
        return result;
    }

}
