/*
 * Drives one running main window through its buttons, menu items, mouse clicks and message queue,
 * and checks what each action leaves in the saved settings, the log, the LED state held by LogiLED
 * and the processes it starts. The window is started once in start and shared by every test, so
 * state one test leaves behind (active profile, effects, debug mode, saved paths) is what the next
 * test sees; some tests click reset or toggle a setting back at their end. The program handles
 * queued messages on its own threads, so results are polled with waitUntil and waitForLog instead
 * of asserted at once.
 */
package JD.WowG910;

import static JD.WowG910.Program.waitFor;
import static JD.WowG910.Program.waitUntil;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.logitech.gaming.LogiLED;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The main window's own jobs. */
class MainWindowTest {

    static WoWG910UI ui;

    /**
     * Runs once before any test. Settings are wiped first so every test starts from the program's
     * defaults, and colorBColor3 is written before Program.start so it is already saved when main
     * runs.
     */
    @BeforeAll
    static void start() throws Exception {
        Program.clearSettings();
        Program.APP.putInt("colorBColor3", 0x00FF00);
        ui = Program.start();
    }

    /**
     * Puts a message straight into the scanner's queue without reading the screen; the effect
     * comes later, so callers wait for it.
     */
    static void send(String message) {
        ui.theScanner.putMessageIntoQueue(message);
    }

    @Test
    void lightTestShowsTheReadyCheckPattern() throws Exception {
        // Does the same check for the button and for the menu item. The bitmap is cleared first so
        // the wait can pass only on a bitmap sent by this click.
        for (String control : new String[] {"testBtn", "testMI"}) {
            LogiLED.bitmap = null;
            Program.click(ui, control);
            waitUntil("the ready-check pattern", () -> GameEventsTest.isReadyCheck(LogiLED.bitmap));
        }
        Program.waitForLog(ui, "Showing test pattern on the keyboard.");
    }

