// Stand-in for Minecraft's dedicated server (MinecraftServer): one overworld, players who act
// from the console, and the Fabric API events fired where the game would fire them. The stand-in
// Fabric Loader (net.fabricmc.loader.launch.Launch) starts it once the mod is initialized. The
// run folder is the current directory; console actions are read from standard input until
// "stop" (see README). The end of input ends the program without SERVER_STOPPING, as a kill would.
// The thread that reads the console is the server thread; a player's packets arrive on a network
// thread first, as in the game.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Function;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1531;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2600;
import net.minecraft.class_2885;
import net.minecraft.class_2886;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_5219;
import net.minecraft.class_5321;
import net.minecraft.class_7157;

/**
 * Runs a console-driven imitation of a dedicated server: main registers commands and fires
 * SERVER_STARTING, then turns each input line into a command, a summoned entity, ticks, a reload
 * or a player action, and packets pass through a short-lived network thread before the tasks they
 * queue run here. Unlike the game with Fabric API, it never fires SERVER_STARTED, SERVER_STOPPED,
 * START_SERVER_TICK or the connection JOIN events.
 */
public class MinecraftServer {
    private final class_3218 overworld = new class_3218(this, class_1937.field_25179);
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Map<String, class_3222> players = new LinkedHashMap<>();
    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_3218 method_3847(class_5321<class_1937> key) {
        // Only the overworld exists here, so any other key gives null, whereas the game also holds
        // the nether and the end.
        return key == class_1937.field_25179 ? overworld : null;
    }

    public class_5219 method_27728() {
        // The level name is fixed here, whereas the game takes it from the server properties.
        return () -> "world";
    }

    public File method_3831() {
        return new File(".");
    }

    public boolean isOnThread() {
        return Thread.currentThread() == thread;
    }

