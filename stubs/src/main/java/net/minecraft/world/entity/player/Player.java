// Stand-in for Minecraft's Player: a living entity driven by a person's account.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player, on either side. */
public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;

    protected Player(Level level, GameProfile gameProfile) {
        super(level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
    }

    public GameProfile getGameProfile() { return gameProfile; }

    @Override
    public Component getName() { return Component.literal(gameProfile.getName()); }

    private final List<ItemStack> inventory = new ArrayList<>();
    private boolean creative;

    public boolean isCreative() { return creative; }

    public void setCreative(boolean creative) { this.creative = creative; }

    /**
     * Unlike Minecraft, where getInventory gives an Inventory object, this stub gives a bare list
     * of stacks.
     */
    public List<ItemStack> getInventory() { return inventory; }

    /** A living target is handed to the main-hand stack's item. */
    public void attack(Entity target) {
        if (target instanceof LivingEntity living) {
            // This stub deals no damage and only hands the target to the main-hand item, whereas
            // Minecraft's attack also works out and applies damage.
            getItemInHand(InteractionHand.MAIN_HAND).hurtEnemy(living, this);
        }
    }

    private final ItemCooldowns cooldowns = new ItemCooldowns();

    public ItemCooldowns getCooldowns() { return cooldowns; }
}
