/*
 * Wraps a tree row's payload with a type code and a display name, which CommonTreeRenderer uses to
 * pick the icon and tooltip.
 */
package com.talnetix.app.remoteui.common;

public class CommonTreeObject {

    /**
     * CommonTreeRenderer casts the user object to LineSettings for LINE_SETTING and to TRProfile
     * for TR_PROFILE, so the payload must match its code.
     */
    public static final int LINE_SETTING = 1;
    public static final int TR_PROFILE = 2;
    
    private int type; 
    private String name; 
    private Object userObject;
    
    public CommonTreeObject(int type, Object userObject, String name) {
        this.type = type;
        this.userObject = userObject;
        this.name = name;
    }
    
    /**
     * A DefaultMutableTreeNode holding this object shows the name as its row label.
     */
    public String toString() {
        return name;
    }
    
    public String getName() {
        return name;
    }
    
    public int getType() {
        return type;
    }
    
    public Object getUserObject() {
        return userObject;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }
}
