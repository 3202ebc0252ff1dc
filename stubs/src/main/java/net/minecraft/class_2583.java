// Stand-in for Minecraft's Style (class_2583): immutable, holds a click and a hover event.
package net.minecraft;

/**
 * Only click and hover; the game's Style also holds color and formatting.
 */
public class class_2583 {
    private final class_2558 clickEvent;
    private final class_2568 hoverEvent;

    class_2583(class_2558 clickEvent, class_2568 hoverEvent) {
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(clickEvent, hoverEvent);
    }

    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(clickEvent, hoverEvent);
    }

    @Override
    public String toString() {
        if (clickEvent == null && hoverEvent == null) {
            return "";
        }
        return " {" + (clickEvent == null ? "" : clickEvent + (hoverEvent == null ? "" : ", "))
                + (hoverEvent == null ? "" : hoverEvent) + "}";
    }
}
