/*
 * Maps the update state numbers -1, 0, 1 and 2 to constants with Chinese descriptions: unknown, no
 * update needed, update needed and forced update. getVersionUpdate turns a number back into its
 * constant.
 */
package com.raldeno.artifact.enumall;

public enum VersionUpdateEnum {
    UNKNOWN(-1,"未知"),
    NOT(0,"不需要更新"),
    YES(1,"需要更新"),
    FORCE(2,"强制更新");

    VersionUpdateEnum(int state, String description) {
        this.state=state;
        this.description=description;
    }

    private int state;
    private String description;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * 获取对应枚举
     */
    public static VersionUpdateEnum getVersionUpdate(int ord){
        // Linear search over all constants with UNKNOWN as the fallback. For example 2 gives
        // FORCE, while 7 matches nothing and gives UNKNOWN.
        VersionUpdateEnum update=UNKNOWN;
        for (VersionUpdateEnum c : VersionUpdateEnum.values()) {
            if (c.getState() == ord) {
                update = c;
                break;
            }
        }
        return update;
    }
}
