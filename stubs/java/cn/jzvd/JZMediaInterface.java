// Stand-in for JiaoZiVideoPlayer's media interface: the decoding backend a player is given. No video is
// decoded here, so it only ties the backend to its player.
package cn.jzvd;

public abstract class JZMediaInterface {
    public Jzvd jzvd;

    public JZMediaInterface(Jzvd jzvd) {
        this.jzvd = jzvd;
    }
}
