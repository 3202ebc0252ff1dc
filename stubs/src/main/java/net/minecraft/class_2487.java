// Stand-in for Minecraft's NbtCompound (class_2487): named values, kept in insertion order.
package net.minecraft;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_2487 implements Serializable {
    final Map<String, Serializable> values = new LinkedHashMap<>();

    public void method_25927(String key, UUID value) { values.put(key, value); }
    public void method_10582(String key, String value) { values.put(key, value); }
    public void method_10549(String key, double value) { values.put(key, value); }
    public void method_10544(String key, long value) { values.put(key, value); }
    public void method_10569(String key, int value) { values.put(key, value); }
    public void method_10575(String key, short value) { values.put(key, value); }
    public void method_10556(String key, boolean value) { values.put(key, value); }
    public void method_10566(String key, Serializable element) { values.put(key, element); }

    /** Like the game, a missing or malformed UUID throws. */
    public UUID method_25926(String key) {
        if (values.get(key) instanceof UUID uuid) {
            return uuid;
        }
        throw new IllegalArgumentException("No UUID under " + key);
    }

    /** Like the game, a missing string, number or list reads as empty or zero. */
    public String method_10558(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public double method_10574(String key) {
        return values.get(key) instanceof Number value ? value.doubleValue() : 0;
    }

    public long method_10537(String key) {
        return values.get(key) instanceof Number value ? value.longValue() : 0;
    }

    /** Type 10 asks for a list of compounds; a list of anything else reads as empty. */
    public class_2499 method_10554(String key, int type) {
        if (values.get(key) instanceof class_2499 list
                && (list.isEmpty() || (type == 10) == (list.get(0) instanceof class_2487))) {
            return list;
        }
        return new class_2499();
    }

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    public void method_10551(String key) {
        values.remove(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
