/*
 * Represents one seat placed in a world: an id, world and position fixed at construction, plus two
 * runtime-only values, the occupying player's UUID and a linked class_1531 entity. toNbt and
 * fromNbt carry only the fixed fields, so a seat rebuilt by fromNbt starts unoccupied and has no
 * entity until setSeatEntity is called. Equality and hashing rest on the id alone.
 */
package fr.teltavel.clicksit.data;

import java.util.UUID;

import net.minecraft.class_1531;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2960;

public class Seat {

  private final UUID id;

  private final class_2960 worldId;

  private final String worldName;

  private final class_243 position;

  private class_1531 seatEntity;

  private UUID occupiedBy;

  private final long createdTime;

  private final String createdBy;

  /**
   * Creates a new seat with a random id and the current time in milliseconds.
   */
  public Seat(class_2960 worldId, String worldName, class_243 position, String createdBy) {
    this.id = UUID.randomUUID();
    this.worldId = worldId;
    this.worldName = worldName;
    this.position = position;
    this.createdTime = System.currentTimeMillis();
    this.createdBy = createdBy;
    this.occupiedBy = null;
  }

  /**
   * Rebuilds a stored seat, keeping its saved id and timestamp; fromNbt uses it.
   */
  public Seat(UUID id, class_2960 worldId, String worldName, class_243 position, long createdTime, String createdBy) {
    this.id = id;
    this.worldId = worldId;
    this.worldName = worldName;
    this.position = position;
    this.createdTime = createdTime;
    this.createdBy = createdBy;
    this.occupiedBy = null;
  }

  public UUID getId() {
    return id;
  }

  public class_2960 getWorldIdentifier() {
    return worldId;
  }

  public String getWorldName() {
    return worldName;
  }

  public class_243 getPosition() {
    return position;
  }

  public double getX() {
    return position.field_1352;
  }

  public double getY() {
    return position.field_1351;
  }

  public double getZ() {
    return position.field_1350;
  }

  public class_1531 getSeatEntity() {
    return seatEntity;
  }

  public UUID getOccupiedBy() {
    return occupiedBy;
  }

  public long getCreatedTime() {
    return createdTime;
  }

  public String getCreatedBy() {
    return createdBy;
  }

  public boolean isOccupied() {
    return occupiedBy != null;
  }

  /**
   * Returns false and changes nothing when the seat already has an occupant, even if that occupant
   * is the same player.
   */
  public boolean sit(UUID playerUuid) {
    if(isOccupied())
      return false;
    this.occupiedBy = playerUuid;
    return true;
  }

  /**
   * Clears the occupant without checking which player is standing up.
   */
  public void standUp() {
    this.occupiedBy = null;
  }

  public void setSeatEntity(class_1531 entity) {
    this.seatEntity = entity;
  }

  public double distanceTo(class_243 otherPos) {
    return position.method_1022(otherPos);
  }

  /**
   * Inclusive bound: a distance exactly equal to radius counts as in range.
   */
  public boolean isInRange(class_243 otherPos, double radius) {
    return distanceTo(otherPos) <= radius;
  }

  public class_2487 toNbt() {
    class_2487 nbt = new class_2487();
    nbt.method_25927("id", id);
    nbt.method_10582("worldId", worldId.toString());
    nbt.method_10582("worldName", worldName);
    nbt.method_10549("x", position.field_1352);
    nbt.method_10549("y", position.field_1351);
    nbt.method_10549("z", position.field_1350);
    nbt.method_10544("createdTime", createdTime);
    nbt.method_10582("createdBy", createdBy);
    return nbt;
  }

  /**
   * Reads the same keys toNbt writes; failures are not caught here, and SeatDataStorage.loadSeats
   * skips any seat whose parse throws.
   */
  public static Seat fromNbt(class_2487 nbt) {
    UUID id = nbt.method_25926("id");
    class_2960 worldId = new class_2960(nbt.method_10558("worldId"));
    String worldName = nbt.method_10558("worldName");
    class_243 position = new class_243(
        nbt.method_10574("x"),
        nbt.method_10574("y"),
        nbt.method_10574("z")
    );
    long createdTime = nbt.method_10537("createdTime");
    String createdBy = nbt.method_10558("createdBy");

    return new Seat(id, worldId, worldName, position, createdTime, createdBy);
  }

  /**
   * Two Seat objects with the same id are equal even if position or occupant differ, so a reloaded
   * seat matches one already held in a set or map.
   */
  @Override
  public boolean equals(Object obj) {
    if(this == obj) return true;
    if(obj == null || getClass() != obj.getClass()) return false;
    Seat seat = (Seat) obj;
    return id.equals(seat.id);
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }

  /**
   * Shortens each UUID to its first 8 characters and rounds coordinates to one decimal, so x =
   * 12.345 prints as 12.3.
   */
  @Override
  public String toString() {
    return String.format("Seat{id=%s, world=%s, pos=(%.1f, %.1f, %.1f), occupied=%s}",
        id.toString().substring(0, 8),
        worldName,
        position.field_1352, position.field_1351, position.field_1350,
        isOccupied() ? occupiedBy.toString().substring(0, 8) : "null"
    );
  }
}
