/*
 * Names aircraft models, each with an explicit integer code, and turns a code back into its model.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum ProductType {
    /**
     * 未知
     */
    UNKNOWN(0),

    /**
     * 御mini 3
     */
    MAVIC_MINI_3(1),

    /**
     * 御mini 3 Pro
     */
    MAVIC_MINI_3_PRO(2),

    /**
     * 御3M
     */
    MAVIC_3_M(3),

    /**
     * 御3 enterprise
     */
    MAVIC_3_ENTERPRISE(4),

    /**
     * 经纬30
     */
    MATRIX_30(5),

    /**
     * 经纬300RTK
     */
    MATRIX_300_RTK(6),

    /**
     * 经纬350RTK
     */
    MATRIX_350_RTK(7),

    /**
     * TTA QP（测试用）
     */
    TTA_QP(100);

    /**
     * The code is separate from the ordinal, and the values are not contiguous.
     */
    private int value;

    ProductType(int value) {
        this.value = value;
    }

    /**
     * Matches on the explicit value, not the ordinal. So 100 gives TTA_QP even though its ordinal
     * is 8, and an unlisted code such as 8 gives UNKNOWN.
     */
    public static ProductType convert(int value) {
        ProductType result = UNKNOWN;
        for (ProductType productType : values()) {
            if (productType.value == value) {
                result = productType;
                break;
            }
        }

        return result;
    }
}
