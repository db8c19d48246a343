/*
 * Order data the game hands to AbsSDKPlugin.pay, held as plain getter and setter pairs. Every
 * field stays null until set, and nothing here checks or parses any value.
 */
package com.elbeto.sdk.union.api;

public class PayInfo {
    /**
     * Text from the game's server; in the tests it is JSON such as
     * {"productPrice":"6.00","extInfo":"order-1"}.
     */
    private String serverPayData;
    private String productId;
    private String productName;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;

    public String getServerPayData() { return serverPayData; }
    public void setServerPayData(String serverPayData) { this.serverPayData = serverPayData; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
}
