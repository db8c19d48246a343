// Stand-in for the LuYou channel SDK, not rebuilt: an order, kept to be logged.
package com.brsdk.android.bean;

import java.util.LinkedHashMap;

public class BRSdkPay extends LinkedHashMap<String, String> {
    private BRSdkPay set(String key, String value) { put(key, value); return this; }

    public BRSdkPay setExtInfo(String v) { return set("extInfo", v); }
    public BRSdkPay setProductId(String v) { return set("productId", v); }
    public BRSdkPay setProductName(String v) { return set("productName", v); }
    public BRSdkPay setProductDesc(String v) { return set("productDesc", v); }
    public BRSdkPay setProductCount(String v) { return set("productCount", v); }
    public BRSdkPay setProductPrice(String v) { return set("productPrice", v); }
    public BRSdkPay setCurrencyName(String v) { return set("currencyName", v); }
    public BRSdkPay setExchangeRate(String v) { return set("exchangeRate", v); }
    public BRSdkPay setRoleId(String v) { return set("roleId", v); }
    public BRSdkPay setRoleName(String v) { return set("roleName", v); }
    public BRSdkPay setServerId(String v) { return set("serverId", v); }
    public BRSdkPay setServerName(String v) { return set("serverName", v); }
}
