// Stand-in for Minecraft's Identifier (class_2960): "namespace:path", equal by value.
package net.minecraft;

public class class_2960 {
    private final String id;

    /**
     * Any text is accepted; the game rejects invalid characters.
     */
    public class_2960(String id) {
        this.id = id.contains(":") ? id : "minecraft:" + id;
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2960 identifier && id.equals(identifier.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
