/*
 * Stand-in for the channel SDK (sign-in, billing, ads): a plain replacement that lets the app's
 * code run. Written from the app's calls alone.
 */
package com.yayawan.domain;

public class YYWOrder {
    public final String orderId;
    public final String goods;
    public final Long money;
    public final String ext;
    public String goods_id;

    public YYWOrder(String orderId, String goods, Long money, String ext) {
        this.orderId = orderId;
        this.goods = goods;
        this.money = money;
        this.ext = ext;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
