package fr.teltavel.clicksit;

import static fr.teltavel.clicksit.StandInServer.config;
import static fr.teltavel.clicksit.StandInServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.teltavel.clicksit.config.ModConfig;
import fr.teltavel.clicksit.data.Seat;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;
import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Seats kept across restarts, and the settings file. */
class PersistenceAndConfigTest {

    @TempDir
    Path folder;

    @Test
    void seatsSavedAtStopComeBackWithTheirIdsPositionsCreatorAndTime() throws Exception {
        String first = run(folder, "join Alex 2", "Alex /seat create", "Alex tp 3 64 0", "Alex /seat create",
                "Alex /seat list", "stop");
        String second = run(folder, "join Bea 2", "Bea /seat list", "stop");

        assertTrue(Files.exists(folder.resolve("world/data/clicksit_seats.dat")));
        assertTrue(second.contains("Data loaded: 2 seats"));
        assertEquals(seatList(first, "Alex"), seatList(second, "Bea"));
    }

    private static String seatList(String out, String player) {
        return out.substring(out.indexOf("§7Total:"), out.indexOf("Saving seat data")).replace("to " + player, "to");
    }

    @Test
    void onlyASuccessfulDataPackReloadSaves() throws Exception {
        run(folder, "join Alex 2", "Alex /seat create", "reload", "Alex tp 3 64 0", "Alex /seat create", "reload fail");
        String out = run(folder, "join Alex 2", "Alex /seat list", "stop");

        assertTrue(out.contains("§7Total: §f1 seat(s)") && out.contains("(0.5, 64.0, 0.5)"));
    }

    @Test
    void aStoredSeatThatCannotBeReadIsSkippedAndTheOthersLoad() throws Exception {
        class_2499 seats = new class_2499();
        seats.add(new class_2487());
        seats.add(new Seat(new class_2960("minecraft:overworld"), "minecraft:overworld", new class_243(1, 64, 1), "Zed").toNbt());
        class_2487 root = new class_2487();
        root.method_10566("seats", seats);
        Files.createDirectories(folder.resolve("world/data"));
        try (OutputStream file = Files.newOutputStream(folder.resolve("world/data/clicksit_seats.dat"))) {
            class_2507.method_10634(root, file);
        }

        String out = run(folder, "join Alex 2", "Alex /seat list", "stop");

        assertTrue(out.contains("Error parsing seat #0"));
        assertTrue(out.contains("§7Total: §f1 seat(s)") && out.contains("Created by: §7Zed"));
    }

    @Test
    void aFirstStartWritesEveryDefaultAndEditedValuesAreUsedAfterReloadAndRestart() throws Exception {
        StandInServer server = new StandInServer(folder);
        server.type("join Alex 2");
        server.awaitLine("Alex joined");
        JsonObject written = JsonParser.parseString(Files.readString(folder.resolve("config/clicksit.json"))).getAsJsonObject();
        assertEquals(30, written.size());
        assertEquals(2, written.get("requiredPermissionLevel").getAsInt());
        assertEquals("§c[ClickSit] No seat found nearby!", written.get("noSeatNearbyMessage").getAsString());
        assertEquals("Permission level required for commands (2 = OP)", written.get("_comment_permission").getAsString());

        config(folder, "{\"interactionRadius\": 2.5, \"noSeatNearbyMessage\": \"Nothing here\", \"requiredPermissionLevel\": 0}");
        server.type("join Bob", "Bob /seat info", "Alex /seat reload", "Bob /seat remove", "Bob /seat info", "stop");
        String out = server.end();
        String restarted = run(folder, "join Bob", "Bob /seat info", "stop");

        assertTrue(out.contains("to Bob (error): Unknown or incomplete command"));
        assertTrue(out.contains("to Bob (error): Nothing here"));
        assertTrue(out.contains("§7Interaction radius: §f2.5 blocks"));
        assertTrue(restarted.contains("§7Interaction radius: §f2.5 blocks"));
    }

    @Test
    void anEmptyOrMalformedConfigFileKeepsTheDefaults() throws Exception {
        config(folder, "");
        String out = run(folder, "join Alex 2", "Alex /seat info", "stop");

        assertTrue(out.contains("§7Interaction radius: §f1.5 blocks\n§7Cooldown: §f1000ms"));

        config(folder, "{\"interactionRadius\": 2.5, \"seatCooldown\": \"soon\"}");
        out = run(folder, "join Alex 2", "Alex /seat info", "stop");
        assertTrue(out.contains("§7Interaction radius: §f2.5 blocks\n§7Cooldown: §f1000ms"));
    }

    /** Runs in this JVM: the setters are called by no command. */
    @Test
    void theSettersClampAndSaveAtOnce() throws Exception {
        Files.deleteIfExists(Path.of("config/clicksit.json"));
        ModConfig config = new ModConfig();
        config.setInteractionRadius(7.0);
        config.setSeatHeight(-1);
        config.setSeatCooldown(-500);
        ModConfig saved = new ModConfig();
        saved.load();
        assertEquals(5.0, saved.getInteractionRadius());
        assertEquals(0.0, saved.getSeatHeight());
        assertEquals(0, saved.getSeatCooldown());

        config.setInteractionRadius(0.2);
        config.setSeatHeight(3);
        saved.load();
        assertEquals(0.5, saved.getInteractionRadius());
        assertEquals(2.0, saved.getSeatHeight());
        assertFalse(saved.isParticlesEnabled());
        Files.delete(Path.of("config/clicksit.json"));
    }
}
