package fr.teltavel.clicksit.manager;

import fr.teltavel.clicksit.ClickSitMod;
import fr.teltavel.clicksit.config.ModConfig;
import fr.teltavel.clicksit.data.Seat;
import fr.teltavel.clicksit.data.SeatDataStorage;
import fr.teltavel.clicksit.entity.SeatEntityHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1531;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Gestionnaire principal des sièges.
 * Gère la création, suppression et utilisation des sièges.
 */
public class SeatManager {

    private final ModConfig config;
    private final SeatDataStorage dataStorage;

    /**
     * seatsByUuid and seatsByWorld must hold the same seats; createSeat, removeSeat and loadSeats
     * update both.
     */
    private final Map<UUID, Seat> seatsByUuid = new ConcurrentHashMap<>();
    private final Map<class_2960, List<Seat>> seatsByWorld = new ConcurrentHashMap<>();
    private final Map<UUID, Long> playerCooldowns = new ConcurrentHashMap<>();
    /**
     * playerToSeat mirrors Seat occupancy; sitPlayer, standUpPlayer and removeSeat change both
     * together.
     */
    private final Map<UUID, Seat> playerToSeat = new ConcurrentHashMap<>();
    /**
     * Keyed by seat id. Entries whose entity is no longer alive are dropped by
     * cleanupInvalidEntities.
     */
    private final Map<UUID, class_1531> seatEntities = new ConcurrentHashMap<>();

    /**
     * Constructeur du gestionnaire de sièges.
     * @param config La configuration du mod.
     * @param dataStorage Le stockage de données persistantes.
     */
    public SeatManager(ModConfig config, SeatDataStorage dataStorage) {
        this.config = config;
        this.dataStorage = dataStorage;
    }

    /**
     * Crée un nouveau siège à la position du joueur.
     * @param player Le joueur qui crée le siège.
     * @return Le siège créé, ou null si la création a échoué.
     */
    public Seat createSeat(class_3222 player) {
        class_1937 world = player.method_37908();
        class_243 position = player.method_19538();
        class_2960 worldId = world.method_27983().method_29177();

        int maxSeats = config.getMaxSeatsPerWorld();
        // A maximum of zero or less means no per-world limit.
        if (maxSeats > 0) {
            int currentCount = seatsByWorld.getOrDefault(worldId, Collections.emptyList()).size();
            if (currentCount >= maxSeats) {
                player.method_7353(
                    class_2561.method_43470(config.getMaxSeatsReachedMessage()),
                    false
                );
                return null;
            }
        }

        Seat seat = new Seat(worldId, worldId.toString(), position, player.method_5477().getString());

        seatsByUuid.put(seat.getId(), seat);
        seatsByWorld.computeIfAbsent(worldId, k -> new ArrayList<>()).add(seat);

        // Only the first 8 characters of the UUID string are logged.
        ClickSitMod.LOGGER.info("Seat created: {} by {} at ({}, {}, {})",
                seat.getId().toString().substring(0, 8),
                player.method_5477().getString(),
                position.field_1352, position.field_1351, position.field_1350);

        return seat;
    }

    /**
     * Supprime un siège.
     * @param seatId L'ID du siège à supprimer.
     * @return true si le siège a été supprimé, false sinon.
     */
    public boolean removeSeat(UUID seatId) {
        // The seat is taken out of seatsByUuid first, so a second call with the same id returns
        // false and does nothing.
        Seat seat = seatsByUuid.remove(seatId);
        if (seat == null) {
            return false;
        }

        class_2960 worldId = seat.getWorldIdentifier();
        List<Seat> worldSeats = seatsByWorld.get(worldId);
        if (worldSeats != null) {
            worldSeats.remove(seat);
        }

        // The occupant's mapping is cleared before the entity is removed below, so the player no
        // longer counts as sitting.
        if (seat.isOccupied()) {
            UUID occupiedUuid = seat.getOccupiedBy();
            seat.standUp();

            playerToSeat.remove(occupiedUuid);
        }

        class_1531 entity = seatEntities.remove(seatId);
        if (entity != null) {
            // Passengers are dismounted before method_31472, as in
            // SeatEntityHelper.removeSeatEntity.
            for (class_1297 passenger : entity.method_5685()) {
                passenger.method_5848();
            }
            entity.method_31472();
        }

        ClickSitMod.LOGGER.info("Seat removed: {}", seatId.toString().substring(0, 8));

        return true;
    }

