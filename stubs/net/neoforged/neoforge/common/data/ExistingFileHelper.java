// Stand-in for the game class of this name (see README).
package net.neoforged.neoforge.common.data;

public class ExistingFileHelper {}
