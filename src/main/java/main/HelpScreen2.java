/*
 * Shows a scrolling help page. The constructor loads three images and resets the shared line count
 * in Rng. drawScreen paints the images, two command labels and the help text, drawn at vertical
 * offset scrollY. handleKey changes scrollY or replaces the scene, so a key press takes effect on
 * the next draw. GameDisplay.scrolling is set true on scroll keys and false on both exit keys.
 */
package main;

import b.BaseCanvas;
import b.GameDisplay;
import b.SceneManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HelpScreen2 extends BaseCanvas { // 帮助画面

    private Image backgroundImage;
    private Image helpImage;
    private Image arrowImage;

    private String helpText = "故事简介：$" +
            "        玛丽养的那一笼子仓鼠最近越来越不安分，总是逃出笼子到处乱窜，她不得不经常用葵花籽砸那些不老实的仓鼠把它们逼回笼子。$" +
            "操作方法与游戏规则：$" +
            "方向键左/4:$向左移动。$方向键右/6:$向右移动$" +
            "中键/5:$游戏中按住时力度条左右摆动，放开时扔出葵花籽。调出菜单时为确认键。$" +
            "左软键:在游戏中调出菜单。$" +
            "控制左右方向和力度条用葵花籽砸仓鼠，每砸到一只仓鼠其所对应的屏幕下方的小老鼠图标就会离笼子近一格。如果连续两次砸不到就会离笼子远一格。当小老鼠图标显示进入笼子的时候，该老鼠即被成功逼回牢笼，游戏分数加10分。当小老鼠图标退出10格以外即为逃脱，游戏结束。每关游戏胜利后自动记录游戏关数。另外游戏会不时有金币出现，砸到后有加分哦！预祝各位取得满意的分数！$";
    String diagramLabel = "图示";
    String backLabel = "返回";

    /**
     * Starting offset and upper bound: handleKey never raises scrollY past 80, the top of the clip
     * band.
     */
    private int scrollY = 80;
    private int textX = 47;
    private int lineHeight = 23;

    public HelpScreen2() {
        // 初始化图片
        backgroundImage = SpriteAnimation.loadImage("/res/image/menu/bg");
        helpImage = SpriteAnimation.loadImage("/res/image/help");
        arrowImage = SpriteAnimation.loadImage("/res/image/arrowDown");
        // The scroll limit in handleKey reads Rng.lineCount, so the count is zeroed here
        // before this text is drawn.
        Rng.lineCount = 0;
        Rng.linesCounted = false;
    }

    public void handleKey(int code) {
        switch (code) {
            case 17:
                GameDisplay.scrolling = false;
                SceneManager.replace(new HelpScreen((byte) 1));
                break;
            case 18:
                GameDisplay.scrolling = false;
                SceneManager.replace(null);
                break;
            case 11:
                GameDisplay.scrolling = true;
                // Steps of 10 from 80 always land back on exactly 80.
                if (scrollY < 80) scrollY += 10;
                break;
            case 12:
                GameDisplay.scrolling = true;
                // Lower bound grows with text length. For example, with 20 lines and height 320
                // the limit is -(460-240) = -220, which scrollY reaches after 30 presses.
                if (scrollY > -(Rng.lineCount * lineHeight - (GameDisplay.height - 80)))
                    scrollY -= 10;
                break;
        }
    }

    public void drawScreen(Graphics g) {
        // 绘制背景图片
        g.drawImage(backgroundImage, GameDisplay.width >> 1, ((GameDisplay.height >> 1) - 12), Rng.anchorCenter);
        g.drawImage(helpImage, GameDisplay.width >> 1, 68, Rng.anchorCenter);
        g.drawImage(arrowImage, GameDisplay.width >> 1, GameDisplay.height - 72, Rng.anchorCenter);
        // 绘制命令标签
        Rng.drawText(g, diagramLabel, 40, 240 - 2, Rng.anchorTopLeft, 16333439, 16777215);
        Rng.drawText(g, backLabel, 170, 240 - 2, Rng.anchorTopLeft, 16333439, 16777215);

        // The clip starts after the labels at y 238 are drawn, so only the text is cut to rows
        // 80–233.
        g.setClip(0, 80, GameDisplay.width, 154);
        g.setColor(0xDC1E59); // 信息文字颜色
        Rng.drawParagraph(g, helpText, textX, scrollY, 150, lineHeight, Rng.anchorTopLeft);

    }
}
