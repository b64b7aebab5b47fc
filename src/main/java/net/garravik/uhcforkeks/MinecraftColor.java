/*
 * Pairs each chat colour constant with its Minecraft text id, which toString returns.
 */
package net.garravik.uhcforkeks;

public enum MinecraftColor {
    WHITE("white"),
    GRAY("gray"),
    DARK_GRAY("dark_gray"),
    BLACK("black"),
    RED("red"),
    GREEN("green"),
    BLUE("blue"),
    YELLOW("yellow"),
    PURPLE("light_purple"),
    AQUA("aqua"),
    GOLD("gold"),
    DARK_RED("dark_red"),
    DARK_GREEN("dark_green"),
    DARK_BLUE("dark_blue"),
    DARK_PURPLE("dark_purple"),
    DARK_AQUA("dark_aqua");

    private String text;

    private MinecraftColor(String text) { this.text = text; }
    @Override
    public String toString() { return text; }

    public static MinecraftColor getColor(String text) {
        // Matches constant names, not ids: "purple" gives PURPLE, but "light_purple" throws
        // IllegalArgumentException, as does any unknown name.
        return MinecraftColor.valueOf(text.toUpperCase());
    }
}
