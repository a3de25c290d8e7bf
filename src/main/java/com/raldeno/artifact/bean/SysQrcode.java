/*
 * One QR-code entry. It is Serializable because list screens pass the whole object to the detail
 * screen in an Intent extra. QRCodeAdapter shows its title, areaName and qrcodeImg. Every field
 * has only a getter, so instances get their values from parsing.
 */
package com.raldeno.artifact.bean;

import java.io.Serializable;

/**
 * 二维码
 */
public class SysQrcode implements Serializable {
    private String qrcodeId;
    private int position;
    private String title;
    private String areaName;
    private String descriptions;
    private String account;
    private String qrcodeImg;

    public String getQrcodeId() {
        return qrcodeId;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public String getAccount() {
        return account;
    }

    public String getQrcodeImg() {
        return qrcodeImg;
    }
}
