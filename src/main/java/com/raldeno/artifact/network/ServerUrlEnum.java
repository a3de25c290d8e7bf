/*
 * Lists the server endpoints the app calls, each as a relative path plus a short label.
 * getMethod() builds the full address at call time by putting the artifact.server system property
 * in front of the path, or the local default when the property is unset.
 */
package com.raldeno.artifact.network;

/**
 * 服务器接口：地址 = 服务器根地址 + 接口路径。
 * 根地址取系统属性 artifact.server，默认 http://localhost:8080/
 */
public enum ServerUrlEnum {
    CLIENT_LOGIN("client/login", "登录"),
    CLIENT_ACTIVEUSER("client/activeUser", "激活"),
    CLIEN_TREGDECLARE("client/regDeclare", "用户声明"),
    VERSION_GETAPPVERSION("version/getAppVersion", "版本更新"),
    HOME_INDEX("home/index", "首页"),
    HOME_ARTIFACTINDEX("home/artifactIndex", "关于神器"),
    HOME_WEB("home/web", "分类网页"),
    DATA_LISTPHONE("data/listPhone", "加粉号码"),
    DATA_LISTACCURATEPHONE("data/listAccuratePhone", "精准客户号码"),
    DATA_LISTCATEGORY("data/listCategory", "行业分类"),
    DATA_LISTINDUSTRY("data/listIndustry", "行业客源"),
    DATA_QRYAGENT("data/qryAgent", "授权代理查询"),
    DATA_QRYLEARN("data/qryLearn", "教程"),
    QRCODE_LISTCODE("qrcode/listCode", "二维码列表"),
    QRCODE_GETDETAIL("qrcode/getDetail", "二维码详情"),
    QRCODE_GETCHANGEDETAIL("qrcode/getChangeDetail", "上一个/下一个二维码"),
    QRCODE_SAVECODE("qrcode/saveCode", "上传二维码"),
    DISTRICT_LISTSUBDISTRICT("district/listSubDistrict", "地区");

    ServerUrlEnum(String method, String description) {
        this.method = method;
        this.description = description;
    }

    private String method;
    private String description;

    public String getMethod() {
        return System.getProperty("artifact.server", "http://localhost:8080/") + method;
    }

    public String getDescription() {
        return description;
    }
}
