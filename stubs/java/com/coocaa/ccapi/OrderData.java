// Stand-in for Coocaa's pay-center order (com.coocaa.ccapi).
package com.coocaa.ccapi;

public class OrderData {
    int count;
    String productsubName;
    String appcode;
    String productName;
    String productType;
    String specialType;
    String tradeId;
    double amount;

    public void setCount(int count) {
        this.count = count;
    }

    public void setProductsubName(String productsubName) {
        this.productsubName = productsubName;
    }

    public void setappcode(String appcode) {
        this.appcode = appcode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    /** In yuan. */
    public void setamount(double amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "tradeId=" + tradeId + " appcode=" + appcode + " product=" + productName + "/" + productsubName
                + " type=" + productType + " count=" + count + " amount=" + amount + " special=" + specialType;
    }
}
