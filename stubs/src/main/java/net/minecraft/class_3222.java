// Stand-in for Minecraft's ServerPlayerEntity (class_3222). tick() and onDisconnect() are the
// game's hooks that ServerPlayerEntityMixin targets; here they do nothing of their own.
package net.minecraft;

public class class_3222 extends class_1657 {
    public final class_3244 networkHandler = new class_3244(this);
    private final int permissionLevel;

    public class_3222(class_3218 world, String name, int permissionLevel) {
        super(world, name);
        this.permissionLevel = permissionLevel;
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    public boolean method_7325() {
        return false;
    }

    @Override
    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    public void tick() {
    }

    public void onDisconnect() {
    }
}
