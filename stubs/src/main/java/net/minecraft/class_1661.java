// Stand-in for Minecraft's PlayerInventory (class_1661): 36 slots, the first one held.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    final class_1799[] main = new class_1799[36];
    final int selectedSlot = 0;
    final class_1799 offHand = class_1799.field_8037;

    class_1661() {
        Arrays.fill(main, class_1799.field_8037);
    }

    /**
     * Only fills an empty slot; never merges with like stacks.
     */
    public boolean method_7394(class_1799 stack) {
        for (int slot = 0; slot < main.length; slot++) {
            if (main[slot].method_7960()) {
                main[slot] = stack;
                return true;
            }
        }
        return false;
    }
}
