/*
 * Holds one order line: product name, years and users as text, plus either a text quantity or an
 * int count, depending on which constructor built it.
 */
package com.syvinia.tpn.placeOrder;

public class PlaceOrder {
    String productName;
    String years;
    String users;
    String quantity;
    /**
     * Stays 0 when the four-String constructor is used.
     */
    int count;

    PlaceOrder(String productName, String years, String users, String quantity) {
        this.productName = productName;
        this.years = years;
        this.users = users;
        this.quantity = quantity;
    }

    /**
     * This form sets count instead of quantity, so quantity stays null.
     */
    PlaceOrder(String productName, String years, String users, int count) {
        this.productName = productName;
        this.years = years;
        this.users = users;
        this.count = count;
    }
}
