// Stand-in for Minecraft's ClickEvent (class_2558).
package net.minecraft;

public class class_2558 {
    private final String value;

    public class_2558(class_2559 action, String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "click: " + value;
    }

    public enum class_2559 {
        /** Run a command. */
        field_11745
    }
}
