/*
 * Holds the playback position (column, row) and timing of one animation, and paints the current
 * frame either as a clipped cell of one sheet image or as one whole image from an array. Each
 * public draw method paints first and then calls one of four stepping helpers: plain stepping on
 * frameDelay, stepping through a list of positions, stepping with a hold time per step, or both
 * together. The helpers share lastTickTime, byteIndex, timeIndex and loopCount, so switching
 * helpers on one object carries those counters over. Painting stops once loopCount exceeds
 * loopLimit, and the clip each draw sets on the Graphics is left in place afterward.
 */
package main;

import engine.ImagePainter;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Plays frames cut from one sheet image (a cols × rows grid) or taken from an image array. column
 * and row pick the current cell, and each draw method paints that cell before it may step to the
 * next one.
 */
public class SpriteAnimation {
    /**
     * When false, both draw paths build the clip with width and height swapped, while the image
     * itself is still drawn as it is.
     */
    private boolean landscape = true;
    /**
     * Milliseconds that advance and advanceByBytes wait between steps; the timed helpers take
     * their waits from their t arrays instead.
     */
    private int frameDelay = 0; // 0表示无帧间隔，直接循环
    private byte loopLimit = 0; // 0表示无限播放
    /**
     * Only drawImageAt sets this, so an animation built from one sheet image never reports
     * finished by drawing.
     */
    private boolean finished;
    /**
     * For a sheet this is a one-element array. For an image array it is the caller's array itself,
     * indexed by column + columns * row, so it needs at least columns × rows entries.
     */
    private Image[] frames;
    /**
     * Linear frame index, column + columns * row, at or past which drawImageAt sets finished.
     */
    private byte lastFrame;
    private boolean singleImage;
    /**
     * Grid size: the wrap limits in advance and advanceTimed, and the moduli in setColumn and
     * setRow.
     */
    private byte rows;
    private byte columns;
    /**
     * true paints with Graphics.drawImage; false hands the same arguments to painter.
     */
    private boolean directDraw = true; // 默认直接绘制
    private ImagePainter painter;

    // 正在播放的帧、单一图片分割后的实际宽高
    private byte column;
    private byte row;
    /**
     * For a sheet these are fixed by the constructor. In array mode drawImageAt overwrites them
     * with the size of each image it draws.
     */
    private int frameWidth;
    private int frameHeight;

    // 帧间隔时间、时间戳（两者相加时长后播放）
    private long lastTickTime;

    // 功能扩展
    private byte loopCount; // 计数播放完毕次数
    private byte byteIndex; // 字节组中当前播放的位置
    /**
     * Chooses which of column or row every stepping helper moves; stepping never changes the other
     * index.
     */
    private boolean useColumns = true; // 优先按列播放
    /**
     * Index into the t arrays of advanceTimed and advanceBytesTimed, giving how long the current
     * step is held.
     */
    private byte timeIndex;

    // 数字显示
    private String digits; // 显示数字用的字符串

    // 周期改变图片
    private byte cycleIndex;
    /**
     * Starts at 0, so the first drawCycling call already steps cycleIndex.
     */
    private long lastCycleTime;

    public SpriteAnimation(Image image, int cols, int rows) {// 使用一张大图片，按列数和行数分割成帧
        // If cols or rows is not positive the object is left with no frames and zero sizes. Both
        // values are stored as bytes, so they must not exceed 127.
        if (cols <= 0 || rows <= 0) return; // 列数和行数作除数
        // Kept as an array so drawAligned and drawImageAt take the same argument; drawAligned only
        // ever reads f[0].
        this.frames = new Image[1];
        this.frames[0] = image;
        this.singleImage = true;
        this.columns = (byte) cols;
        this.rows = (byte) rows;
        // Integer division: a 100×40 sheet with 4 columns and 2 rows gives 25×20 cells, and
        // leftover pixels at the right or bottom are never shown.
        this.frameWidth = image.getWidth() / cols;
        this.frameHeight = image.getHeight() / rows;
        // The first step therefore comes one frameDelay after construction, not after the first
        // draw.
        this.lastTickTime = System.currentTimeMillis();
    }

    /**
     * frameWidth and frameHeight stay 0 here; drawImageAt reads them from the current image on
     * every draw.
     */
    public SpriteAnimation(Image[] images, int cols, int rows) {// 从图片组播放，不需要指定帧位置
        if (cols <= 0 || rows <= 0) return; // 列数和行数作除数
        // The array is assigned, not copied, so later changes to the caller's array show up in
        // playback.
        this.frames = images;
        this.singleImage = false;
        this.columns = (byte) cols;
        this.rows = (byte) rows;
        this.lastTickTime = System.currentTimeMillis();
    }

