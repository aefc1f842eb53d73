// Stand-in for the PlayerMob mod's PlayerMobEntity: a mob that looks and acts like a player.
package games.brennan.playermob.entity;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** A player-like mob. */
public class PlayerMobEntity extends Mob {
    public PlayerMobEntity(Level level) {
        super(level);
    }
}
