/*
 * Data-generation provider for block tags. It adds the explosive barrel block to vanilla's
 * mineable/axe tag, which the tests read back from data/minecraft/tags/block/mineable/axe.json.
 */
package com.example.corruptioncards.datagen;

import com.example.corruptioncards.CorruptionCardsMod;
import com.example.corruptioncards.block.ModBlocks;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.neoforged.neoforge.common.data.BlockTagsProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.Nullable;

public class ModBlockTagProvider extends BlockTagsProvider {

    public ModBlockTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, @Nullable ExistingFileHelper existingFileHelper) {
        // The mod id is passed as the owner of the generated tags; the vanilla tag is still the
        // one extended.
        super(output, lookupProvider, CorruptionCardsMod.MOD_ID, existingFileHelper);
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        // ModBlocks.EXPLOSIVE_BARREL is read through get() here, so it must already be registered
        // when data generation runs.
        tag(BlockTags.MINEABLE_WITH_AXE).add(ModBlocks.EXPLOSIVE_BARREL.get());
    }
}
