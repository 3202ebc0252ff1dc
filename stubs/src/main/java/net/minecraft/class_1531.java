// Stand-in for Minecraft's ArmorStandEntity (class_1531).
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_1531 extends class_1297 {
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    public class_1531(class_1299<? extends class_1531> type, class_1937 world) {
        super(world, type.toString());
    }

    /**
     * Only stores; the game also plays equip sounds.
     */
    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }
}
