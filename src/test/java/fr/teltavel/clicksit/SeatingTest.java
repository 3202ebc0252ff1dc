package fr.teltavel.clicksit;

import static fr.teltavel.clicksit.StandInServer.config;
import static fr.teltavel.clicksit.StandInServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.teltavel.clicksit.manager.SeatManager;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The wand, sitting, standing up, attacks, disconnects and the tick cleanup. */
class SeatingTest {

    /** Entity ids: Alex #1, Bea #2, the armor stand of the first seat sat on #3, Cy #4. */
    private static final String SEAT_ENTITY = "#3 Armor Stand at 0.5 63.5 0.5 tags=[ClickSit_SeatEntity] "
            + "flags=[Invisible, Invulnerable, NoGravity, Marker, Small, NoBasePlate]";

    @TempDir
    Path folder;

    @Test
    void theWandCreatesASeatOnRightClickAndRemovesTheNearestOnSneak() throws Exception {
        String out = run(folder, "join Alex 2", "Alex /seatwand", "Alex useblock 0.5 63 0.5", "Alex tp 3 64 0",
                "Alex useitem", "Alex tp 3 64 1", "Alex sneak", "Alex useitem", "Alex /seat list", "stop");

        assertTrue(out.contains("to Alex: §a[ClickSit] §fSeat created with wand!\nto Alex: §7Position: §fX: 0.5, Y: 64.0, Z: 0.5"));
        assertTrue(out.contains("to Alex: §a[ClickSit] §fSeat created with wand!\nto Alex: §7Position: §fX: 3.0, Y: 64.0, Z: 0.0"));
        assertTrue(out.contains("to Alex: §c[ClickSit] §fSeat removed with wand!\nto Alex: §7Distance: §f1.0 blocks"));
        assertTrue(out.contains("§7Total: §f1 seat(s)") && out.contains("(0.5, 64.0, 0.5)"));
        assertFalse(out.contains("[Netty Server IO]"));
    }

    @Test
    void rightClickingABlockNearASeatSitsThePlayerOnATaggedArmorStand() throws Exception {
        String out = run(folder, "join Alex 2", "Alex /seat create", "join Bea", "Bea useblock 1 63 1", "entities", "stop");

        assertTrue(out.contains("#2 Bea at 0.5 64.0 0.5 tags=[] flags=[] vehicle=#3"));
        assertTrue(out.contains(SEAT_ENTITY + " vehicle=none passengers=[#2]"));
    }

    @Test
    void rightClickingTheAirSitsThePlayerOnTheSeatTwoBlocksAhead() throws Exception {
        String out = run(folder, "join Alex 2", "Alex /seat create", "join Bea", "Bea look 0 0 1", "Bea tp 0.5 64 -1.5",
                "Bea useitem", "entities", "Bea sneak", "tick", "Bea unsneak", "Bea useitem", "stop");

        assertTrue(out.contains("#2 Bea at 0.5 64.0 -1.5 tags=[] flags=[] vehicle=#3"));
        assertEquals(1, out.split("Please wait before sitting again", -1).length - 1);
    }

    @Test
    void clickingASeatEntitySitsOrStandsAndAnOrphanSeatEntityIsMountedBehindTheCooldown() throws Exception {
        String out = run(folder, "join Alex 2", "Alex /seat create", "join Bea", "Bea useblock 0.5 63.5 0.5",
                "Bea sneak", "Bea use 3", "Bea unsneak", "join Cy", "Cy use 3",
                "summon 9 64 9 ClickSit_SeatEntity", "join Dan", "Dan use 5", "Dan tp 9 64 9", "Dan use 5", "entities", "stop");

        assertTrue(out.contains("Bea use #3: SUCCESS\n"));
        assertTrue(out.contains("Cy use #3: SUCCESS\n"));
        assertTrue(out.contains(SEAT_ENTITY + " vehicle=none passengers=[#4]"));
        assertTrue(out.contains("to Dan (action bar): §7[ClickSit] You sit down...\nDan use #5: SUCCESS"));
        assertTrue(out.contains("to Dan (action bar): §c[ClickSit] Please wait before sitting again.\nDan use #5: FAIL"));
    }

    @Test
    void playersStandUpBySneakingOrWhenNoLongerRiding() throws Exception {
        String out = run(folder, "join Alex 2", "Alex /seat create", "join Bea", "Bea useblock 0.5 63.5 0.5",
                "Bea sneak", "tick", "Bea unsneak", "Alex /seat list", "Alex /seat remove", "Alex /seat create",
                "join Cy", "Cy useblock 0.5 63.5 0.5", "Cy tp 0 64 0", "tick", "Alex /seat list",
                "summon 9 64 9 ClickSit_SeatEntity", "Cy tp 9 64 9", "Cy use 6", "Cy sneak", "tick", "entities", "stop");

        assertEquals(2, out.split("§a\\[Free]", -1).length - 1);
        assertTrue(out.contains("#4 Cy at 9.0 64.0 9.0 tags=[] flags=[] vehicle=none"));
    }

