package fr.teltavel.clicksit;

import static fr.teltavel.clicksit.StandInServer.config;
import static fr.teltavel.clicksit.StandInServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start, the /seat commands, their permission and /seatwand. */
class StartAndCommandsTest {

    @TempDir
    Path folder;

    @Test
    void startLoadsTheModWithItsConfigMixinsCommandsAndStoredSeats() throws Exception {
        String out = run(folder, "join Alex 2", "Alex /seatwand", "Alex useitem", "stop");

        assertTrue(out.contains("Initializing ClickSit Mod"));
        assertTrue(Files.readString(folder.resolve("config/clicksit.json")).contains("\"interactionRadius\": 1.5"));
        assertTrue(out.contains("No data file found"));
        assertTrue(out.contains("Data loaded: 0 seats"));
        // The wand's right-click reaches the mod only through its mixin.
        assertTrue(out.contains("to Alex: §a[ClickSit] §fSeat created with wand!"));
    }

    @Test
    void seatCreateRepliesWithPositionAndIdUpToTheMaxAndNotFromTheConsole() throws Exception {
        config(folder, "{\"maxSeatsPerWorld\": 1}");
        String out = run(folder, "join Alex 2", "Alex /seat create", "Alex /seat create", "/seat create", "stop");

        assertTrue(Pattern.compile("to Alex: §a\\[ClickSit] §fSeat created successfully!\n"
                + "§7Position: §fX: 0.5, Y: 64.0, Z: 0.5\n§7ID: §f[0-9a-f]{8}\\.\\.\\.").matcher(out).find());
        assertTrue(out.contains("to Alex (error): §c[ClickSit] Maximum seats reached for this world!"));
        assertTrue(out.contains("to console (error): §c[ClickSit] Error: A player is required to run this command here"));
    }

    @Test
    void seatRemoveTakesTheNearestSeatWithinFiveBlocks() throws Exception {
        String out = run(folder, "join Alex 2", "Alex /seat create", "Alex tp 6 64 0.5", "Alex /seat remove",
                "Alex tp 3 64 0.5", "Alex /seat remove", "Alex /seat remove", "stop");

        assertTrue(out.contains("to Alex: §c[ClickSit] §fSeat removed successfully!\n"
                + "§7Position: §fX: 0.5, Y: 64.0, Z: 0.5\n§7Distance: §f2.5 blocks"));
        assertEquals(2, out.split("No seat found nearby!", -1).length - 1);
    }

    @Test
    void seatListShowsEverySeatWithItsStateAndLinks() throws Exception {
        String out = run(folder, "join Alex 2", "Alex /seat list", "Alex /seat create", "join Bea",
                "Bea useblock 0.5 63.5 0.5", "Alex /seat list", "stop");

        assertTrue(out.contains("to Alex: §e[ClickSit] §fNo seats have been created."));
        assertTrue(out.contains("§7Total: §f1 seat(s)"));
        assertTrue(Pattern.compile("to Alex: §e1\\. §f([0-9a-f]{8})\\.\\.\\.  \\{hover: §7Full UUID: §f\\1-[-0-9a-f]{27}}"
                + "§c\\[Occupied] §7Pos: §f\\(0\\.5, 64\\.0, 0\\.5\\) \\{click: /tp @s 0\\.5 64\\.0 0\\.5, "
                + "hover: §eClick to teleport} §7- §fminecraft:overworld\n"
                + "   §8Created by: §7Alex on \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d").matcher(out).find());
    }

    @Test
    void seatReloadRereadsTheConfigFile() throws Exception {
        StandInServer server = new StandInServer(folder);
        server.type("join Alex 2");
        server.awaitLine("Alex joined");
        config(folder, "{\"interactionRadius\": 3.0, \"seatCooldown\": 250, \"enableParticles\": true}");
        server.type("Alex /seat reload", "stop");

        assertTrue(server.end().contains("to Alex: §a[ClickSit] §fConfiguration reloaded successfully!\n"
                + "§7Interaction radius: §f3.0\n§7Cooldown: §f250ms\n§7Particles: §fEnabled"));
    }

    @Test
    void seatInfoShowsTheVersionSettingsAndSeatCount() throws Exception {
        String out = run(folder, "join Alex 2", "Alex /seat create", "Alex /seat info", "stop");

        assertTrue(out.contains("§7Version: §f1.0.0\n§7Minecraft: §f1.20.1"));
        assertTrue(out.contains("§7Interaction radius: §f1.5 blocks\n§7Cooldown: §f1000ms\n§7Particles: §fDisabled\n"
                + "§7Sneak to stand up: §fYes\n§7Max seats/world: §fUnlimited"));
        assertTrue(out.contains("§7Total seats: §f1"));
    }

    @Test
    void playersBelowThePermissionLevelCannotRunTheCommands() throws Exception {
        String out = run(folder, "join Bob 1", "Bob /seat create", "Bob /seatwand", "stop");

        assertEquals(2, out.split("to Bob \\(error\\): Unknown or incomplete command", -1).length - 1);
        assertFalse(out.contains("Seat created") || out.contains("Seat Wand"));
    }

    @Test
    void seatwandGivesTheTaggedWandOrDropsItWhenTheInventoryIsFull() throws Exception {
        String out = run(folder, Stream.of(Stream.of("join Alex 2"), Stream.generate(() -> "Alex /seatwand").limit(37),
                Stream.of("stop")).flatMap(lines -> lines).toArray(String[]::new));

        assertEquals(37, out.split("to Alex: §a\\[ClickSit] §fYou received the Seat Wand!\n"
                + "to Alex: §7\\[ClickSit] §fRight-click to create a seat, Sneak \\+ Right-click to remove\\.", -1).length - 1);
        assertEquals(1, out.split("Alex drops", -1).length - 1);
        assertTrue(out.contains("Alex drops minecraft:stick named §6§lSeat Wand {ClickSit_SeatWand=seat_wand, "
                + "Unbreakable=true, Enchantments=[{id=minecraft:unbreaking, lvl=1}], "
                + "display={Lore=[\"§7Right-click: Create seat§8 | §7Sneak + Right-click: Remove seat\"]}}"));
    }
}
