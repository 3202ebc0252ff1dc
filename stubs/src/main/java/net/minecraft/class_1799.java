// Stand-in for Minecraft's ItemStack (class_1799): an item with a custom name and NBT.
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null);

    private final class_1792 item;
    private class_2561 customName;
    private class_2487 nbt;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public class_1799 method_7977(class_2561 name) {
        customName = name;
        return this;
    }

    public class_2487 method_7948() {
        if (nbt == null) {
            nbt = new class_2487();
        }
        return nbt;
    }

    public class_2487 method_7969() {
        return nbt;
    }

    /**
     * Empty only with no item; stacks have no count, unlike the game's.
     */
    public boolean method_7960() {
        return item == null;
    }

    @Override
    public String toString() {
        return item + (customName == null ? "" : " named " + customName) + (nbt == null ? "" : " " + nbt);
    }
}
