package JD.WowG910;

import static JD.WowG910.Program.percent;
import static JD.WowG910.Program.waitUntil;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.logitech.gaming.LogiLED;

import java.awt.Color;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Game events and calibration: the add-on stand-in's strip, read by the scanner and played by the
 * sender. The tests share one program and one strip, in this order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameEventsTest {

    static WoWG910UI ui;
    static Program.AddOn game;

    @BeforeAll
    static void startProgramAndGame() throws Exception {
        Program.clearSettings();
        Program.APP.putBoolean("actionbarCooldowns1", true);
        ui = Program.start();
        game = new Program.AddOn();
    }

    @AfterAll
    static void stopGame() {
        game.close();
    }

    // The ready-check pattern: white, rows 2-4 red, columns 0 and 7 of 8 white.
    static boolean isReadyCheck(byte[] b) {
        return b != null && Arrays.equals(Arrays.copyOfRange(b, 3 * 84 + 40, 3 * 84 + 43), new byte[] {0, 0, -1})
                && Arrays.equals(Arrays.copyOfRange(b, 3 * 84, 3 * 84 + 3), new byte[] {-1, -1, -1})
                && Arrays.equals(Arrays.copyOfRange(b, 40, 43), new byte[] {-1, -1, -1});
    }

    @Test
    @Order(1)
    void stripMessagesReachTheirEffects() throws Exception {
        LogiLED.bitmap = null;
        game.send("H");
        waitUntil("the ready-check bitmap", () -> isReadyCheck(LogiLED.bitmap));

        // Bar 1 cooldown bits: 64 marks slot 1 (key 2) not ready, then 32 and 1 mark slot 2
        // (key 3) instead; bit 1 is not a slot.
        int[] notReady = percent(ui.keyboardColorSet[1]);
        game.send("`@");
        waitUntil("key 2 in the not-ready colour", () -> Arrays.equals(notReady, LogiLED.keys.get(2)));
        game.send("`!");
        waitUntil("key 3 in the not-ready colour", () -> Arrays.equals(notReady, LogiLED.keys.get(3)));
        assertArrayEquals(percent(ui.keyboardColorSet[ui.keyToColorMap[2]]), LogiLED.keys.get(2));
        assertEquals(LogiLED.FLASH, LogiLED.effects.get(2)[0]);
        assertFalse(ui.dimmedKeys.contains(2));
        assertTrue(ui.dimmedKeys.contains(3));

        // j pulses each row (Tab is key 15) between two shades of hue 183, handed on in percent.
        game.send("j");
        waitUntil("the row pulse", () -> LogiLED.effects.containsKey(15));
        int[] pulse = LogiLED.effects.get(15);
        assertArrayEquals(percent(new Color(Color.HSBtoRGB(183 / 360f, 0.5f, 0.15f))), Arrays.copyOfRange(pulse, 1, 4));
        assertArrayEquals(percent(new Color(Color.HSBtoRGB(183 / 360f, 0.5f, 0.6f))), Arrays.copyOfRange(pulse, 4, 7));
        game.send("-");
        waitUntil("the row pulse stopped", () -> !ui.shadowAnimationPlaying);
    }

    @Test
    @Order(2)
    void calibrateReadsTheCalibrationBarAndSavesIt() throws Exception {
        game.send("/g910cal");
        Program.click(ui, "calBtn");
        Program.waitForLog(ui, "** Click Calibrate again to begin **");
        assertFalse(Program.log(ui).contains("ATTEMPTING TO CALIBRATE"));

        Program.clickLater(ui, "calBtn");
        Program.waitForLog(ui, "Calibration successful! (H-offset 3, width 80.0)");
        assertEquals(3, Program.SCANNER.getInt("scanOffset", 0));
        assertEquals(80.0f, Program.SCANNER.getFloat("scanWidth", 0));

        LogiLED.bitmap = null;
        game.send("H");
        waitUntil("the ready-check bitmap at the new calibration", () -> isReadyCheck(LogiLED.bitmap));
    }

    @Test
    @Order(3)
    void queueLetsTriggersAndUGoAheadOfHeldMessagesAndRFlushesIt() throws Exception {
        // In combat the plain "3" waits at the head; the cooldown trigger behind it goes first.
        game.send("C3{@");
        waitUntil("bar 6 slot 7 (F6) dimmed", () -> ui.dimmedKeys.contains(0x40));
        assertTrue(ui.combatAnimationPlaying);
        assertEquals("3", ui.theScanner.messageQueue);
        assertEquals(1, ui.activeColorProfile);

        game.send("R");
        waitUntil("the reset", () -> !ui.combatAnimationPlaying && ui.theScanner.messageQueue.isEmpty());
        assertEquals(1, ui.activeColorProfile);

        // While dead "4" waits, and U is taken from behind it.
        game.send("D4U");
        waitUntil("resurrected, then profile 4", () -> !ui.deadAnimationPlaying && ui.activeColorProfile == 4);
        game.send("1");
        waitUntil("profile 1", () -> ui.activeColorProfile == 1);

        // U and V queued together are both played, U first: U stops the dead keys' pulse.
        send("D");
        waitUntil("dead", () -> ui.deadAnimationPlaying);
        send("UV");
        waitUntil("U and V played", () -> !ui.deadAnimationPlaying && ui.theScanner.messageQueue.isEmpty() && ui.currentMessage.isEmpty());
        assertNull(LogiLED.effects.get(58));
    }

    @Test
    @Order(4)
    void eachPrefixDimsItsBarsSlots() throws Exception {
        int[] notReady = percent(ui.keyboardColorSet[1]);
        ui.theScanner.processCooldownMessage("\u0000", "{");
        ui.theScanner.processCooldownMessage("@", "[");  // bar 1 slot 7: key 8
        ui.theScanner.processCooldownMessage(" ", "]");  // bar 6 slot 2: F2 (0x3c)
        ui.theScanner.processCooldownMessage("\u0002", "{");  // bar 6 slot 12: F10 (0x44)
        // Bar 5 slots 1-6 are all No Key (0): bit 64 marks key 0, the clear bits behind unmark it.
        ui.theScanner.processCooldownMessage("@", "}");
        for (int key : new int[] {8, 0x3c, 0x44}) {
            assertTrue(ui.dimmedKeys.contains(key), "dimmed " + key);
            assertArrayEquals(notReady, LogiLED.keys.get(key));
        }
        assertFalse(ui.dimmedKeys.contains(0));

        ui.theScanner.processCooldownMessage("\u0000", "[");
        assertFalse(ui.dimmedKeys.contains(8));
        assertArrayEquals(percent(ui.keyboardColorSet[ui.keyToColorMap[8]]), LogiLED.keys.get(8));
    }

    @Test
    void dimmedKeysListAddsRemovesAndFinds() {
        MutableListOfKeys list = new MutableListOfKeys();
        list.add(5);
        list.add(7);
        list.add(9);
        list.add(7);
        list.add(11);
        list.remove(7);
        assertTrue(list.contains(5));
        assertFalse(list.contains(7));
        assertTrue(list.contains(9));
        assertTrue(list.contains(11));
        list.reset();
        assertFalse(list.contains(5));
    }

    @Test
    @Order(5)
    void profileMessagesAndWhisperRules() throws Exception {
        send("p");
        waitUntil("p: profile 2", () -> ui.activeColorProfile == 2);
        send("p");
        waitUntil("p: profile 1", () -> ui.activeColorProfile == 1);

        send("I");
        waitUntil("the whisper flash", () -> Arrays.equals(new int[] {LogiLED.FLASH, 100, 0, 100, 0, 0, 0, 0, 500}, LogiLED.effects.get(28)));
        LogiLED.effects.remove(28);
        send("I");
        waitUntil("the second whisper swallowed", () -> ui.theScanner.messageQueue.isEmpty() && ui.currentMessage.isEmpty());
        assertNull(LogiLED.effects.get(28));
        send("]@");
        waitUntil("a cooldown passed through", () -> ui.dimmedKeys.contains(0x3b));
        assertTrue(ui.whisperLightActive);
        send("5");
        waitUntil("the whisper light off, then profile 5", () -> !ui.whisperLightActive && ui.activeColorProfile == 5);
        send("1");
        waitUntil("profile 1", () -> ui.activeColorProfile == 1);
    }

    static void send(String message) {
        ui.theScanner.putMessageIntoQueue(message);
    }
}
