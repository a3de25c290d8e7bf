/*
 * Contact settings parsed from a reply, holding agentPhone, buyPhone and qq as read-only strings.
 */
package com.raldeno.artifact.bean;

/**
 * 神器配置：代理电话、购买电话、QQ
 */
public class SysConfig {
    private String agentPhone;
    private String buyPhone;
    private String qq;

    public String getAgentPhone() {
        return agentPhone;
    }

    public String getBuyPhone() {
        return buyPhone;
    }

    public String getQq() {
        return qq;
    }
}
