/*
 * Holds static helpers shared by the scenes: random numbers from one shared Random, the anchor
 * constants, outlined text, and paragraph drawing. A paragraph breaks at '$' or where the text
 * would grow wider than the width, and the first paragraph drawn after linesCounted is cleared
 * records its line count.
 */
package main;

import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Random numbers, the anchors the scenes draw with, outlined text and '$' paragraphs.
 */
public class Rng {
    /** Centred on the point. */
    public static final int anchorCenter = Graphics.HCENTER | Graphics.VCENTER;
    /** Top-left corner at the point. */
    public static final int anchorTopLeft = Graphics.TOP | Graphics.LEFT;
    /** Text lines centred on x, their top at y. */
    public static final int anchorTopCenter = Graphics.TOP | Graphics.HCENTER;
    /** Bottom-right corner at the point. */
    public static final int anchorBottomRight = Graphics.BOTTOM | Graphics.RIGHT;
    /** Sprites standing on the point with their left edge at it. */
    public static final int anchorBottomLeft = Graphics.BOTTOM | Graphics.LEFT;
    /** Lines of the last paragraph drawn, counted once while linesCounted is false. */
    public static int lineCount;
    public static boolean linesCounted;
    private static Random random = new Random();

    /**
     * Building an instance reseeds the shared static Random with the current time.
     */
    public Rng() {
        random = new Random(System.currentTimeMillis());
    }

    /**
     * A number from min to max, both included; min when max is not above it.
     */
    public static int nextInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        // nextInt(2, 4) is 2 + random.nextInt(3), so it gives 2, 3 or 4.
        return min + random.nextInt(max - min + 1);
    }

    /**
     * The text with a one-pixel outline in outlineColor around it.
     */
    public static void drawText(Graphics g, String text, int x, int y, int anchor, int color, int outlineColor) {
        // Four copies shifted 1 px left, right, up and down form the outline, and the text in
        // color goes on top.
        g.setColor(outlineColor);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    /**
     * Draws text in the current colour, one line every lineHeight px from y. '$' starts a line, and
     * a line wider than width px goes on in the next one.
     */
    public static void drawParagraph(Graphics g, String text, int x, int y, int width, int lineHeight, int anchor) {
        Font font = g.getFont();
        StringBuffer line = new StringBuffer();
        int lines = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The character that would overflow the line starts the next one; a '$' ends the line
            // and is itself dropped.
            if (c == '$' || font.stringWidth(line.toString() + c) > width) {
                // A break at the first character draws nothing. A later "$$" does draw an empty
                // line, which leaves a blank row.
                if (i > 0) {
                    g.drawString(line.toString(), x, y + lines * lineHeight, anchor);
                    lines++;
                }
                line.setLength(0);
            }
            if (c != '$') {
                line.append(c);
            }
        }
        // "ab$cd" draws "ab" at y and "cd" at y + lineHeight, so lines is 2.
        if (line.length() > 0) {
            g.drawString(line.toString(), x, y + lines * lineHeight, anchor);
            lines++;
        }
        // Only the first paragraph drawn after linesCounted is set to false stores its count.
        if (!linesCounted) {
            lineCount = lines;
            linesCounted = true;
        }
    }
}
