package org.ixlafen.cok_blueprints.fabric;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.host.StandInGame;

/** Clicks the open screen as a player would: on what the launcher's screen action shows. */
final class ScreenClicks {
    private static final Pattern SHOWN = Pattern.compile("(widget|text) \"(.*)\" (-?\\d+) (-?\\d+)(?: (\\d+) (\\d+))?.*");
    private static final Pattern ICON = Pattern.compile("blit \\S*/(\\S+)\\.png (-?\\d+) (-?\\d+) (-?\\d+) (-?\\d+)");

    private ScreenClicks() {
    }

    /** Clicks the first widget, drawn text or icon (texture file name) shown as label; returns the new chat. */
    static String click(StandInGame game, String label) {
        return click(game, label, 0);
    }

    /** The same for the nth (from 0) of those shown with that label, in the order the screen lists them. */
    static String click(StandInGame game, String label, int nth) {
        for (String line : game.act("screen").split("\n")) {
            Matcher m = SHOWN.matcher(line);
            Matcher icon = ICON.matcher(line);
            int x, y, w = 4, h = 8; // a drawn text gives only where it starts
            if (m.matches() && m.group(2).equals(label)) {
                x = Integer.parseInt(m.group(3));
                y = Integer.parseInt(m.group(4));
                if (m.group(5) != null) {
                    w = Integer.parseInt(m.group(5));
                    h = Integer.parseInt(m.group(6));
                }
            } else if (icon.matches() && icon.group(1).equals(label)) {
                x = Integer.parseInt(icon.group(2));
                y = Integer.parseInt(icon.group(3));
                w = Integer.parseInt(icon.group(4)) - x;
                h = Integer.parseInt(icon.group(5)) - y;
            } else {
                continue;
            }
            if (nth-- == 0) return game.act("click " + (x + w / 2) + " " + (y + h / 2));
        }
        throw new AssertionError("The screen shows no " + label);
    }

    /** The y of the first drawn text starting with prefix, e.g. a property row's "facing: ". */
    static int textY(StandInGame game, String prefix) {
        for (String line : game.act("screen").split("\n")) {
            Matcher m = SHOWN.matcher(line);
            if (m.matches() && m.group(1).equals("text") && m.group(2).startsWith(prefix)) return Integer.parseInt(m.group(4));
        }
        throw new AssertionError("The screen shows no " + prefix);
    }
}
