package com.example.aerospace.bean;

/**
 * Cart entry holding a quantity and an address.
 */
public class ExchangeGoodInfo {
    /**
     * 商城购物车数据
     */
    public ExchangeGoodInfo() {

    }
    public ExchangeGoodInfo(int count,String address) {
       this.count=count;
       this.address=address;
    }
   public int count;
    public String address;

}
