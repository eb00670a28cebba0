// Plain stand-in for the game's permission levels (net.minecraft.server.permissions), written from this mod's calls.
package net.minecraft.server.permissions;

/** An operator level, 0 to 4: what a player holds, or what a check asks for. */
public record PermissionLevel(int level) {
    public static final PermissionLevel NONE = new PermissionLevel(0);

    /** Whether granted reaches this level. */
    public boolean check(PermissionLevel granted) {
        return granted.level >= level;
    }
}