    /** Queues a task for the server thread. */
    public void execute(Runnable task) {
        // The game's executor runs a task at once when called on the server thread; this stub
        // always queues it, and queued tasks run only at the end of receive.
        tasks.add(task);
    }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer();
        new File(server.method_3831(), server.method_27728().method_150()).mkdirs();
        CommandRegistrationCallback.EVENT.getListeners().forEach(listener ->
                listener.register(server.dispatcher, new class_7157(), class_2170.class_5364.DEDICATED));
        ServerLifecycleEvents.SERVER_STARTING.getListeners().forEach(listener -> listener.onServerStarting(server));
        System.out.println("Server started: type actions, or stop");

        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = console.readLine(); line != null; line = console.readLine()) {
            if (line.trim().equals("stop")) {
                ServerLifecycleEvents.SERVER_STOPPING.getListeners().forEach(listener -> listener.onServerStopping(server));
                System.out.println("Server stopped");
                return;
            }
            try {
                server.handle(line.trim());
            } catch (RuntimeException e) {
                System.out.println("Could not do \"" + line.trim() + "\": " + e);
            }
        }
    }

    private void handle(String line) {
        String[] words = line.split(" +");
        if (line.isEmpty()) {
            return;
        }
        if (line.startsWith("/")) {
            runCommand(new class_2168(null), line);
            return;
        }
        switch (words[0]) {
            case "join" -> join(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
            case "summon" -> {
                class_1531 armorStand = new class_1531(class_1299.field_6131, overworld);
                class_243 position = vector(words, 1);
                armorStand.method_5814(position.field_1352, position.field_1351, position.field_1350);
                if (words.length > 4) {
                    armorStand.method_5780(words[4]);
                }
                overworld.method_8649(armorStand);
                System.out.println("Summoned " + armorStand);
            }
            case "entities" -> overworld.getEntities().forEach(System.out::println);
            case "tick" -> {
                for (int tick = words.length > 1 ? Integer.parseInt(words[1]) : 1; tick > 0; tick--) {
                    // Only players are ticked, whereas the game also ticks its worlds and their
                    // entities.
                    players.values().forEach(class_3222::tick);
                    ServerTickEvents.END_SERVER_TICK.getListeners().forEach(listener -> listener.onEndTick(this));
                }
            }
            case "reload" -> {
                boolean success = !(words.length > 1 && words[1].equals("fail"));
                // The resource manager is always null here, unlike in the game's reload event.
                ServerLifecycleEvents.END_DATA_PACK_RELOAD.getListeners().forEach(listener ->
                        listener.endDataPackReload(this, null, success));
                System.out.println(success ? "Data packs reloaded" : "Data pack reload failed");
            }
            default -> playerAction(words, line);
        }
    }

    private void join(String name, int permissionLevel) {
        class_3222 player = new class_3222(overworld, name, permissionLevel);
        player.method_5814(0.5, 64, 0.5);
        overworld.method_8649(player);
        players.put(name, player);
        System.out.println(name + " joined as #" + player.method_5628() + " with permission level " + permissionLevel);
    }

    private void playerAction(String[] words, String line) {
        class_3222 player = players.get(words[0]);
        if (player == null || words.length < 2) {
            throw new IllegalArgumentException("no such action or player");
        }
        if (words[1].startsWith("/")) {
            runCommand(new class_2168(player), line.substring(words[0].length()).trim());
            return;
        }
        switch (words[1]) {
            case "tp" -> {
                // Teleporting dismounts, as the game's /tp does.
                class_243 position = vector(words, 2);
                player.method_5848();
                player.method_5814(position.field_1352, position.field_1351, position.field_1350);
            }
            case "look" -> player.setLookDirection(vector(words, 2));
            case "sneak", "unsneak" -> player.setSneaking(words[1].equals("sneak"));
            case "use" -> interact(player, words, UseEntityCallback.EVENT.getListeners(), listener -> listener::interact);
            case "attack" -> interact(player, words, AttackEntityCallback.EVENT.getListeners(), listener -> listener::interact);
            case "useblock" -> receive(player, new class_2885(new class_3965(vector(words, 2))));
            case "useitem" -> receive(player, new class_2886());
            case "leave" -> {
                player.onDisconnect();
                ServerPlayConnectionEvents.DISCONNECT.getListeners().forEach(listener ->
                        listener.onPlayDisconnect(player.networkHandler, this));
                players.remove(words[0]);
                player.method_31472();
                System.out.println(words[0] + " left");
            }
            default -> throw new IllegalArgumentException("no such action");
        }
    }

    /** The player's handler takes the packet on a network thread, then this thread runs what it queued. */
    private void receive(class_3222 player, class_2596<class_3244> packet) {
        Thread network = new Thread(() -> {
            try {
                packet.apply(player.networkHandler);
            } catch (class_2600.HandedOn handedOn) {
                // The packet is queued for this thread.
            }
        }, "Netty Server IO");
        network.start();
        try {
            network.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
    }

    private interface EntityInteraction {
        class_1269 interact(class_3222 player, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hitResult);
    }

    /** Calls the listeners until one does not pass, as Fabric API's player callbacks do. */
    private <T> void interact(class_3222 player, String[] words, List<T> listeners,
                              Function<T, EntityInteraction> asInteraction) {
        int id = Integer.parseInt(words[2]);
        class_1297 entity = overworld.getEntities().stream().filter(candidate -> candidate.method_5628() == id)
                .findFirst().orElseThrow(() -> new IllegalArgumentException("no entity #" + id));
        class_1269 result = class_1269.field_5811;
        for (T listener : listeners) {
            result = asInteraction.apply(listener).interact(player, overworld, class_1268.field_5808, entity, new class_3966(entity));
            if (result != class_1269.field_5811) {
                break;
            }
        }
        System.out.println(words[0] + " " + words[1] + " #" + id + ": " + result);
    }

    private void runCommand(class_2168 source, String command) {
        try {
            dispatcher.execute(command.substring(1), source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    private static class_243 vector(String[] words, int from) {
        return new class_243(Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
    }
}
