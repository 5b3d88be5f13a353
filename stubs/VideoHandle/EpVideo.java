// Stand-in for the VideoHandle library (not served by any registry here): only the members this app calls.
package VideoHandle;

/** An input video and the edits asked for; EpEditor turns them into ffmpeg arguments. */
public class EpVideo {
    final String path;
    String crop;
    int start, duration, rotation;
    boolean mirror;

    public EpVideo(String path) {
        this.path = path;
    }

    public void crop(float width, float height, float x, float y) {
        // Even sizes: the H.264 encoder refuses odd ones.
        crop = "crop=" + ((int) width & ~1) + ":" + ((int) height & ~1) + ":" + (int) x + ":" + (int) y;
    }

    /** In seconds. */
    public void clip(int start, int duration) {
        this.start = start;
        this.duration = duration;
    }

    /** Degrees anticlockwise; mirror flips left and right. */
    public void rotation(int rotation, boolean mirror) {
        this.rotation = rotation;
        this.mirror = mirror;
    }
}