    /**
     * Supprime le siège le plus proche d'une position.
     * @param world Le monde.
     * @param position La position de référence.
     * @param maxRange La distance maximale de recherche.
     * @return true si un siège a été supprimé.
     */
    public boolean removeNearestSeat(class_1937 world, class_243 position, double maxRange) {
        Seat nearest = findNearestSeat(world, position, maxRange);
        if (nearest != null) {
            return removeSeat(nearest.getId());
        }
        return false;
    }

    /**
     * Trouve le siège le plus proche d'une position.
     * @param world Le monde.
     * @param position La position de référence.
     * @param maxRange La distance maximale de recherche.
     * @return Le siège le plus proche, ou null si aucun n'est trouvé.
     */
    public Seat findNearestSeat(class_1937 world, class_243 position, double maxRange) {
        class_2960 worldId = world.method_27983().method_29177();
        List<Seat> worldSeats = seatsByWorld.get(worldId);

        if (worldSeats == null || worldSeats.isEmpty()) {
            return null;
        }

        Seat nearest = null;
        // Starting at maxRange with a strict comparison means a seat exactly at maxRange is not
        // returned. A maxRange of zero or less always gives null.
        double nearestDistance = maxRange;

        for (Seat seat : worldSeats) {
            double distance = seat.distanceTo(position);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = seat;
            }
        }

