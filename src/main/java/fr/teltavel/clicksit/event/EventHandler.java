package fr.teltavel.clicksit.event;

import fr.teltavel.clicksit.ClickSitMod;
import fr.teltavel.clicksit.config.ModConfig;
import fr.teltavel.clicksit.data.Seat;
import fr.teltavel.clicksit.entity.SeatEntityHelper;
import fr.teltavel.clicksit.manager.SeatManager;
import fr.teltavel.clicksit.wand.SeatWandManager;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3966;

/**
 * Gestionnaire d'événements principal.
 * Gère :
 * - Les interactions joueur/entité (clic droit sur les sièges)
 * - Les attaques sur les sièges (destruction)
 * - La déconnexion des joueurs et le nettoyage périodique
 */
public class EventHandler {

    private final SeatManager seatManager;
    private final ModConfig config;
    private final SeatWandManager wandManager;

    /**
     * Constructeur du gestionnaire d'événements.
     * @param seatManager Le gestionnaire de sièges.
     * @param config La configuration du mod.
     * @param wandManager Le gestionnaire de baguettes magiques.
     */
    public EventHandler(SeatManager seatManager, ModConfig config, SeatWandManager wandManager) {
        this.seatManager = seatManager;
        this.config = config;
        this.wandManager = wandManager;
    }

    /**
     * Gère les interactions joueur-entité.
     * @param player Le joueur.
     * @param world Le monde.
     * @param hand La main utilisée.
     * @param entity L'entité cliquée.
     * @param hitResult Le résultat du clic.
     * @return Le résultat de l'interaction.
     */
    public class_1269 onUseEntity(class_1657 player, class_1937 world, class_1268 hand,
                                  class_1297 entity, class_3966 hitResult) {

        // Nothing below runs when world.field_9236 is true; that side always gets field_5811.
        if (world.field_9236) {
            return class_1269.field_5811;
        }

        if (!(player instanceof class_3222 serverPlayer)) {
            return class_1269.field_5811;
        }

        // Only field_5808 is handled, so a click reported once per hand is acted on once.
        if (hand != class_1268.field_5808) {
            return class_1269.field_5811;
        }

        // While the wand is held, seat clicks are not consumed and field_5811 is returned.
        if (wandManager.isHoldingWand(serverPlayer)) {
            return class_1269.field_5811;
        }

        // Seat entities are checked first, so the sneak stand-up below applies only when the
        // clicked entity is not a seat.
        if (SeatEntityHelper.isSeatEntity(entity)) {
            return handleSeatInteraction(serverPlayer, entity);
        }

        if (seatManager.isPlayerSitting(player.method_5667())) {
            if (config.isSneakToStandUp() && player.method_5715()) {
                seatManager.standUpPlayer(serverPlayer);
                return class_1269.field_5812;
            }
        }

        return class_1269.field_5811;
    }

    /**
     * Gère les attaques sur entités (pour destruction des sièges).
     * @param player Le joueur.
     * @param world Le monde.
     * @param hand La main utilisée.
     * @param entity L'entité attaquée.
     * @param hitResult Le résultat de l'attaque.
     * @return Le résultat de l'interaction.
     */
    public class_1269 onAttackEntity(class_1657 player, class_1937 world, class_1268 hand,
                                     class_1297 entity, class_3966 hitResult) {

        if (world.field_9236) {
            return class_1269.field_5811;
        }

        if (SeatEntityHelper.isSeatEntity(entity)) {
            // Only players passing method_5687 at the configured permission level can destroy a
            // seat. Others get field_5814 and the seat stays.
            if (!player.method_5687(config.getRequiredPermissionLevel())) {
                player.method_7353(
                    class_2561.method_43470("§c[ClickSit] You cannot destroy this seat."),
                    true
                );
                return class_1269.field_5814;
            }

            // A tagged entity with no registered seat within reach falls through to field_5811 and
            // is not removed here.
            Seat seat = findSeatByEntity(entity);
            if (seat != null) {
                seatManager.removeSeat(seat.getId());
                player.method_7353(
                    class_2561.method_43470(config.getSeatRemovedMessage()),
                    true
                );
                return class_1269.field_5812;
            }
        }

        return class_1269.field_5811;
    }

    /**
     * Gère l'interaction avec un siège.
     */
    private class_1269 handleSeatInteraction(class_3222 player, class_1297 entity) {

        Seat seat = findSeatByEntity(entity);

        // A tagged entity with no registered seat is mounted directly and gets no playerToSeat
        // entry. Because sitPlayer is not used, the cooldown has to be checked and set here.
        if (seat == null) {
            if (SeatEntityHelper.canSitOn(entity)) {
                if (seatManager.isOnCooldown(player.method_5667())) {
                    player.method_7353(
                        class_2561.method_43470(config.getCooldownMessage()),
                        true
                    );
                    return class_1269.field_5814;
                }

                SeatEntityHelper.seatPassenger(entity, player);
                seatManager.setCooldown(player.method_5667());
                player.method_7353(
                    class_2561.method_43470(config.getSitMessage()),
                    true
                );
                return class_1269.field_5812;
            }
            return class_1269.field_5811;
        }

        // Sneaking while clicking a registered seat stands the player up instead of seating them.
        if (config.isSneakToStandUp() && player.method_5715()) {
            seatManager.standUpPlayer(player);
            return class_1269.field_5812;
        }

        // sitPlayer sends its own cooldown and occupied messages, so a false result only needs
        // field_5814.
        if (seatManager.sitPlayer(player, seat)) {

            return class_1269.field_5812;
        }

        return class_1269.field_5814;
    }

    /**
     * Trouve un siège associé à une entité.
     * Recherche par proximité avec les sièges enregistrés.
     * @param entity L'entité à vérifier.
     * @return Le siège correspondant ou null.
     */
    private Seat findSeatByEntity(class_1297 entity) {
        if (entity == null) {
            return null;
        }

        class_243 entityPos = entity.method_19538();
        // Seat entities are spawned 0.5 below their seat's position, which equals this radius. A
        // smaller radius or a strict comparison can stop a seat from matching its own entity.
        double searchRadius = 0.5;

        // Only the entity's own world is searched, and the first seat within the radius in
        // iteration order is returned.
        for (Seat seat : seatManager.getSeatsInWorld(entity.method_37908().method_27983().method_29177())) {
            if (seat.distanceTo(entityPos) <= searchRadius) {
                return seat;
            }
        }

        return null;
    }

    /**
     * Gère la déconnexion d'un joueur.
     * Libère son siège s'il en avait un.
     * @param player Le joueur qui se déconnecte.
     */
    public void onPlayerDisconnect(class_3222 player) {

        // Freeing the seat here keeps it from staying marked occupied after the player leaves.
        if (seatManager.isPlayerSitting(player.method_5667())) {
            seatManager.standUpPlayer(player);
            ClickSitMod.LOGGER.debug("Player {} disconnected, seat freed",
                    player.method_5477().getString());
        }

        seatManager.cleanExpiredCooldowns();
    }

    /**
     * Tick du serveur.
     * Nettoie les cooldowns expirés et les entités de sièges invalides.
     */
    public void onServerTick() {

        // This runs every tick, so both passes scan their whole maps each time.
        seatManager.cleanExpiredCooldowns();

        seatManager.cleanupInvalidEntities();
    }
}
