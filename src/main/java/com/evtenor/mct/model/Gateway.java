/*
 * The gateway this host is bound to. The gateway IP is kept as its name; status "01" means
 * online. Saved as JSON under "BindGateway".
 */
package com.evtenor.mct.model;

public class Gateway {

    private String gatewayMac; //网关mac
    private String gatewayStatus; //网关状态 01在线 00离线
    private String gatewayName; //网关名(ip)

    public String getGatewayMac() {
        return gatewayMac;
    }

    public void setGatewayMac(String gatewayMac) {
        this.gatewayMac = gatewayMac;
    }

    public String getGatewayStatus() {
        return gatewayStatus;
    }

    public void setGatewayStatus(String gatewayStatus) {
        this.gatewayStatus = gatewayStatus;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }
}
