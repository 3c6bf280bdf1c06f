/*
 * Starts the program once with cleared settings and writes a shell script that appends one line to
 * target/launched each time it runs. A launch therefore counts as one more line in that file.
 * setWowPath stores a launch path through the paths dialog, and the tests use it to launch the
 * script, a missing file and the GAME program. After all tests, every process whose command line
 * contains the GAME path is destroyed, together with its descendants.
 */
package JD.WowG910;

import static JD.WowG910.Program.waitUntil;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.logitech.gaming.LogiLED;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Launching the game, automatic launch, and the repaint once the game runs. */
class LaunchTest {

    /**
     * The tests launch this program and then search for its path in process command lines, both to
     * detect it and to stop it.
     */
    static final Path GAME = Path.of("stubs", "bin", "Wow.exe").toAbsolutePath();
    static WoWG910UI ui;
    static Path script;
    static Path launched;

    @BeforeAll
    static void start() throws Exception {
        Program.clearSettings();
        ui = Program.start();
        launched = Path.of("target", "launched").toAbsolutePath();
        Files.deleteIfExists(launched);
        script = Path.of("target", "launch-me.sh").toAbsolutePath();
        // An absolute log path lets the script append to the same file whatever its working
        // directory.
        Files.writeString(script, "#!/bin/sh\necho launched >> " + launched + "\n");
        // The script is run as a program, so it needs the executable bit.
        script.toFile().setExecutable(true);
    }

    @AfterAll
    static void stopGame() {
        // Destroys descendants first so that children started by the game do not outlive it.
        ProcessHandle.allProcesses().filter(p -> p.info().commandLine().orElse("").contains(GAME.toString()))
                .forEach(p -> {
                    p.descendants().forEach(ProcessHandle::destroy);
                    p.destroy();
                });
    }

    static void setWowPath(String path) throws Exception {
        Program.click(ui, "pathsMI");
        LaunchOptions options = Program.get(ui, "theLaunchOptions");
        Program.edt(() -> ((JTextField) Program.get(options, "wowName")).setText(path));
        Program.click(options, "okBtn");
    }

    static long launches() throws Exception {
        // Returns 0 before any launch, because the file is deleted at start.
        return Files.exists(launched) ? Files.readAllLines(launched).size() : 0;
    }

    @Test
    void launchButtonRunsTheConfiguredProgramOrLogsWhyNot() throws Exception {
        setWowPath(script.toString());
        long before = launches();
        Program.click(ui, "wowLaunch");
        // The launch runs in the background, so the test polls for exactly one new line.
        waitUntil("the launch", () -> {
            try {
                return launches() == before + 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        setWowPath("/no/such/Wow.exe");
        Program.click(ui, "wowLaunch");
        // A path that does not exist produces a logged error naming the path.
        Program.waitForLog(ui, "Error: Unable to launch /no/such/Wow.exe");
    }

    @Test
    void automaticLaunchIsSavedAndRunsAtTheNextStart() throws Exception {
        setWowPath(script.toString());
        // The click is queued because an OK prompt follows it. The choice is saved as "wow"
        // together with the launch path, and only the matching menu item stays ticked.
        Program.clickLater(ui, "autoWowMI");
        Program.answer("OK");
        waitUntil("the choice saved", () -> "wow".equals(Program.APP.get("AutorunMenuName", "")));
        assertEquals(script.toString(), Program.APP.get("AutorunName", ""));
        for (String item : new String[] {"autoNoneMI", "autoBattleMI", "autoClassicMI"}) {
            assertFalse(((JCheckBoxMenuItem) Program.get(ui, item)).isSelected(), item);
        }
        assertTrue(((JCheckBoxMenuItem) Program.get(ui, "autoWowMI")).isSelected());

        long before = launches();
        // A second program start reads the saved choice and launches the script without a click.
        // That instance is disposed afterwards.
        WoWG910UI next = Program.start();
        Program.waitForLog(next, "Launching " + script);
        waitUntil("the automatic launch", () -> {
            try {
                return launches() == before + 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Program.edt(next::dispose);
    }

    @Test
    void keyboardIsRepaintedEverySecondOnceTheGameRuns() throws Exception {
        // A field of the sender, read by name, shows that the game is not detected before launch.
        assertFalse((Boolean) Program.get(ui.theSender, "detectedWowRunning"));
        setWowPath(GAME.toString());
        Program.click(ui, "wowLaunch");
        waitUntil("the game found by tasklist", () -> Program.get(ui.theSender, "detectedWowRunning"));
        for (int i = 0; i < 2; i++) {
            // Clearing the bitmap twice and seeing it written again each time shows the repaint
            // keeps recurring, using the active profile's bitmap.
            LogiLED.bitmap = null;
            waitUntil("the profile repainted", () -> LogiLED.bitmap != null);
            assertArrayEquals(ui.keyboardColorBitmap[ui.activeColorProfile], LogiLED.bitmap);
        }
        Optional<ProcessHandle> game = ProcessHandle.allProcesses()
                .filter(p -> p.info().commandLine().orElse("").contains(GAME.toString())).findFirst();
        assertTrue(game.isPresent());
    }
}
