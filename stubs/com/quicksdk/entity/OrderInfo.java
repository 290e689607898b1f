// Stand-in for QuickSDK's order record (a sign-in and billing SDK that is not rebuilt here).
package com.quicksdk.entity;

/**
 * Plain order record; every field except extrasParams can be read back after it is set.
 */
public class OrderInfo {
    private String cpOrderID, goodsName, goodsID, extrasParams;
    private int count;
    private double amount;

    public void setCpOrderID(String cpOrderID) { this.cpOrderID = cpOrderID; }
    public String getCpOrderID() { return cpOrderID; }
    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
    public String getGoodsName() { return goodsName; }
    public void setCount(int count) { this.count = count; }
    public int getCount() { return count; }
    public void setAmount(double amount) { this.amount = amount; }
    public double getAmount() { return amount; }
    public void setGoodsID(String goodsID) { this.goodsID = goodsID; }
    public String getGoodsID() { return goodsID; }
    public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }
}
