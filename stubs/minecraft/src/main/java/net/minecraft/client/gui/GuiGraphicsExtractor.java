// Plain stand-in for the game's net.minecraft.client.gui.GuiGraphicsExtractor, written from this mod's calls.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Records what a screen or the HUD draws: blits and text, at their screen positions (through
 * {@link #pose()}); filled rectangles and colours are not kept. Inside a scissor only what overlaps it is kept.
 */
public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Deque<float[]> scissors = new ArrayDeque<>();
    private final List<Blit> blits = new ArrayList<>();
    private final List<Text> texts = new ArrayList<>();

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    /** A u/v region of a texture drawn at (x, y) in width x height, tinted by color. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int regionWidth, int regionHeight, int textureWidth, int textureHeight, int color) {
        addBlit(texture, x, y, x + width, y + height);
    }

    /** The texture's u0..u1, v0..v1 part stretched over the rectangle. */
    public void blit(Identifier texture, int x1, int y1, int x2, int y2, float u0, float u1, float v0, float v1) {
        addBlit(texture, x1, y1, x2, y2);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector2f at = pose.transformPosition(new Vector2f(x, y));
        if (onScreen(x, y, x + font.width(text), y + font.lineHeight) != null) texts.add(new Text(text, at.x, at.y));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color, true);
    }

    /** Text whose middle is at x. */
    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    /** Until the matching disableScissor, only what overlaps this rectangle is drawn. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        scissors.push(toScreen(x1, y1, x2, y2));
    }

    public void disableScissor() {
        scissors.pop();
    }

    public List<Blit> blits() {
        return blits;
    }

    public List<Text> texts() {
        return texts;
    }

    private void addBlit(Identifier texture, int x1, int y1, int x2, int y2) {
        float[] r = onScreen(x1, y1, x2, y2);
        if (r != null) blits.add(new Blit(texture, r[0], r[1], r[2], r[3]));
    }

    /** The rectangle in screen coordinates, cut to the scissor; null when nothing of it shows. */
    private float[] onScreen(int x1, int y1, int x2, int y2) {
        float[] r = toScreen(x1, y1, x2, y2);
        float[] s = scissors.peek();
        if (s == null) return r;
        r = new float[] {Math.max(r[0], s[0]), Math.max(r[1], s[1]), Math.min(r[2], s[2]), Math.min(r[3], s[3])};
        return r[0] < r[2] && r[1] < r[3] ? r : null;
    }

    private float[] toScreen(int x1, int y1, int x2, int y2) {
        Vector2f a = pose.transformPosition(new Vector2f(x1, y1));
        Vector2f b = pose.transformPosition(new Vector2f(x2, y2));
        return new float[] {Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y)};
    }

    public record Blit(Identifier texture, float x1, float y1, float x2, float y2) {}

    public record Text(String text, float x, float y) {}
}
