package net.garravik.uhcforkeks.achievements;

import net.garravik.uhcforkeks.MinecraftColor;

/**
 * An achievement as the config describes it. The parent, color and requirement stay null when
 * the config does not set them.
 */
public class UHCAchievement {
    private String code;
    private String name;
    private String lore;
    private String parentCode;
    private MinecraftColor color;
    /**
     * Null until setRequirement is called, so unboxing getRequirement without a null check throws
     * NullPointerException.
     */
    private Integer requirement;

    public UHCAchievement(String code, String name, String lore) {
        this.code = code;
        this.name = name;
        this.lore = lore;
    }

    public String getCode() { return code; }
    public String getName() { return name; }
    public String getLore() { return lore; }

    public void setParentCode(String parentCode) { this.parentCode = parentCode; }
    public String getParentCode() { return parentCode; }

    /**
     * While no color is set, getColor gives null.
     */
    public void setColor(MinecraftColor color) { this.color = color; }
    /**
     * @return The color's JSON text name, as JSONRichText.setColor takes it
     */
    public String getColor() { return color == null ? null : color.toString(); }

    public void setRequirement(int requirement) { this.requirement = requirement; }
    public Integer getRequirement() { return requirement; }
}
