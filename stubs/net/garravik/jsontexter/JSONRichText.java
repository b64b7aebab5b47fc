// Stand-in for the JSONTexter plugin, which no registry serves (see README): only the members UHCForKeks calls.
package net.garravik.jsontexter;

import java.util.ArrayList;
import java.util.List;

/**
 * A Minecraft JSON text component. Text goes in as given with only double quotes escaped, so a
 * caller writes "\\n" for a JSON line break.
 */
public class JSONRichText {
    private String text;
    private String color;
    private String selector;
    private boolean italic;
    private String hoverAction;
    private JSONRichText hoverValue;
    private List<JSONRichText> extra = new ArrayList<JSONRichText>();

    JSONRichText(String text) { this.text = text; }

    /** @return The new part, with no text: a selector is set on it instead */
    public JSONRichText addText() { return addText(null); }

    /** @return The new part */
    public JSONRichText addText(String text) {
        JSONRichText part = new JSONRichText(text);
        extra.add(part);
        return part;
    }

    public JSONRichText setColor(String color) { this.color = color; return this; }
    public JSONRichText setSelector(String selector) { this.selector = selector; return this; }
    public JSONRichText setItalic() { italic = true; return this; }
    public JSONRichText setHoverEvent(String action) { hoverAction = action; return this; }

    /** @return The hover value's component, to be filled with addText */
    public JSONRichText setValue(String text) {
        hoverValue = new JSONRichText(text);
        return hoverValue;
    }

    @Override
    public String toString() {
        List<String> fields = new ArrayList<String>();
        if (text != null) fields.add("\"text\":" + quote(text));
        if (color != null) fields.add("\"color\":" + quote(color));
        if (selector != null) fields.add("\"selector\":" + quote(selector));
        if (italic) fields.add("\"italic\":true");
        if (hoverAction != null) fields.add("\"hoverEvent\":{\"action\":" + quote(hoverAction) + ",\"value\":" + hoverValue + "}");
        if (!extra.isEmpty()) fields.add("\"extra\":" + extra);
        return "{" + String.join(",", fields) + "}";
    }

    private static String quote(String text) { return "\"" + text.replace("\"", "\\\"") + "\""; }
}
