// Plain stand-in for the companion library's org.ixlafen.library.wiki.ModTheme, written from this mod's calls.
package org.ixlafen.library.wiki;

/** The RGB colours a mod's wiki pages are drawn in. */
public record ModTheme(int primary, int accent, int text, int background) {
}
