/*
 * Stand-in for the game and its in-game add-on, which are not on this machine. It draws what the
 * program's ScreenScanner reads: a strip of 11 boxes at the screen's top-left. Each line from the
 * command line, then from standard input, is played as the add-on would send it:
 *   /g910cal   shows the calibration bar until the next line;
 *   any other  shows each character in turn (white, or in its prefix's colour after ` [ ] { }).
 * Run: java stubs/GameAddOn.java [line ...]   Settings: -Dstrip.width=80 -Dstrip.frameMillis=180
 */

import java.awt.Color;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class GameAddOn {

    static final int STRIP_WIDTH = Integer.getInteger("strip.width", 80);
    static final int FRAME_MILLIS = Integer.getInteger("strip.frameMillis", 180);
    static final Color[] CALIBRATION_BAR = {Color.RED, Color.BLACK, Color.CYAN, Color.WHITE,
        Color.MAGENTA, Color.BLUE, Color.YELLOW, Color.RED, Color.GREEN, Color.WHITE, Color.BLACK};
    static final String PREFIXES = "`[]{}";
    static final Color[] PREFIX_COLORS = {Color.RED, Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN};

    static final Color[] boxes = new Color[11];
    static JWindow strip;

    public static void main(String[] args) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            strip = new JWindow();
            strip.setContentPane(new JPanel() {
                @Override
                protected void paintComponent(Graphics g) {
                    for (int i = 0; i < 11; i++) {
                        g.setColor(boxes[i]);
                        g.fillRect(i * STRIP_WIDTH / 11, 0, (i + 1) * STRIP_WIDTH / 11 - i * STRIP_WIDTH / 11, getHeight());
                    }
                }
            });
            strip.setAlwaysOnTop(true);
            strip.setBounds(0, 0, STRIP_WIDTH, 4);
            strip.setVisible(true);
        });
        show(new Color[11], Color.BLACK);
        for (String line : args) {
            play(line);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            play(line);
        }
        // Like the game, the strip stays up until the process is ended.
    }

    static void play(String line) throws Exception {
        if (line.equals("/g910cal")) {
            show(CALIBRATION_BAR, null);
            return;
        }
        for (int i = 0; i < line.length(); i++) {
            Color color = Color.WHITE;
            int prefix = PREFIXES.indexOf(line.charAt(i));
            if (prefix >= 0 && i + 1 < line.length()) {
                color = PREFIX_COLORS[prefix];
                i++;
            }
            char c = line.charAt(i);
            Color[] frame = new Color[11];
            for (int bit = 0; bit < 7; bit++) {
                frame[2 + bit] = (c & (64 >> bit)) != 0 ? color : null;
            }
            // First sighting: markers 0 and 9 lit, 1 and 10 dark; then the confirming frame.
            frame[0] = color;
            frame[9] = color;
            show(frame, Color.BLACK);
            Thread.sleep(FRAME_MILLIS);
            frame[1] = color;
            show(frame, Color.BLACK);
            Thread.sleep(FRAME_MILLIS);
            show(new Color[11], Color.BLACK);
            Thread.sleep(FRAME_MILLIS);
        }
    }

    // Puts the frame on the screen now; a null box is dark.
    static void show(Color[] frame, Color dark) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < 11; i++) {
                boxes[i] = frame[i] != null ? frame[i] : dark;
            }
            ((JPanel) strip.getContentPane()).paintImmediately(0, 0, STRIP_WIDTH, strip.getHeight());
            strip.getToolkit().sync();
        });
    }
}
