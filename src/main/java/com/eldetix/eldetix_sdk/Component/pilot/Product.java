/*
 * Describes the aircraft attached to the nest: connection status, product type, vendor, model and
 * serial number. Only the type has a getter, and the three string fields stay null until set.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

import com.eldetix.eldetix_sdk.Component.ConnStatus;

/**
 * 飞机产品信息
 */
public class Product {
    /** 连接状态 */
    private ConnStatus connectionStatus = ConnStatus.DISCONNECTED;

    /** 产品型号（非空，Pilot 按它选默认镜头） */
    private ProductType type = ProductType.UNKNOWN;

    /** 厂商 */
    private String vendor;

    /** 型号 */
    private String model;

    /** 序列号 */
    private String sn;

    public void setConnectionStatus(ConnStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public ProductType getType() {
        return type;
    }

    /**
     * Nothing here checks for null, so callers must pass a ProductType to keep the field non-null.
     */
    public void setType(ProductType type) {
        this.type = type;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
