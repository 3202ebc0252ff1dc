// Stand-in for Minecraft's PlayerEntity (class_1657): what it is sent is printed to the console.
package net.minecraft;

public abstract class class_1657 extends class_1297 {
    private final class_1661 inventory = new class_1661();

    protected class_1657(class_1937 world, String name) {
        super(world, name);
    }

    public void method_7353(class_2561 message, boolean actionBar) {
        System.out.println("to " + method_5477().getString() + (actionBar ? " (action bar)" : "") + ": " + message);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    /**
     * Prints instead of spawning an item entity as the game does.
     */
    public void method_7328(class_1799 stack, boolean retainOwnership) {
        System.out.println(method_5477().getString() + " drops " + stack);
    }

    public class_1799 method_6047() {
        return inventory.main[inventory.selectedSlot];
    }

    public class_1799 method_6079() {
        return inventory.offHand;
    }
}
