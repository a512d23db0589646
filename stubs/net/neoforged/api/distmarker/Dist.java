// Stand-in for the game class of this name (see README).
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
