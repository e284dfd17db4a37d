/*
 * A data holder for one grid tile: its label, two icon addresses, how a tap is routed and a
 * purchase flag. Each field has a plain getter and setter, and the class has no logic.
 */
package com.evdanix.bang.entity.resentity;

/**
 * One tile of the study tab's feature grid. jumpType 1 opens jumpContent as a web page, jumpType 2
 * opens the native screen whose code jumpContent holds.
 */
public class ResMenuBean {
    private String name;
    private String icon;
    /**
     * The second icon address, kept beside icon so a view can choose between the two; either may
     * be null when unset.
     */
    private String iconDisabled;
    private int jumpType;
    private String jumpContent;
    /**
     * An int flag that reads 0 when it is never set.
     */
    private int userIsPurchase;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconDisabled() {
        return iconDisabled;
    }

    public void setIconDisabled(String iconDisabled) {
        this.iconDisabled = iconDisabled;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpContent() {
        return jumpContent;
    }

    public void setJumpContent(String jumpContent) {
        this.jumpContent = jumpContent;
    }

    public int getUserIsPurchase() {
        return userIsPurchase;
    }

    public void setUserIsPurchase(int userIsPurchase) {
        this.userIsPurchase = userIsPurchase;
    }
}
