// Stand-in for Minecraft's ClientboundBlockDestructionPacket: a block's crack overlay stage.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;

/** Crack stage 0-9 of the block at {@code pos} broken by entity {@code id}; other stages clear it. */
public record ClientboundBlockDestructionPacket(int id, BlockPos pos, int progress) implements Packet<Object> {}