    @Test
    void stopEffectsClearsTheQueueAndFlagsAndShowsProfile1() throws Exception {
        // The reset menu item must be bound to Ctrl+R.
        assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK), ((JMenuItem) Program.get(ui, "resetMI")).getAccelerator());
        // For each control, state is built up first: profile 3, then the combat animation, then a
        // "4" that may still be waiting in the queue. After the click the queue must be the empty
        // string, no animation flag set, profile 1 active, its bitmap on the keyboard and no
        // effect on key 42. These are asserted right after doClick returns, with no wait.
        for (String control : new String[] {"resetBtn", "resetMI"}) {
            send("3");
            waitUntil("profile 3", () -> ui.activeColorProfile == 3);
            send("C");
            waitUntil("combat", () -> ui.combatAnimationPlaying);
            send("4");
            Program.click(ui, control);
            assertEquals("", ui.theScanner.messageQueue);
            assertFalse(ui.combatAnimationPlaying || ui.deadAnimationPlaying || ui.shadowAnimationPlaying);
            assertEquals(1, ui.activeColorProfile);
            assertArrayEquals(ui.keyboardColorBitmap[1], LogiLED.bitmap);
            assertNull(LogiLED.effects.get(42));
        }
        Program.waitForLog(ui, "Reset the message queue, color profile, and animated keys.");
    }

    @Test
    void launchOptionsSaveTheThreePathsAndAnEmptyFieldRevertsThem() throws Exception {
        // The same options dialog instance is reused by the window, so it can be read after it
        // closes.
        LaunchOptions options = Program.get(ui, "theLaunchOptions");
        Program.click(ui, "pathsMI2");
        assertTrue(options.isShowing());
        fill(options, "/games/wow", "/games/classic", "/games/bnet");
        Program.click(options, "okBtn");
        assertFalse(options.isShowing());
        assertEquals("/games/wow", Program.APP.get("WowAppName", ""));
        assertEquals("/games/classic", Program.APP.get("WowClassicAppName", ""));
        assertEquals("/games/bnet", Program.APP.get("BNAppName", ""));

        JButton battleNet = Program.get(ui, "bnLaunch");
        // Calls the listeners directly because doClick cannot set modifiers; with ALT_MASK the
        // button opens the options dialog, as the next assertion requires.
        Program.edt(() -> {
            for (ActionListener l : battleNet.getActionListeners()) {
                l.actionPerformed(new ActionEvent(battleNet, ActionEvent.ACTION_PERFORMED, "", ActionEvent.ALT_MASK));
            }
        });
        assertTrue(options.isShowing());
        // With the first field empty, OK keeps nothing: the wow and classic fields show the saved
        // paths again, and both the saved and in-memory path stay /games/bnet instead of
        // /other/bnet.
        fill(options, "", "/other/classic", "/other/bnet");
        Program.click(options, "okBtn");
        assertEquals("/games/classic", ((JTextField) Program.get(options, "wowClassicName")).getText());
        assertEquals("/games/wow", ((JTextField) Program.get(options, "wowName")).getText());
        assertEquals("/games/bnet", Program.APP.get("BNAppName", ""));
        assertEquals("/games/bnet", ui.BNAppName);
    }

    /**
     * Only fills the three fields on the event thread; the caller presses OK.
     */
    static void fill(LaunchOptions options, String wow, String classic, String battleNet) throws Exception {
        Program.edt(() -> {
            ((JTextField) Program.get(options, "wowName")).setText(wow);
            ((JTextField) Program.get(options, "wowClassicName")).setText(classic);
            ((JTextField) Program.get(options, "bnName")).setText(battleNet);
        });
    }

    @Test
    void chooseGameScreenMovesTheScannerToItAndSavesTheChoice() throws Exception {
        // With no saved choice the program has to ask. clickLater is used because the menu item
        // opens a modal dialog, and answer presses the button labelled 1, which the test expects
        // to select the first screen device.
        Program.SCANNER.remove("multipleDisplayChoice");
        Program.clickLater(ui, "screensMI");
        Program.answer("1");
        String screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0].getIDstring();
        waitUntil("the choice saved", () -> screen.equals(Program.SCANNER.get("multipleDisplayChoice", "")));
        assertEquals(new Rectangle(2, 0, 80, 1), ui.theScanner.myScanRect);
        assertNotNull(ui.theScanner.scanRobot);
    }

    @Test
    void debugModeLogsTheScanRectangleAndDebugLinesUntilTurnedOff() throws Exception {
        // The first click turns debug mode on, which assumes it is off when this test starts; the
        // expected log text must match exactly, spacing included.
        Program.click(ui, "debugMI");
        Program.waitForLog(ui, "Debug mode is on.\nScanRect is  x:2   y:0   w:80   h:1");
        send("i");
        // Each queued message is logged as it is evaluated only while debug mode is on; the second
        // click turns it off again.
        Program.waitForLog(ui, "Queue thread evaluating msg i (69)");
        Program.click(ui, "debugMI");
        Program.waitForLog(ui, "Debug mode is off");
        assertFalse(ui.debugMode);
    }

    @Test
    void combatChatAlertIsSavedAndMakesChatInCombatPulseGrey() throws Exception {
        // The first click must save false and the second true. Key 42's effect array is {kind,
        // red, green, blue, red2, green2, blue2, ms, infinite}: "C" gives a red pulse, "E" a grey
        // one, and "e" returns to red, detected by index 2, the green channel, going back to 0.
        Program.click(ui, "combatChatAlert");
        assertFalse(Program.APP.getBoolean("combatChatWarning", true));
        Program.click(ui, "combatChatAlert");
        assertTrue(Program.APP.getBoolean("combatChatWarning", false));
        send("C");
        waitUntil("the red combat pulse", () -> Arrays.equals(new int[] {LogiLED.PULSE, 100, 0, 0, 25, 0, 0, 400, 1}, LogiLED.effects.get(42)));
        send("E");
        waitUntil("the grey pulse", () -> Arrays.equals(new int[] {LogiLED.PULSE, 100, 100, 100, 25, 25, 25, 200, 1}, LogiLED.effects.get(42)));
        send("e");
        waitUntil("the red pulse again", () -> LogiLED.effects.get(42)[2] == 0);
        // Reset so the combat pulse does not carry into later tests.
        Program.click(ui, "resetBtn");
    }

    @Test
    void closingTheWindowSavesItsPosition() throws Exception {
        // The closing event goes straight to each listener instead of closing the window; JFrame
        // applies the default close operation in its own event handling, not in listeners, so
        // EXIT_ON_CLOSE does not end the test run.
        Program.edt(() -> {
            ui.setLocation(123, 145);
            WindowEvent closing = new WindowEvent(ui, WindowEvent.WINDOW_CLOSING);
            for (WindowListener l : ui.getWindowListeners()) {
                l.windowClosing(closing);
            }
            ui.setLocation(100, 100);
        });
        assertEquals(123, Program.APP.getInt("windowXcoord", 0));
        assertEquals(145, Program.APP.getInt("windowYcoord", 0));
        assertEquals(JFrame.EXIT_ON_CLOSE, ui.getDefaultCloseOperation());
    }

    @Test
    void helpOpensTheExtractedHelpFileWithTheDesktopsHandler() throws Exception {
        // The help button should lead to a process running xmessage -file on a path ending in
        // HelpText.rtf. Argument 1 is that path, because arguments() leaves out the command and
        // argument 0 is -file. The file must match the bundled resource byte for byte, and the
        // viewer is ended afterwards.
        Program.click(ui, "helpBtn");
        ProcessHandle viewer = waitFor("the help viewer", () -> ProcessHandle.allProcesses()
                .filter(p -> p.info().commandLine().orElse("").matches(".*xmessage -file .*HelpText\\.rtf")).findFirst().orElse(null));
        String file = viewer.info().arguments().get()[1];
        byte[] resource = WoWG910UI.class.getResourceAsStream("/JD/files/HelpText.rtf").readAllBytes();
        assertArrayEquals(resource, Files.readAllBytes(Path.of(file)));
        viewer.destroy();
    }

    @Test
    void aboutBoxLinkRunsCmdStartWithTheDownloadPage() throws Exception {
        // Writes an executable xdg-open script that records the first argument it is given. The
        // old record is deleted first so it cannot satisfy the wait.
        Path bin = Files.createDirectories(Path.of("target", "test-bin"));
        Path opened = bin.resolve("opened").toAbsolutePath();
        Files.deleteIfExists(opened);
        Path handler = bin.resolve("xdg-open");
        Files.writeString(handler, "#!/bin/sh\necho \"$1\" > " + opened + "\n");
        handler.toFile().setExecutable(true);

        JLabel logo = Program.get(ui, "keyboard_logo");
        // The logo click opens a modal dialog, so it runs later; the test then finds the "Check
        // for update" label in the showing dialog and clicks it.
        Program.later(() -> Program.mouse(logo, MouseEvent.MOUSE_CLICKED, 5, 5));
        JLabel update = Program.inDialog(JLabel.class, l -> "Check for update".equals(l.getText()));
        Program.edt(() -> Program.mouse(update, MouseEvent.MOUSE_CLICKED, 5, 5));
        // The file can exist before the script has written into it, so the wait also needs it
        // non-empty. The recorded URL, put after "cmd /c start ", must equal the download command
        // constant.
        String url = waitFor("the page opened", () -> Files.exists(opened) && Files.size(opened) > 0 ? Files.readString(opened).trim() : null);
        assertEquals(Constants.openDownloadCommand, "cmd /c start " + url);
        Program.edt(() -> ((Window) update.getTopLevelAncestor()).dispose());
    }
}
