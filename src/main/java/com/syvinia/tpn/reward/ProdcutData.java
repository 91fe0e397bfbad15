/*
 * Holds one redeemable offer as parsed from the server: product name, user, months, reward points,
 * image source and point id, all kept as strings. Instances are built once and then only read
 * through getters, and the point cost is turned into a number only where the adapter compares it.
 */
package com.syvinia.tpn.reward;

import android.content.Context;

public class ProdcutData{

    Context context;
    private String productName;
    private String user;
    private String months;
    private String reward_points;
    private String product_Image_src;


    private String pointId;

    /**
     * Arguments are stored exactly as given with no null or format check, so a non-numeric
     * reward_points only fails later when the adapter parses it.
     */
    public ProdcutData(Context context, String productName,String user, String months, String reward_points, String product_Image_src,String pointId){
        this.context = context;
        this.productName = productName;
        this.user = user;
        this.months = months;
        this.reward_points = reward_points;
        this.product_Image_src = product_Image_src;
        this.pointId=pointId;
    }

    public String getProductName() {
        return productName;
    }

    public String getUser() {
        return user;
    }

    public String getMonths() {
        return months;
    }

    public String getRewardPoints() {
        return reward_points;
    }

    public String getProductImage() {
        return product_Image_src;
    }

    public String getPointId(){
        return pointId;
    }

}
