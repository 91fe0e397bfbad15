/*
 * Pairs a product name with an int icon value, both fixed at construction and read through
 * getters.
 */
package com.syvinia.tpn.reward;

public class ProductInfo {

    private String productName;
    private int productIcon;

    public ProductInfo(String productName, int productIcon){
        this.productName = productName;
        this.productIcon = productIcon;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductIcon() {
        return productIcon;
    }

}
