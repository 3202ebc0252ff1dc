// Stand-in for Minecraft's ActionResult (class_1269).
package net.minecraft;

/**
 * Lacks the game's CONSUME results.
 */
public enum class_1269 {
    field_5812("SUCCESS"),
    field_5811("PASS"),
    field_5814("FAIL");

    private final String name;

    class_1269(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
