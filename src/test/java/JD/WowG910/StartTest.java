package JD.WowG910;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The program starts, joined up, from main. */
class StartTest {

    @Test
    void startOpensTheWindowWithDriverProfilesThreadsAndSavedPosition() throws Exception {
        Program.clearSettings();
        Program.APP.putInt("windowXcoord", 150);
        Program.APP.putInt("windowYcoord", 160);

        WoWG910UI ui = Program.start();

        assertEquals("WoW G910", ui.getTitle());
        assertTrue(Program.log(ui).contains("Logitech LED driver initialized successfully."));
        assertEquals(new Point(150, 160), Program.onEdt(ui::getLocation));
        // Nothing saved: every profile is built from the default palette and key map, where Esc
        // (key 0x01, bitmap offset 0) takes colour B, 0xFFFF00, stored as blue, green, red.
        for (int profile = 1; profile < 10; profile++) {
            assertArrayEquals(new byte[] {0x00, (byte) 0xFF, (byte) 0xFF}, Arrays.copyOf(ui.keyboardColorBitmap[profile], 3));
        }
        assertEquals(1, ui.activeColorProfile);
        assertTrue(running(ScreenScanner.class), "screen scanner thread");
        assertTrue(running(QueueProcessor.class), "LED sender thread");
    }

    private static boolean running(Class<? extends Runnable> worker) {
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().equals(worker.getName()) && frame.getMethodName().equals("run")));
    }
}
