// Stand-in for Minecraft's LevelHeightAccessor: a level's vertical extent.
package net.minecraft.world.level;

/** The lowest block y and the number of rows. */
public interface LevelHeightAccessor {
    int getMinBuildHeight();

    int getHeight();

    static LevelHeightAccessor create(int minBuildHeight, int height) {
        return new LevelHeightAccessor() {
            @Override
            public int getMinBuildHeight() { return minBuildHeight; }

            @Override
            public int getHeight() { return height; }
        };
    }
}
