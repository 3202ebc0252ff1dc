/*
 * Holds the mod's tunable settings and player-facing texts, each with a built-in default, and
 * mirrors them to a pretty-printed JSON file at config/clicksit.json, a path resolved against the
 * process working directory. load() lays whatever keys the file contains over the defaults. It
 * creates the file from defaults when it is absent and rewrites it when reading fails. save()
 * serializes every field plus a set of explanatory _comment_ keys. Each setter changes one field
 * and then calls save() at once, so a runtime change reaches disk before the setter returns unless
 * writing fails.
 */
package fr.teltavel.clicksit.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import fr.teltavel.clicksit.ClickSitMod;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ModConfig {

    private boolean enableParticles = false;
    /**
     * Click detection radius in blocks, per the saved comment text; setInteractionRadius keeps it
     * within 0.5 to 5.0, but a value loaded from the file is taken as is.
     */
    private double interactionRadius = 1.5;
    /**
     * Milliseconds, per the saved comment text; the setter raises negatives to 0, so -200 becomes
     * 0.
     */
    private long seatCooldown = 1000;
    private boolean sneakToStandUp = true;
    /**
     * The saved comment text gives -1 as unlimited; neither load() nor the setter limits other
     * negative values.
     */
    private int maxSeatsPerWorld = -1;
    /**
     * Kept within 0.0 to 2.0 only by setSeatHeight; load() stores any number from the file.
     */
    private double seatHeight = 0.5;
    /**
     * Has no setter, so it changes only through the file and load(); the saved comment text marks
     * 2 as OP.
     */
    private int requiredPermissionLevel = 2;

    /**
     * The § sequences are chat formatting codes and are written to the JSON verbatim, so users
     * edit them in the same form.
     */
    private String seatCreatedMessage = "§a[ClickSit] §fSeat created successfully!";
    private String seatRemovedMessage = "§c[ClickSit] §fSeat removed successfully!";
    private String seatCreatedWandMessage = "§a[ClickSit] §fSeat created with wand!";
    private String seatRemovedWandMessage = "§c[ClickSit] §fSeat removed with wand!";
    private String sitMessage = "§7[ClickSit] You sit down...";
    private String standUpMessage = "§7[ClickSit] You stand up.";
    private String seatOccupiedMessage = "§c[ClickSit] This seat is already occupied!";
    private String cooldownMessage = "§c[ClickSit] Please wait before sitting again.";
    private String noSeatNearbyMessage = "§c[ClickSit] No seat found nearby!";
    private String maxSeatsReachedMessage = "§c[ClickSit] Maximum seats reached for this world!";
    private String wandReceivedMessage = "§a[ClickSit] §fYou received the Seat Wand!";
    private String wandUsageHint = "§7[ClickSit] §fRight-click to create a seat, Sneak + Right-click to remove.";
    private String wandName = "§6§lSeat Wand";
    private String wandLore = "§7Right-click: Create seat§8 | §7Sneak + Right-click: Remove seat";
    private String notOpMessage = "§c[ClickSit] You don't have permission to use this command!";
    /**
     * Both broadcast defaults carry exactly one %s placeholder; the other texts carry none.
     */
    private String playerSitBroadcast = "§7%s §esat down on a seat.";
    private String playerStandBroadcast = "§7%s §estood up.";

    /**
     * Pretty printing writes one key per line so the file stays easy to edit by hand.
     */
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    private final Path configPath = Paths.get("config", "clicksit.json");

    /**
     * Reads keys one at a time rather than binding the whole object, so a key absent from the file
     * keeps its current value and unknown keys, including the _comment_ entries, are ignored. A
     * successful load does not write back, so keys missing from an older file are only added at
     * the next save().
     */
    public void load() {
        File configFile = configPath.toFile();

        if (!configFile.getParentFile().exists()) {
            configFile.getParentFile().mkdirs();
        }

        // On a first run every default is written out, giving users a complete file to edit, and
        // parsing is skipped.
        if (!configFile.exists()) {
            save();
            ClickSitMod.LOGGER.info("Configuration file created with default values");
            return;
        }

        try (FileReader reader = new FileReader(configFile)) {
            // An empty file makes fromJson return null, which the check below treats as no
            // overrides; a syntax error or a top-level array throws a RuntimeException that the
            // catch handles.
            JsonObject json = gson.fromJson(reader, JsonObject.class);

            if (json != null) {
                // Each getAs call throws on a value of the wrong shape, for example
                // "seatCooldown": "soon" fails in getAsLong with a NumberFormatException, jumping
                // to the catch and leaving every later key unread.
                if (json.has("enableParticles")) enableParticles = json.get("enableParticles").getAsBoolean();
                if (json.has("interactionRadius")) interactionRadius = json.get("interactionRadius").getAsDouble();
                if (json.has("seatCooldown")) seatCooldown = json.get("seatCooldown").getAsLong();
                if (json.has("sneakToStandUp")) sneakToStandUp = json.get("sneakToStandUp").getAsBoolean();
                if (json.has("maxSeatsPerWorld")) maxSeatsPerWorld = json.get("maxSeatsPerWorld").getAsInt();
                if (json.has("seatHeight")) seatHeight = json.get("seatHeight").getAsDouble();
                if (json.has("requiredPermissionLevel")) requiredPermissionLevel = json.get("requiredPermissionLevel").getAsInt();
                if (json.has("seatCreatedMessage")) seatCreatedMessage = json.get("seatCreatedMessage").getAsString();
                if (json.has("seatRemovedMessage")) seatRemovedMessage = json.get("seatRemovedMessage").getAsString();
                if (json.has("seatCreatedWandMessage")) seatCreatedWandMessage = json.get("seatCreatedWandMessage").getAsString();
                if (json.has("seatRemovedWandMessage")) seatRemovedWandMessage = json.get("seatRemovedWandMessage").getAsString();
                if (json.has("sitMessage")) sitMessage = json.get("sitMessage").getAsString();
                if (json.has("standUpMessage")) standUpMessage = json.get("standUpMessage").getAsString();
                if (json.has("seatOccupiedMessage")) seatOccupiedMessage = json.get("seatOccupiedMessage").getAsString();
                if (json.has("cooldownMessage")) cooldownMessage = json.get("cooldownMessage").getAsString();
                if (json.has("noSeatNearbyMessage")) noSeatNearbyMessage = json.get("noSeatNearbyMessage").getAsString();
                if (json.has("maxSeatsReachedMessage")) maxSeatsReachedMessage = json.get("maxSeatsReachedMessage").getAsString();
                if (json.has("wandReceivedMessage")) wandReceivedMessage = json.get("wandReceivedMessage").getAsString();
                if (json.has("wandUsageHint")) wandUsageHint = json.get("wandUsageHint").getAsString();
                if (json.has("wandName")) wandName = json.get("wandName").getAsString();
                if (json.has("wandLore")) wandLore = json.get("wandLore").getAsString();
                if (json.has("notOpMessage")) notOpMessage = json.get("notOpMessage").getAsString();
                if (json.has("playerSitBroadcast")) playerSitBroadcast = json.get("playerSitBroadcast").getAsString();
                if (json.has("playerStandBroadcast")) playerStandBroadcast = json.get("playerStandBroadcast").getAsString();
            }

            ClickSitMod.LOGGER.info("Configuration loaded from {}", configFile.getPath());

        } catch (IOException | RuntimeException e) {
            ClickSitMod.LOGGER.error("Error loading configuration", e);
            // Rewrites the file from in-memory values. Those are the defaults plus any keys read
            // before the error, so an unreadable or malformed user file is replaced.
            save(); 
        }
    }

    /**
     * Rebuilds the whole document from the fields and overwrites the file, so hand-added keys this
     * class does not know are lost and the _comment_ keys are regenerated each time. On
     * IOException it only logs, and the in-memory values stay in effect.
     */
    public void save() {
        File configFile = configPath.toFile();

        if (!configFile.getParentFile().exists()) {
            configFile.getParentFile().mkdirs();
        }

        try (FileWriter writer = new FileWriter(configFile)) {
            JsonObject json = new JsonObject();

            json.addProperty("enableParticles", enableParticles);
            json.addProperty("interactionRadius", interactionRadius);
            json.addProperty("seatCooldown", seatCooldown);
            json.addProperty("sneakToStandUp", sneakToStandUp);
            json.addProperty("maxSeatsPerWorld", maxSeatsPerWorld);
            json.addProperty("seatHeight", seatHeight);
            json.addProperty("requiredPermissionLevel", requiredPermissionLevel);

            json.addProperty("seatCreatedMessage", seatCreatedMessage);
            json.addProperty("seatRemovedMessage", seatRemovedMessage);
            json.addProperty("seatCreatedWandMessage", seatCreatedWandMessage);
            json.addProperty("seatRemovedWandMessage", seatRemovedWandMessage);
            json.addProperty("sitMessage", sitMessage);
            json.addProperty("standUpMessage", standUpMessage);
            json.addProperty("seatOccupiedMessage", seatOccupiedMessage);
            json.addProperty("cooldownMessage", cooldownMessage);
            json.addProperty("noSeatNearbyMessage", noSeatNearbyMessage);
            json.addProperty("maxSeatsReachedMessage", maxSeatsReachedMessage);
            json.addProperty("wandReceivedMessage", wandReceivedMessage);
            json.addProperty("wandUsageHint", wandUsageHint);
            json.addProperty("wandName", wandName);
            json.addProperty("wandLore", wandLore);
            json.addProperty("notOpMessage", notOpMessage);
            json.addProperty("playerSitBroadcast", playerSitBroadcast);
            json.addProperty("playerStandBroadcast", playerStandBroadcast);

            // Placed after the settings so they appear at the end of the file; load() never reads
            // them, so editing them changes nothing.
            json.addProperty("_comment_particles", "Enable particle effects near seats");
            json.addProperty("_comment_radius", "Interaction radius to detect clicks (in blocks)");
            json.addProperty("_comment_cooldown", "Cooldown between sits (in milliseconds)");
            json.addProperty("_comment_sneak", "Player must sneak to stand up");
            json.addProperty("_comment_maxSeats", "Max seats per world (-1 = unlimited)");
            json.addProperty("_comment_permission", "Permission level required for commands (2 = OP)");

            gson.toJson(json, writer);

        } catch (IOException e) {
            ClickSitMod.LOGGER.error("Error saving configuration", e);
        }
    }

    /**
     * Getters return the live fields, reflecting the last load() or setter call.
     */
    public boolean isParticlesEnabled() { return enableParticles; }
    public double getInteractionRadius() { return interactionRadius; }
    public long getSeatCooldown() { return seatCooldown; }
    public boolean isSneakToStandUp() { return sneakToStandUp; }
    public int getMaxSeatsPerWorld() { return maxSeatsPerWorld; }
    public double getSeatHeight() { return seatHeight; }
    public int getRequiredPermissionLevel() { return requiredPermissionLevel; }

    public String getSeatCreatedMessage() { return seatCreatedMessage; }
    public String getSeatRemovedMessage() { return seatRemovedMessage; }
    public String getSeatCreatedWandMessage() { return seatCreatedWandMessage; }
    public String getSeatRemovedWandMessage() { return seatRemovedWandMessage; }
    public String getSitMessage() { return sitMessage; }
    public String getStandUpMessage() { return standUpMessage; }
    public String getSeatOccupiedMessage() { return seatOccupiedMessage; }
    public String getCooldownMessage() { return cooldownMessage; }
    public String getNoSeatNearbyMessage() { return noSeatNearbyMessage; }
    public String getMaxSeatsReachedMessage() { return maxSeatsReachedMessage; }
    public String getWandReceivedMessage() { return wandReceivedMessage; }
    public String getWandUsageHint() { return wandUsageHint; }
    public String getWandName() { return wandName; }
    public String getWandLore() { return wandLore; }
    public String getNotOpMessage() { return notOpMessage; }
    public String getPlayerSitBroadcast() { return playerSitBroadcast; }
    public String getPlayerStandBroadcast() { return playerStandBroadcast; }

    /**
     * Each setter saves immediately, so calling several in a row rewrites the file once per call.
     */
    public void setEnableParticles(boolean enable) { this.enableParticles = enable; save(); }
    /**
     * Clamps into 0.5 to 5.0: 0.2 becomes 0.5, 7.0 becomes 5.0, 2.0 stays.
     */
    public void setInteractionRadius(double radius) { this.interactionRadius = Math.max(0.5, Math.min(5.0, radius)); save(); }
    public void setSeatCooldown(long cooldown) { this.seatCooldown = Math.max(0, cooldown); save(); }
    public void setSneakToStandUp(boolean enable) { this.sneakToStandUp = enable; save(); }
    /**
     * Stored unchecked, unlike the clamped setters around it.
     */
    public void setMaxSeatsPerWorld(int max) { this.maxSeatsPerWorld = max; save(); }
    /**
     * Clamps into 0.0 to 2.0, so -1.0 becomes 0.0 and 2.5 becomes 2.0.
     */
    public void setSeatHeight(double height) { this.seatHeight = Math.max(0.0, Math.min(2.0, height)); save(); }
}
