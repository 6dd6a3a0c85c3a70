package com.rsa.common;

/**
 * Identity of this product, as licences name it.
 */
public final class ProductInfo {

    /**
     * One fixed id, the same on every node and for every call.
     */
    private static final String PRODUCT_ID = "authmgr";

    private ProductInfo() {
    }

    public static String getProductId() {
        return PRODUCT_ID;
    }
}
