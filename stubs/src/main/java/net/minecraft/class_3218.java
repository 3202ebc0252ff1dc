// Stand-in for Minecraft's ServerWorld (class_3218): holds the entities spawned in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final List<class_1297> entities = new ArrayList<>();
    private final MinecraftServer server;

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(key);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean method_8649(class_1297 entity) {
        return entities.add(entity);
    }

    /** The entities still alive, dropping the others. */
    public List<class_1297> getEntities() {
        entities.removeIf(entity -> !entity.method_5805());
        return entities;
    }
}
