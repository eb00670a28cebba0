// Plain stand-in for com.mojang.authlib.GameProfile, written from this mod's calls.
package com.mojang.authlib;

import java.util.UUID;

/** A player's account: id and name. */
public record GameProfile(UUID id, String name) {
}
