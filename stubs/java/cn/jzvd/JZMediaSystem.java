// Stand-in for JiaoZiVideoPlayer's JZMediaSystem (the platform MediaPlayer backend); see JZMediaInterface.
package cn.jzvd;

public class JZMediaSystem extends JZMediaInterface {
    public JZMediaSystem(Jzvd jzvd) {
        super(jzvd);
    }
}