    /**
     * Called after each draw by drawFrame and drawOffsets. With 4 columns and useColumns set,
     * repeated steps give columns 0, 1, 2, 3, 0, and loopCount rises once per wrap.
     */
    private void advance() {// 超过帧间隔时间后播放下一帧
        // The test is strictly greater, so even with delay 0 the frame only moves once at least
        // one millisecond has passed.
        if (System.currentTimeMillis() - lastTickTime > frameDelay) {
            // Only one index steps; the other stays where it is, so playback walks a single row or
            // a single column.
            if (useColumns) {
                column++;
                if (column >= columns) {
                    // loopCount only counts when a limit is set. With loopLimit 0 it stays 0, so
                    // drawing never stops.
                    if (loopLimit != 0) loopCount++;
                    column = 0;
                }
            } else {
                row++;
                if (row >= rows) {
                    if (loopLimit != 0) loopCount++;
                    row = 0;
                }
            }
            // The time is taken after the step, so late calls delay later frames instead of
            // skipping frames to catch up.
            lastTickTime = System.currentTimeMillis();
        }
    }

    /**
     * d lists the column or row values to show, in order. They are used as given, not reduced by
     * columns or rows, so each must already be in range. byteIndex is a byte, so d may hold at
     * most 127 entries.
     */
    private void advanceByBytes(byte[] d) {// 根据字节组播放
        if (System.currentTimeMillis() - lastTickTime > frameDelay) {
            if (useColumns) {
                // byteIndex++ reads the current entry and then moves on. With d {2, 1}, the draws
                // show column 0 first (the starting value), then 2, 1, 2, 1.
                column = d[byteIndex++];
            } else {
                row = d[byteIndex++];
            }
            // The wrap check comes after the read, so the last entry is shown before the index
            // returns to 0.
            if (byteIndex >= d.length) {
                if (loopLimit != 0) loopCount++;
                byteIndex = 0;
            }
            lastTickTime = System.currentTimeMillis();
        }
    }

    /**
     * t[timeIndex] is how long the current step is held. timeIndex counts steps since the last
     * wrap and is reset together with the column or row, so with 4 columns t needs entries 0 to 3.
     */
    private void advanceTimed(int[] t) { // 按时序播放帧，t[]数组保存时间长度
        // A frame's hold is read from t at the number of steps taken since the last wrap. With 2
        // columns and t {100, 50}, column 0 stays more than 100 ms and column 1 more than 50 ms,
        // and then both indices return to 0.
        if (System.currentTimeMillis() - lastTickTime > t[timeIndex]) {
            timeIndex++;
            if (useColumns) {
                column++;
                if (column >= columns) {
                    if (loopLimit != 0) loopCount++;
                    column = 0;
                    timeIndex = 0;
                }
            } else {
                row++;
                if (row >= rows) {
                    if (loopLimit != 0) loopCount++;
                    row = 0;
                    timeIndex = 0;
                }
            }
            lastTickTime = System.currentTimeMillis();
        }
    }

    /**
     * d and t must have the same length, because timeIndex is reset only when byteIndex wraps.
     */
    private void advanceBytesTimed(byte[] d, int[] t) {// 根据字节组和时间组播放，注意两者相同长度
        if (System.currentTimeMillis() - lastTickTime > t[timeIndex]) {
            // timeIndex moves in step with byteIndex. With d {2, 1} and t {100, 50}, the starting
            // column 0 is held past 100 ms, then column 2 past 50 ms, then column 1 past 100 ms,
            // after which 2 and 1 alternate with those holds.
            timeIndex++;
            if (useColumns) {
                column = d[byteIndex++];
            } else {
                row = d[byteIndex++];
            }
            if (byteIndex >= d.length) {
                if (loopLimit != 0) loopCount++;
                byteIndex = 0;
                timeIndex = 0;
            }
            lastTickTime = System.currentTimeMillis();
        }
    }

    /**
     * In array mode this is the height of the image drawn last, and 0 before the first draw.
     */
    public int getFrameHeight() {
        return frameHeight;
    }

