/*
 * Immutable once built: the constructor sets all three fields and only getters follow.
 */
package com.evnerix.vage.bean;

/**
 * A service type one can apply for: its icon, name and type code.
 */
public class ApplyProjectBean {

    private int iconId;
    private String typeName;
    private int typeId;

    /**
     * The arguments are stored as given, without checks, so a null typeName stays null.
     */
    public ApplyProjectBean(int iconId, String typeName, int typeId) {
        this.iconId = iconId;
        this.typeName = typeName;
        this.typeId = typeId;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTypeId() {
        return typeId;
    }
}
