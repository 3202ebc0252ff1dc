package fr.teltavel.clicksit.entity;

import fr.teltavel.clicksit.ClickSitMod;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1531;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;

/**
 * Utilitaire pour gérer les entités utilisées comme sièges (ArmorStand invisible).
 */
public class SeatEntityHelper {

    /**
     * isSeatEntity recognises seats only by this tag, so changing the string makes seats already
     * in a world stop counting as seats.
     */
    public static final String SEAT_ENTITY_TAG = "ClickSit_SeatEntity";
    private static final double DEFAULT_SEAT_HEIGHT = 0.5;

    /**
     * Crée un ArmorStand invisible à la position spécifiée pour servir de siège.
     * @param world Le monde.
     * @param position Position du siège.
     * @return L'entité ArmorStand créée.
     */
    public static class_1531 createSeatEntity(class_3218 world, class_243 position) {
        return createSeatEntity(world, position, DEFAULT_SEAT_HEIGHT);
    }

    /**
     * Crée un ArmorStand invisible à la position spécifiée avec une hauteur personnalisée.
     * @param world Le monde.
     * @param position Position du bloc (le joueur s'assoit dessus).
     * @param seatHeight Ajustement de hauteur pour le positionnement du joueur.
     * @return L'entité ArmorStand créée.
     */
    public static class_1531 createSeatEntity(class_3218 world, class_243 position, double seatHeight) {
        // This only builds and configures the entity; nothing here adds it to the world, so the
        // caller must spawn it.
        class_1531 armorStand = new class_1531(class_1299.field_6131, world);

        // The entity sits seatHeight below the given point. With y = 64.0 and the default 0.5, it
        // is placed at y = 63.5.
        double y = position.field_1351 - seatHeight;
        armorStand.method_5814(position.field_1352, y, position.field_1350);

        configureAsSeat(armorStand);

        return armorStand;
    }

    /**
     * Configure un ArmorStand pour servir de siège.
     * Invisible, invulnérable, petit et marqué.
     * @param armorStand L'ArmorStand à configurer.
     */
    public static void configureAsSeat(class_1531 armorStand) {

        // The flags are applied by writing the entity into a compound, editing that compound and
        // passing it back through method_5651, so they take effect together.
        class_2487 nbt = new class_2487();
        armorStand.method_5647(nbt);

        nbt.method_10556("Invisible", true);
        nbt.method_10556("Invulnerable", true);
        nbt.method_10556("NoGravity", true);
        nbt.method_10556("Marker", true);
        nbt.method_10556("Small", true);
        nbt.method_10556("ShowArms", false);
        nbt.method_10556("NoBasePlate", true);

        nbt.method_10556("CustomNameVisible", false);
        nbt.method_10551("CustomName");

        String[] emptyLists = {
                "ArmorItems",
                "HandItems"
        };
        for (String list : emptyLists) {
            nbt.method_10551(list);
        }

        armorStand.method_5651(nbt);

        // The tag is added after the compound is applied, and isSeatEntity depends on it.
        armorStand.method_5780(SEAT_ENTITY_TAG);

        // Every slot from class_1304.values() is set to field_8037, separately from the list keys
        // removed from the compound.
        for (class_1304 slot : class_1304.values()) {
            armorStand.method_5673(slot, class_1799.field_8037);
        }
    }

    /**
     * Vérifie si une entité est un siège créé par ce mod.
     * Utilise le tag de commande.
     * @param entity L'entité à vérifier.
     * @return true si c'est un siège, false sinon.
     */
    public static boolean isSeatEntity(class_1297 entity) {
        // A null entity is not a seat, which lets callers pass a vehicle lookup directly.
        if (entity == null) {
            return false;
        }

        if (!(entity instanceof class_1531)) {
            return false;
        }

        return entity.method_5752().contains(SEAT_ENTITY_TAG);
    }

    /**
     * Vérifie si l'entité peut accueillir un passager.
     * @param entity L'entité à vérifier.
     * @return true si elle peut accueillir un passager.
     */
    public static boolean canSitOn(class_1297 entity) {

        if (!isSeatEntity(entity)) {
            return false;
        }

        // Any existing passenger makes the seat unavailable, so it takes one rider through this
        // path.
        if (!entity.method_5685().isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * Fait monter un joueur sur un siège.
     * @param seatEntity L'ArmorStand servant de siège.
     * @param player Le joueur.
     * @return true si l'action a réussi.
     */
    public static boolean seatPassenger(class_1297 seatEntity, class_1297 player) {
        if (!canSitOn(seatEntity)) {
            return false;
        }

        // This does not record the player in SeatManager, so isPlayerSitting stays false for a
        // rider seated this way.
        player.method_5873(seatEntity, true);

        ClickSitMod.LOGGER.debug("Player {} sat on entity {}",
                player.method_5477().getString(), seatEntity.method_5628());

        return true;
    }

    /**
     * Fait descendre un joueur de son siège.
     * @param player Le joueur.
     * @return true si l'action a réussi.
     */
    public static boolean standUpPassenger(class_1297 player) {
        if (!player.method_5765()) {
            return false;
        }

        class_1297 vehicle = player.method_5854();

        // Riders of anything other than a tagged seat are left mounted.
        if (!isSeatEntity(vehicle)) {
            return false;
        }

        player.method_5848();

        ClickSitMod.LOGGER.debug("Player {} stood up",
                player.method_5477().getString());

        return true;
    }

    /**
     * Supprime définitivement un siège et expulse les passagers.
     * @param entity L'entité siège à supprimer.
     */
    public static void removeSeatEntity(class_1297 entity) {
        if (!isSeatEntity(entity)) {
            return;
        }

        // Passengers are dismounted before method_31472 is called on the seat.
        for (class_1297 passenger : entity.method_5685()) {
            passenger.method_5848();
        }

        entity.method_31472();

        ClickSitMod.LOGGER.debug("Seat entity {} removed", entity.method_5628());
    }
}
