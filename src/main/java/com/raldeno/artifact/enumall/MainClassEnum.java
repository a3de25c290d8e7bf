/*
 * Maps each category keyword string to a constant. getMainClass looks up a keyword and falls back
 * to UNKNOWN when none matches.
 */
package com.raldeno.artifact.enumall;

/**
 * 首页分类：state 即分类的 keyword，二维码类型也用它
 */
public enum MainClassEnum {
    UNKNOWN("unknown"), // 未知
    FANS_ADD("fans_add"), // 加粉
    BOTH_LIST("both_list"), // 互粉渠道
    GROUP_LIST("group_list"), // 社群渠道
    FANS_AUTO("fans_auto"), // 自动加粉
    OPEN_MANY("open_many"), // 微信多开
    ACCURATE_LIST("accurate_list"), // 精准客户
    ONE_KEY("one_key"), // 一键转发
    DELETE_ZOMBIE("delete_zombie"), // 清理僵尸粉
    TOURISTS_INFO("tourists_info"), // 行业客源
    GRAB_RED("grab_red"), // 自动抢红包
    PUBLIC_LIST("public_list"), // 公众号
    ATRIFACT_SOURCE("atrifact_source"); // 关于神器

    MainClassEnum(String state) {
        this.state = state;
    }

    private String state;

    public String getState() {
        return state;
    }

    /**
     * 获取对应枚举
     */
    public static MainClassEnum getMainClass(String keyword) {
        // Default when nothing matches, so an unlisted keyword such as "abc" yields UNKNOWN rather
        // than null.
        MainClassEnum mainClass = UNKNOWN;
        for (MainClassEnum c : MainClassEnum.values()) {
            // The call is c.getState().equals(keyword), so a null keyword matches nothing and
            // returns UNKNOWN. The comparison is case-sensitive.
            if (c.getState().equals(keyword)) {
                mainClass = c;
                break;
            }
        }
        return mainClass;
    }
}
