// Stand-in for the VideoHandle library (not served by any registry here): only the members this app calls.
package VideoHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs the system's ffmpeg on a background thread. */
public class EpEditor {

    public static class OutputOption {
        final String path;

        public OutputOption(String path) {
            this.path = path;
        }
    }

    public static void exec(EpVideo video, OutputOption option, OnEditorListener listener) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y"));
        if (video.duration > 0) {
            cmd.addAll(Arrays.asList("-ss", "" + video.start, "-t", "" + video.duration));
        }
        cmd.addAll(Arrays.asList("-i", video.path));
        List<String> vf = new ArrayList<>();
        if (video.crop != null) vf.add(video.crop);
        // transpose=2 turns 90 degrees anticlockwise
        for (int i = video.rotation / 90 % 4; i > 0; i--) vf.add("transpose=2");
        if (video.mirror) vf.add("hflip");
        if (!vf.isEmpty()) cmd.addAll(Arrays.asList("-vf", String.join(",", vf)));
        cmd.add(option.path);
        // Unlike VideoHandle, which runs its own bundled ffmpeg and reports progress while
        // encoding, this stub starts a system ffmpeg process and reports only 0 before it starts
        // and 1 on success.
        new Thread(() -> {
            boolean ok;
            try {
                listener.onProgress(0);
                Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
                        .redirectOutput(new File("/dev/null")).start();
                ok = p.waitFor() == 0 && new File(option.path).exists();
            } catch (Exception e) {
                ok = false;
            }
            if (ok) {
                listener.onProgress(1);
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }).start();
    }
}