        return nearest;
    }

    /**
     * Trouve un siège disponible près d'une position.
     * @param world Le monde.
     * @param position La position du joueur.
     * @return Un siège disponible près du joueur, ou null.
     */
    public Seat findAvailableSeatNear(class_1937 world, class_243 position) {
        double radius = config.getInteractionRadius();
        Seat nearest = findNearestSeat(world, position, radius);

        // Only the nearest seat is considered. If it is occupied, null is returned even when
        // another free seat lies within the radius.
        if (nearest != null && !nearest.isOccupied()) {
            return nearest;
        }

        return null;
    }

    /**
     * Fait asseoir un joueur sur un siège.
     * @param player Le joueur.
     * @param seat Le siège.
     * @return true si le joueur s'est assis avec succès.
     */
    public boolean sitPlayer(class_3222 player, Seat seat) {
        // The checks run in this order: cooldown, occupancy, then leaving any current seat. A
        // cooldown or occupancy rejection therefore leaves the player's current seat untouched.
        if (isOnCooldown(player.method_5667())) {
            player.method_7353(
                class_2561.method_43470(config.getCooldownMessage()),
                true
            );
            return false;
        }

        if (seat.isOccupied()) {
            player.method_7353(
                class_2561.method_43470(config.getSeatOccupiedMessage()),
                true
            );
            return false;
        }

        // A player already seated elsewhere is stood up first, so playerToSeat keeps one seat per
        // player.
        if (playerToSeat.containsKey(player.method_5667())) {
            standUpPlayer(player);
        }

        // When seat.sit fails, no message is sent and nothing is recorded.
        if (!seat.sit(player.method_5667())) {
            return false;
        }

        playerToSeat.put(player.method_5667(), seat);

        class_3218 world = player.method_51469();
        class_1531 entity = getOrCreateSeatEntity(seat, world);

        // The player is recorded as seated even if no entity is available to ride.
        if (entity != null) {
            player.method_5873(entity, true);
        }

        // The cooldown starts only after a successful sit.
        setCooldown(player.method_5667());

        ClickSitMod.LOGGER.debug("Player {} sat on seat {}",
                player.method_5477().getString(), seat.getId().toString().substring(0, 8));

        return true;
    }

    /**
     * Fait se lever un joueur de son siège.
     * @param player Le joueur.
     * @return true si le joueur s'est levé avec succès.
     */
    public boolean standUpPlayer(class_3222 player) {
        // The mapping is removed before anything else. Without one, the player is still dismounted
        // from whatever they ride, but false is returned.
        Seat seat = playerToSeat.remove(player.method_5667());

        if (seat == null) {

            if (player.method_5765()) {
                player.method_5848();
            }
            return false;
        }

        seat.standUp();

        if (player.method_5765()) {
            player.method_5848();
        }

        ClickSitMod.LOGGER.debug("Player {} stood up from seat {}",
                player.method_5477().getString(), seat.getId().toString().substring(0, 8));

        return true;
    }

    /**
     * Vérifie si un joueur est assis.
     * @param playerUuid L'UUID du joueur.
     * @return true si le joueur est assis.
     */
    public boolean isPlayerSitting(UUID playerUuid) {
        return playerToSeat.containsKey(playerUuid);
    }

    /**
     * Récupère le siège sur lequel un joueur est assis.
     * @param playerUuid L'UUID du joueur.
     * @return Le siège, ou null si le joueur n'est pas assis.
     */
    public Seat getPlayerSeat(UUID playerUuid) {
        return playerToSeat.get(playerUuid);
    }

    /**
     * Vérifie si un joueur est en cooldown.
     * @param playerUuid L'UUID du joueur.
     * @return true si le joueur est en cooldown.
     */
    public boolean isOnCooldown(UUID playerUuid) {
        Long lastSit = playerCooldowns.get(playerUuid);
        if (lastSit == null) {
            return false;
        }
        // The cooldown is in milliseconds. With a cooldown of 1000 and a sit at 5000, the player
        // is on cooldown at 5999 and free at 6000. A cooldown of zero or less never blocks.
        return (System.currentTimeMillis() - lastSit) < config.getSeatCooldown();
    }

    /**
     * Définit le cooldown d'un joueur.
     * @param playerUuid L'UUID du joueur.
     */
    public void setCooldown(UUID playerUuid) {
        playerCooldowns.put(playerUuid, System.currentTimeMillis());
    }

    /**
     * Nettoie les cooldowns expirés.
     */
    public void cleanExpiredCooldowns() {
        long now = System.currentTimeMillis();
        long cooldownMs = config.getSeatCooldown();

        // This uses > where isOnCooldown uses <. An entry whose elapsed time equals the cooldown
        // no longer blocks, but it is kept until a later pass.
        playerCooldowns.entrySet().removeIf(entry ->
            (now - entry.getValue()) > cooldownMs
        );
    }

    /**
     * Récupère ou crée l'entité ArmorStand pour un siège.
     * @param seat Le siège.
     * @param world Le monde.
     * @return L'ArmorStand du siège.
     */
    private class_1531 getOrCreateSeatEntity(Seat seat, class_3218 world) {
        class_1531 existing = seatEntities.get(seat.getId());
        // A stored entity is reused only while method_5805 holds. Otherwise a new one is made at
        // the seat's position with the default height, spawned, and recorded both here and on the
        // seat.
        if (existing != null && existing.method_5805()) {
            return existing;
        }

        class_1531 entity = SeatEntityHelper.createSeatEntity(world, seat.getPosition());
        if (entity != null) {
            world.method_8649(entity);
            seatEntities.put(seat.getId(), entity);
            seat.setSeatEntity(entity);
        }

        return entity;
    }

    /**
     * Récupère tous les sièges.
     * @return Collection de tous les sièges.
     */
    public Collection<Seat> getAllSeats() {
        // This is a live view of the map values, not a copy.
        return seatsByUuid.values();
    }

    /**
     * Récupère le nombre de sièges.
     * @return Le nombre total de sièges.
     */
    public int getSeatCount() {
        return seatsByUuid.size();
    }

    /**
     * Récupère les sièges d'un monde.
     * @param worldId L'identifiant du monde.
     * @return Liste des sièges du monde.
     */
    public List<Seat> getSeatsInWorld(class_2960 worldId) {
        // This returns the internal list itself, or an immutable empty list for an unknown world.
        // Adding or removing through the list bypasses seatsByUuid.
        return seatsByWorld.getOrDefault(worldId, Collections.emptyList());
    }

    /**
     * Récupère un siège par son UUID.
     * @param seatId L'UUID du siège.
     * @return Le siège, ou null s'il n'existe pas.
     */
    public Seat getSeat(UUID seatId) {
        return seatsByUuid.get(seatId);
    }

    /**
     * Charge des sièges dans le gestionnaire.
     * @param seats Collection de sièges à charger.
     */
    public void loadSeats(Collection<Seat> seats) {
        // Existing seats are kept. A seat id loaded twice is replaced in seatsByUuid but added
        // twice to its world list, where it counts twice toward the per-world limit.
        for (Seat seat : seats) {
            seatsByUuid.put(seat.getId(), seat);
            seatsByWorld.computeIfAbsent(seat.getWorldIdentifier(), k -> new ArrayList<>()).add(seat);
        }
    }

    /**
     * Nettoie les entités de sièges invalides.
     * Retire les entités absentes ou qui ne sont plus en vie.
     */
    public void cleanupInvalidEntities() {
        // Only the map entries are dropped; the next sitPlayer on that seat creates a new entity.
        seatEntities.entrySet().removeIf(entry ->
            entry.getValue() == null || !entry.getValue().method_5805()
        );
    }
}
