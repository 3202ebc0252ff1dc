// Stand-in for Minecraft's Entity (class_1297): position, command tags, saved data, riding.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class class_1297 {
    private static int nextId = 1;

    private final int id = nextId++;
    private final UUID uuid = UUID.randomUUID();
    private final class_1937 world;
    private final String name;
    private class_243 position = new class_243(0, 0, 0);
    private class_243 lookDirection = new class_243(0, 0, 1);
    private boolean sneaking;
    private boolean removed;
    private final Set<String> commandTags = new LinkedHashSet<>();
    private class_2487 data = new class_2487();
    private final List<class_1297> passengers = new ArrayList<>();
    private class_1297 vehicle;

    protected class_1297(class_1937 world, String name) {
        this.world = world;
        this.name = name;
    }

    public UUID method_5667() { return uuid; }
    public int method_5628() { return id; }
    public class_2561 method_5477() { return class_2561.method_43470(name); }
    public class_1937 method_37908() { return world; }
    public class_243 method_19538() { return position; }
    /**
     * tickDelta is ignored: the direction is the one last set, where the game derives it from
     * pitch and yaw.
     */
    public class_243 method_5828(float tickDelta) { return lookDirection; }
    public boolean method_5715() { return sneaking; }
    public boolean method_5805() { return !removed; }
    public Set<String> method_5752() { return commandTags; }
    public boolean method_5780(String tag) { return commandTags.add(tag); }
    public boolean method_5687(int permissionLevel) { return false; }
    public boolean method_5765() { return vehicle != null; }
    public class_1297 method_5854() { return vehicle; }

    /** A copy, as in the game, so that passengers may dismount while it is walked. */
    public List<class_1297> method_5685() { return List.copyOf(passengers); }

    public void method_5814(double x, double y, double z) {
        position = new class_243(x, y, z);
    }

    /** The stand-in console's "look": the unit vector along the given direction. */
    public void setLookDirection(class_243 direction) {
        lookDirection = direction.method_1021(1 / direction.method_1022(new class_243(0, 0, 0)));
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /**
     * Writes only the stored data values, unlike the game, which also writes position, UUID and
     * command tags.
     */
    public class_2487 method_5647(class_2487 nbt) {
        nbt.values.putAll(data.values);
        return nbt;
    }

    /**
     * Replaces only the stored data; position and tags stay as they are, unlike the game.
     */
    public void method_5651(class_2487 nbt) {
        data = new class_2487();
        data.values.putAll(nbt.values);
    }

    /**
     * force is ignored, and only self or a removed entity is refused; the game's further riding
     * checks are absent.
     */
    public boolean method_5873(class_1297 entity, boolean force) {
        if (entity == this || entity.removed) {
            return false;
        }
        method_5848();
        vehicle = entity;
        entity.passengers.add(this);
        return true;
    }

    public void method_5848() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void method_31472() {
        removed = true;
        passengers.forEach(passenger -> passenger.vehicle = null);
        passengers.clear();
        method_5848();
    }

    /** A line of the stand-in console's "entities". */
    @Override
    public String toString() {
        List<String> flags = new ArrayList<>();
        data.values.forEach((key, value) -> { if (Boolean.TRUE.equals(value)) flags.add(key); });
        return "#" + id + " " + name + " at " + position + " tags=" + commandTags + " flags=" + flags
                + " vehicle=" + (vehicle == null ? "none" : "#" + vehicle.id)
                + " passengers=" + passengers.stream().map(passenger -> "#" + passenger.id).toList();
    }
}