    @Test
    void attackingASeatEntityRemovesTheSeat() throws Exception {
        String out = run(folder, "join Alex 2", "Alex /seat create", "join Bea", "Bea useblock 0.5 63.5 0.5",
                "Alex attack 3", "entities", "Alex /seat list", "stop");

        assertTrue(out.contains("to Alex (action bar): §c[ClickSit] §fSeat removed successfully!\nAlex attack #3: SUCCESS"));
        assertFalse(out.contains("#3 Armor Stand"));
        assertTrue(out.contains("#2 Bea at 0.5 64.0 0.5 tags=[] flags=[] vehicle=none"));
        assertTrue(out.contains("No seats have been created."));
    }

    @Test
    void aSeatedPlayerWhoLeavesFreesTheSeat() throws Exception {
        String out = run(folder, "join Alex 2", "Alex /seat create", "join Bea", "Bea useblock 0.5 63.5 0.5",
                "Bea leave", "join Cy", "Cy useblock 0.5 63.5 0.5", "entities", "stop");

        assertTrue(out.contains(SEAT_ENTITY + " vehicle=none passengers=[#4]"));
    }

    @Test
    void anOccupiedSeatIsRefused() throws Exception {
        String out = run(folder, "join Alex 2", "Alex /seat create", "join Bea", "Bea useblock 0.5 63.5 0.5",
                "join Cy", "Cy use 3", "stop");

        assertTrue(out.contains("to Cy (action bar): §c[ClickSit] This seat is already occupied!\nCy use #3: FAIL"));
    }

    @Test
    void theCooldownRefusesASecondSitUntilItHasPassed() throws Exception {
        String[] sitStandSit = {"join Alex 2", "Alex /seat create", "join Bea", "Bea useblock 0.5 63.5 0.5",
                "Bea sneak", "tick", "Bea unsneak", "Bea useblock 0.5 63.5 0.5", "entities", "stop"};
        assertEquals(1, run(folder, sitStandSit).split("to Bea \\(action bar\\): §c\\[ClickSit] Please wait before sitting again\\.", -1).length - 1);

        Path zeroCooldown = Files.createDirectories(folder.resolve("zero"));
        config(zeroCooldown, "{\"seatCooldown\": 0}");
        String out = run(zeroCooldown, sitStandSit);
        assertFalse(out.contains("Please wait"));
        assertTrue(out.contains("#2 Bea at 0.5 64.0 0.5 tags=[] flags=[] vehicle=#3"));
    }

    @Test
    void withSneakToStandUpOffSneakingKeepsThePlayerSeated() throws Exception {
        config(folder, "{\"sneakToStandUp\": false}");
        String out = run(folder, "join Alex 2", "Alex /seat create", "join Bea", "Bea useblock 0.5 63.5 0.5",
                "Bea sneak", "tick", "Bea useitem", "entities", "stop");

        assertTrue(out.contains("#2 Bea at 0.5 64.0 0.5 tags=[] flags=[] vehicle=#3"));
    }

    @Test
    void whileTheWandIsHeldAClickOnASeatEntityPasses() throws Exception {
        String out = run(folder, "join Alex 2", "Alex /seat create", "join Bea", "Bea useblock 0.5 63.5 0.5",
                "Bea leave", "Alex /seatwand", "Alex use 3", "entities", "stop");

        assertTrue(out.contains("Alex use #3: PASS"));
        assertTrue(out.contains("#1 Alex at 0.5 64.0 0.5 tags=[] flags=[] vehicle=none"));
    }

    @Test
    void aPlayerBelowThePermissionLevelCannotDestroyASeat() throws Exception {
        String out = run(folder, "join Alex 2", "Alex /seat create", "join Bea", "Bea useblock 0.5 63.5 0.5",
                "Bea leave", "join Cy 1", "Cy attack 3", "Alex /seat info", "stop");

        assertTrue(out.contains("to Cy (action bar): §c[ClickSit] You cannot destroy this seat.\nCy attack #3: FAIL"));
        assertTrue(out.contains("§7Total seats: §f1"));
    }

    /** Runs in this JVM, with no mixins: what the tick cleans up is seen nowhere but in the manager. */
    @Test
    void eachServerTickDropsExpiredCooldownsAndDeadSeatEntities() throws Exception {
        config(Path.of(""), "{\"seatCooldown\": 0}");
        new ClickSitMod().onInitializeServer();
        SeatManager seats = ClickSitMod.getSeatManager();
        class_3218 world = new class_3218(null, class_1937.field_25179);
        class_3222 bea = new class_3222(world, "Bea", 0);
        assertTrue(seats.sitPlayer(bea, seats.createSeat(bea)));
        world.getEntities().forEach(class_1297::method_31472);
        Map<?, ?> cooldowns = field(seats, "playerCooldowns"), seatEntities = field(seats, "seatEntities");
        assertEquals(1, cooldowns.size());
        assertEquals(1, seatEntities.size());
        Thread.sleep(5);

        ServerTickEvents.END_SERVER_TICK.getListeners().forEach(listener -> listener.onEndTick(null));

        assertTrue(cooldowns.isEmpty());
        assertTrue(seatEntities.isEmpty());
        Files.delete(Path.of("config/clicksit.json"));
    }

    private static Map<?, ?> field(SeatManager seats, String name) throws ReflectiveOperationException {
        Field field = SeatManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Map<?, ?>) field.get(seats);
    }
}