    public boolean isFinished() {
        return finished;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    /**
     * ".png" is appended, so callers pass the path without the extension. Any failure, including a
     * missing resource, returns null.
     */
    public static final Image loadImage(String path) {// 导入图片
        try {
            // Image.createImage(String) loads a named resource, so path is a resource path within
            // the application, not a file path.
            return Image.createImage(path + ".png"); // 只用png格式
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Loads path + index, so "run" with length 3 loads run0.png, run1.png and run2.png. Images that
     * fail to load become null entries.
     */
    public static final Image[] loadImages(String path, int length) {// 导入单独图片，编号从0开始
        // A length of 0 gives an empty array.
        Image[] images = new Image[length];
        for (int i = 0; i < length; i++) {
            images[i] = loadImage(path + i);
        }
        return images;
    }

    /**
     * 绘制指定格子的帧
     *
     * @param col 走到第col列（0开始)
     * @param r   走到第r行（0开始）
     */
    public void drawCell(Graphics g, int x, int y, int anchor, int col, int r) {
        // Sets the cell and draws without advancing. Values are reduced modulo the grid, so col 5
        // with 4 columns shows column 1.
        setColumn(col);
        setRow(r);
        // Unlike the other draw methods, this one never steps the animation.
        if (singleImage)
            drawAligned(g, frames, x, y, anchor);
        else
            drawImageAt(g, frames, x, y, anchor);
    }

    /**
     * offsets uses the same index as the frame, with [0] as the x shift and [1] as the y shift.
     * The cell is drawn before advancing, so a step takes effect on the next call.
     */
    public void drawOffsetsBytesTimed(Graphics g, int x, int y, int anchor, byte[][] offsets, byte[] b, int[] t) {
        // offsets needs one [x, y] pair for every linear index. With 4 columns, column 1 of row 2
        // reads offsets[9].
        if (singleImage) {
            drawAligned(g, frames, x + offsets[column + columns * row][0], y + offsets[column + columns * row][1], anchor);
            advanceBytesTimed(b, t);
        } else {// 图片组播放
            drawImageAt(g, frames, x + offsets[column + columns * row][0], y + offsets[column + columns * row][1], anchor);
            advanceBytesTimed(b, t);
        }
    }

    /**
     * Same as drawOffsetsBytesTimed, but it steps one index at a time, with the hold for each step
     * taken from t.
     */
    public void drawOffsetsTimed(Graphics g, int x, int y, int anchor, byte[][] offsets, int[] t) {
        if (singleImage) {
            drawAligned(g, frames, x + offsets[column + columns * row][0], y + offsets[column + columns * row][1], anchor);
            advanceTimed(t);
        } else {// 图片组播放
            drawImageAt(g, frames, x + offsets[column + columns * row][0], y + offsets[column + columns * row][1], anchor);
            advanceTimed(t);
        }
    }

    /**
     * Same shifts, stepping through the positions listed in b with frameDelay between them.
     */
    public void drawOffsetsBytes(Graphics g, int x, int y, int anchor, byte[][] offsets, byte[] b) {
        if (singleImage) {
            drawAligned(g, frames, x + offsets[column + columns * row][0], y + offsets[column + columns * row][1], anchor);
            advanceByBytes(b);
        } else {// 图片组播放
            drawImageAt(g, frames, x + offsets[column + columns * row][0], y + offsets[column + columns * row][1], anchor);
            advanceByBytes(b);
        }
    }

    /**
     * Same shifts, with plain stepping on frameDelay.
     */
    public void drawOffsets(Graphics g, int x, int y, int anchor, byte[][] offsets) {
        if (singleImage) {
            drawAligned(g, frames, x + offsets[column + columns * row][0], y + offsets[column + columns * row][1], anchor);
            advance();
        } else {// 图片组播放
            drawImageAt(g, frames, x + offsets[column + columns * row][0], y + offsets[column + columns * row][1], anchor);
            advance();
        }
    }

    /**
     * Like drawFrame, but the positions come from b and the holds from t.
     */
    public void drawBytesTimed(Graphics g, int x, int y, int anchor, byte[] b, int[] t) {
        if (singleImage) {
            drawAligned(g, frames, x, y, anchor);
            advanceBytesTimed(b, t);
        } else {// 图片组播放
            drawImageAt(g, frames, x, y, anchor);
            advanceBytesTimed(b, t);
        }
    }

    /**
     * Steps one index at a time, with the hold for each step taken from t instead of frameDelay.
     */
    public void drawTimed(Graphics g, int x, int y, int anchor, int[] t) {
        if (singleImage) {
            drawAligned(g, frames, x, y, anchor);
            advanceTimed(t);
        } else {// 图片组播放
            drawImageAt(g, frames, x, y, anchor);
            advanceTimed(t);
        }
    }

    /**
     * Steps through the positions listed in b, waiting frameDelay between them.
     */
    public void drawBytes(Graphics g, int x, int y, int anchor, byte[] b) {
        if (singleImage) {
            drawAligned(g, frames, x, y, anchor);
            advanceByBytes(b);
        } else {// 图片组播放
            drawImageAt(g, frames, x, y, anchor);
            advanceByBytes(b);
        }
    }

    /**
     * Plain playback: draw the current frame, then step once frameDelay has passed.
     */
    public void drawFrame(Graphics g, int x, int y, int anchor) {
        if (singleImage) {
            drawAligned(g, frames, x, y, anchor);
            advance();
        } else {// 图片组播放
            drawImageAt(g, frames, x, y, anchor);
            advance();
        }
    }

    /**
     * In array mode the image at linear index column + columns * row is drawn whole at x, y with
     * the anchor. With 3 columns, column 2 of row 1 is image 5.
     */
    private void drawImageAt(Graphics g, Image[] f, int x, int y, int anchor) {
        // Nothing is drawn once the loop count passes the limit.
        if (loopCount > loopLimit) return;
        // The size is refreshed from the current image so that frames of different sizes are
        // clipped to their own bounds.
        frameWidth = f[column + columns * row].getWidth();
        frameHeight = f[column + columns * row].getHeight();
        // When landscape is false, width and height are swapped for the clip.
        if (landscape) setClipAligned(g, x, y, anchor, frameWidth, frameHeight);
        else setClipAligned(g, x, y, anchor, frameHeight, frameWidth);
        // The clip was set to this image's own size, so the image is drawn whole without cropping.
        if (directDraw) g.drawImage(f[column + columns * row], x, y, anchor);
        else painter.drawImage(g, f[column + columns * row], x, y, anchor);
        // finished stays set until setFinished clears it. lastFrame defaults to 0, so without
        // setFinalFrame the first draw already marks the animation finished.
        if (column + columns * row >= lastFrame) {
            finished = true;
        }
    }

    /**
     * The whole sheet is drawn, shifted so the current cell lands on the anchor point, and the
     * clip hides every other cell. For LEFT|TOP with 25-wide cells at column 2, the sheet is drawn
     * at x - 50. Anchors outside these nine cases set no clip and draw nothing.
     */
    private void drawAligned(Graphics g, Image[] f, int x, int y, int anchor) { // 单一图片按照anchor定位绘制当前帧，锚点对齐角或者中心
        if (loopCount > loopLimit) return;// 超过loopLimit次播放后不再绘制
        if (landscape) setClipAligned(g, x, y, anchor, frameWidth, frameHeight);
        else setClipAligned(g, x, y, anchor, frameHeight, frameWidth);

        switch (anchor) {
            // With a centre anchor the sheet centre sits at the drawn point. Adding half the sheet
            // width minus half a cell moves the cell centre onto x: sheet 100, cell 25, column 0
            // gives x + 38.
            case Graphics.HCENTER | Graphics.VCENTER:
                if (directDraw)
                    g.drawImage(f[0], (x - column * frameWidth + ((f[0].getWidth() >> 1) - (frameWidth >> 1))), (y - row * frameHeight + ((f[0].getHeight() >> 1) - (frameHeight >> 1))), anchor);
                else
                    painter.drawImage(g, f[0], (x - column * frameWidth + ((f[0].getWidth() >> 1) - (frameWidth >> 1))), (y - row * frameHeight + ((f[0].getHeight() >> 1) - (frameHeight >> 1))), anchor);
                break;
            // For a left anchor only the column shift is needed on x, and y uses the same vertical
            // centring as the centre case.
            case Graphics.LEFT | Graphics.VCENTER:
                if (directDraw)
                    g.drawImage(f[0], x - column * frameWidth, (y - row * frameHeight + ((f[0].getHeight() >> 1) - (frameHeight >> 1))), anchor);
                else
                    painter.drawImage(g, f[0], x - column * frameWidth, (y - row * frameHeight + ((f[0].getHeight() >> 1) - (frameHeight >> 1))), anchor);
                break;
            // Right anchors assume the sheet width equals columns × frameWidth. Leftover pixels
            // shift the cell away from x.
            case Graphics.RIGHT | Graphics.VCENTER:
                if (directDraw)
                    g.drawImage(f[0], (x - column * frameWidth + frameWidth * (columns - 1)), (y - row * frameHeight + (f[0].getHeight() >> 1) - (frameHeight >> 1)), anchor);
                else
                    painter.drawImage(g, f[0], (x - column * frameWidth + frameWidth * (columns - 1)), (y - row * frameHeight + (f[0].getHeight() >> 1) - (frameHeight >> 1)), anchor);
                break;
            case Graphics.HCENTER | Graphics.TOP:
                if (directDraw)
                    g.drawImage(f[0], (x - column * frameWidth + ((f[0].getWidth() >> 1) - (frameWidth >> 1))), (y - row * frameHeight), anchor);
                else
                    painter.drawImage(g, f[0], (x - column * frameWidth + ((f[0].getWidth() >> 1) - (frameWidth >> 1))), (y - row * frameHeight), anchor);
                break;
            // This is the plainest case: the sheet's top-left corner goes to x minus the column
            // offset and y minus the row offset.
            case Graphics.LEFT | Graphics.TOP:
                if (directDraw) g.drawImage(f[0], x - column * frameWidth, y - row * frameHeight, anchor);
                else painter.drawImage(g, f[0], x - column * frameWidth, y - row * frameHeight, anchor);
                break;
            // The sheet's right edge goes to x - column * frameWidth + frameWidth * (columns - 1).
            // With 4 columns of 25, column 3 puts the right edge at x and column 0 puts it at x +
            // 75; either way the current cell ends at x.
            case Graphics.RIGHT | Graphics.TOP:
                if (directDraw)
                    g.drawImage(f[0], x - column * frameWidth + frameWidth * (columns - 1), y - row * frameHeight, anchor);
                else
                    painter.drawImage(g, f[0], x - column * frameWidth + frameWidth * (columns - 1), y - row * frameHeight, anchor);
                break;
            // Bottom anchors shift by frameHeight * (rows - 1) in the same way, so the bottom edge
            // of the current row lands on y.
            case Graphics.HCENTER | Graphics.BOTTOM:
                if (directDraw)
                    g.drawImage(f[0], (x - column * frameWidth + ((f[0].getWidth() >> 1) - (frameWidth >> 1))), (y - row * frameHeight + frameHeight * (rows - 1)), anchor);
                else
                    painter.drawImage(g, f[0], (x - column * frameWidth + ((f[0].getWidth() >> 1) - (frameWidth >> 1))), (y - row * frameHeight + frameHeight * (rows - 1)), anchor);
                break;
            case Graphics.LEFT | Graphics.BOTTOM:
                if (directDraw)
                    g.drawImage(f[0], x - column * frameWidth, (y - row * frameHeight + frameHeight * (rows - 1)), anchor);
                else
                    painter.drawImage(g, f[0], x - column * frameWidth, (y - row * frameHeight + frameHeight * (rows - 1)), anchor);
                break;
            case Graphics.RIGHT | Graphics.BOTTOM:
                if (directDraw)
                    g.drawImage(f[0], (x - column * frameWidth + frameWidth * (columns - 1)), (y - row * frameHeight + frameHeight * (rows - 1)), anchor);
                else
                    painter.drawImage(g, f[0], (x - column * frameWidth + frameWidth * (columns - 1)), (y - row * frameHeight + frameHeight * (rows - 1)), anchor);
                break;
        }
    }

    /**
     * Values below 10 get a leading "0", so 7 becomes "07": the "7" is drawn at x and the "0" at x
     * - offsetX. Each cell column is the character code plus 2, reduced modulo helpNumberAni's
     * columns, on row 1.
     */
    public void drawNumber(Graphics g, SpriteAnimation helpNumberAni, int number, int x, int y, int offsetX, int anchor) {// 至少显示两位数字，从右往左绘制
        if (number < 10) {
            digits = "0" + number;
        } else digits = String.valueOf(number);
        // Characters are drawn right to left. For 123 with offsetX 10, '3' lands at x, '2' at x -
        // 10 and '1' at x - 20.
        for (int v = digits.length() - 1; v >= 0; v--) {
            // drawCell leaves helpNumberAni's column and row at the last character drawn, and it
            // still obeys that object's loopCount and loopLimit.
            helpNumberAni.drawCell(g, x - ((digits.length() - 1) - v) * offsetX, y, anchor, (digits.charAt(v)) + 2, 1);
        }
    }

    /**
     * cycleIndex grows once per delay until it reaches frames.length, then stops. Only indices
     * below cycleTime are drawn, so cycleTime must not exceed frames.length. Call resetCycle to
     * start again.
     */
    public void drawCycling(Graphics g, int x, int y, int delay, int cycleTime, int anchor) {// 周期性依次显示图片组中的图片，cycleTime为要显示的图片数
        // No clip is set here, so any clip left on g by an earlier draw still applies. Painter,
        // loops and landscape are not used.
        if (cycleIndex < cycleTime) g.drawImage(frames[cycleIndex], x, y, anchor);
        if (lastCycleTime + delay < System.currentTimeMillis()) {
            if (cycleIndex < frames.length) cycleIndex++;
            lastCycleTime = System.currentTimeMillis();
        }
    }

    /**
     * finished, timeIndex and the cycle state are left unchanged.
     */
    public void reset() {// 位置归零，并且也会刷新帧间隔时间戳
        // Stepping starts again from column 0, row 0 and the first entry of any byte list, and the
        // next step is one full delay away.
        loopCount = 0;
        lastTickTime = System.currentTimeMillis();
        byteIndex = 0;
        column = 0;
        row = 0;
    }

    /**
     * Java's % keeps the sign, so col must be non-negative for the result to fall in 0..columns-1.
     * Col 5 with 4 columns gives 1.
     */
    public void setColumn(int col) {
        column = (byte) (col % columns);
    }

    /**
     * Follows the same rule as setColumn, reduced by rows.
     */
    public void setRow(int r) {
        row = (byte) (r % rows);
    }

    public void setUseColumns(boolean value) {// 是否先按列播放
        useColumns = value;
    }

    /**
     * Places a cw × ch rectangle where the anchor puts the frame. Halves use integer division, so
     * a 25-wide centred clip runs from x - 12 to x + 13. Any other anchor leaves the clip as it
     * was.
     */
    private void setClipAligned(Graphics g, int x, int y, int anchor, int cw, int ch) {// 根据锚点设置剪裁区域
        switch (anchor) {
            case Graphics.VCENTER | Graphics.HCENTER:
                g.setClip(x - cw / 2, y - ch / 2, cw, ch);
                break;
            case Graphics.VCENTER | Graphics.LEFT:
                g.setClip(x, y - ch / 2, cw, ch);
                break;
            case Graphics.VCENTER | Graphics.RIGHT:
                g.setClip(x - cw, y - ch / 2, cw, ch);
                break;
            case Graphics.HCENTER | Graphics.TOP:
                g.setClip(x - cw / 2, y, cw, ch);
                break;
            case Graphics.TOP | Graphics.LEFT:
                g.setClip(x, y, cw, ch);
                break;
            case Graphics.TOP | Graphics.RIGHT:
                g.setClip(x - cw, y, cw, ch);
                break;
            case Graphics.HCENTER | Graphics.BOTTOM:
                g.setClip(x - cw / 2, y - ch, cw, ch);
                break;
            case Graphics.BOTTOM | Graphics.LEFT:
                g.setClip(x, y - ch, cw, ch);
                break;
            case Graphics.BOTTOM | Graphics.RIGHT:
                g.setClip(x - cw, y - ch, cw, ch);
                break;
        }
    }

    /**
     * k is a linear index, column + columns * row, and only array-mode drawing checks it.
     */
    public void setFinalFrame(byte k) {// 播放到该帧时标记为完成
        lastFrame = k;
    }

    /**
     * Only cycleIndex returns to 0. lastCycleTime is kept, so the next step may follow on the very
     * next drawCycling call.
     */
    public void resetCycle(byte num) {
        cycleIndex = 0;
    }

    /**
     * Lets callers clear finished, which drawing only ever sets.
     */
    public void setFinished(boolean value) {
        finished = value;
    }

    public void setLoops(int loopLimit) {
        // The reset restarts the count for the new limit. Drawing stops only when the count
        // exceeds the limit, so setLoops(1) plays the sequence twice.
        reset();
        // The limit is stored as a byte, so values above 127 wrap around.
        this.loopLimit = (byte) loopLimit;
    }

    /**
     * The timed draw methods ignore this value.
     */
    public void setFrameDelay(int i) {
        frameDelay = i;
    }

    public void setDirectDraw(boolean direct) {
        // Painter drawing can only be chosen after setPainter has given a painter; otherwise
        // drawing stays direct.
        if (painter != null) directDraw = direct;
        else directDraw = true;
    }

    /**
     * This does not change directDraw; call setDirectDraw(false) afterward to draw through the
     * painter.
     */
    public void setPainter(ImagePainter imagePainter) {
        painter = imagePainter;
    }
}
