/*
 * Holds one payment order as plain fields that the game fills through setters; TWSDK.pay passes
 * the whole object unchanged to the pay adapter. Only price and productId can be read back here,
 * through the two getters.
 */
package com.eltator.game.sdk;

/**
 * The order the game page asks the SDK to pay.
 */
public class TWPayParams {

    /**
     * An int with no range check; it is stored and returned exactly as given.
     */
    private int price;
    private int buyNum;
    /**
     * The String fields take any value, null included, because no setter checks or trims what it
     * receives.
     */
    private String serverId;
    private String serverName;
    private String extension;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String vip;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * Returns the same String reference that setProductId stored, or null if it was never set.
     */
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
