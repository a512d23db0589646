// Stand-in for the game class of this name (see README).
package net.minecraft.world.level.block;

import java.util.Collections;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.neoforged.neoforge.common.Tags;

/**
 * Each block gets only the tags passed to register; the game loads many more from data, such as
 * pickaxe-mineable tags, so tag checks here miss them.
 */
public class Blocks {
    public static final Block AIR = register(new Block(Properties.of().air()));
    public static final Block STONE = register(new Block(Properties.of().strength(1.5f, 6)), Tags.Blocks.STONES);
    public static final Block DEEPSLATE = register(new Block(Properties.of().strength(3, 6)), Tags.Blocks.STONES);
    public static final Block COBBLESTONE = register(new Block(Properties.of().strength(2, 6)));
    public static final Block BEDROCK = register(new Block(Properties.of().strength(-1, 3600000)));
    public static final Block OBSIDIAN = register(new Block(Properties.of().strength(50, 1200)));
    public static final Block GRAVEL = register(new Block(Properties.of().strength(0.6f)));
    public static final Block WATER = register(new Block(Properties.of().strength(100).liquid()));
    public static final Block LAVA = register(new Block(Properties.of().strength(100).liquid()));
    public static final Block FIRE = register(new Block(Properties.of().noCollission()));
    public static final Block MAGMA_BLOCK = register(new Block(Properties.of().strength(0.5f)));
    public static final Block ANCIENT_DEBRIS = register(new Block(Properties.of().strength(30, 1200)));
    public static final Block POLISHED_BLACKSTONE_BRICKS = register(new Block(Properties.of().strength(1.5f, 6)));
    public static final Block DIAMOND_ORE = register(new Block(Properties.of().strength(3)), Tags.Blocks.ORES);
    public static final Block LAPIS_ORE = register(new Block(Properties.of().strength(3)), Tags.Blocks.ORES);
    public static final Block DEEPSLATE_LAPIS_ORE = register(new Block(Properties.of().strength(4.5f, 3)), Tags.Blocks.ORES);
    public static final Block COBWEB = register(new Block(Properties.of().strength(4).noCollission()));
    public static final Block DECORATED_POT = register(new Block(Properties.of()));
    public static final Block BELL = register(new Block(Properties.of().strength(5)));
    public static final Block OAK_LEAVES = register(new Block(Properties.of().strength(0.2f)), BlockTags.LEAVES);
    public static final Block WHEAT = register(new Block(Properties.of().noCollission()), BlockTags.CROPS);
    public static final Block NETHER_WART = register(new NetherWartBlock(Properties.of().noCollission()));
    public static final Block SWEET_BERRY_BUSH = register(new SweetBerryBushBlock(Properties.of().noCollission()));
    public static final Block COCOA = register(new CocoaBlock(Properties.of().strength(0.2f, 3)));
    public static final Block OAK_DOOR = register(new DoorBlock(Properties.of().strength(3)));
    public static final Block OAK_TRAPDOOR = register(new TrapDoorBlock(Properties.of().strength(3)));
    public static final Block OAK_FENCE_GATE = register(new FenceGateBlock(Properties.of().strength(2, 3)));
    public static final Block CHEST = register(new ChestBlock(Properties.of().strength(2.5f)));
    public static final Block TRAPPED_CHEST = register(new TrappedChestBlock(Properties.of().strength(2.5f)));
    public static final Block BARREL = register(new BarrelBlock(Properties.of().strength(2.5f)));
    public static final Block VAULT = register(new VaultBlock(Properties.of().strength(50)));
    public static final Block SUSPICIOUS_SAND = register(new BrushableBlock(Properties.of().strength(0.25f)));

    /**
     * Only attaches tags; nothing is placed in a registry.
     */
    @SafeVarargs
    private static Block register(Block block, TagKey<Block>... tags) {
        Collections.addAll(block.tags, tags);
        return block;
    }
}
