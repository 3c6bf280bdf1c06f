/*
 * Drives the running program's keyboard colour programmer through one shared UI, which is started
 * once with cleared settings and a preset colour A for profile 3. Before each test, profile 1 is
 * made active and the programmer is reopened with its button, so each test begins from the state
 * the button produces. The tests act through clicks, mouse events on the key panel, queued dialog
 * answers and scanner messages. They check the results in three places: the UI's colour and
 * key-map arrays, the LEDs and bitmaps recorded by LogiLED, and the saved preference keys. Because
 * the program is shared, tests that change a flag or a mapping set it back before they end.
 */
package JD.WowG910;

import static JD.WowG910.Program.percent;
import static JD.WowG910.Program.waitUntil;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.logitech.gaming.LogiLED;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Keyboard Color Programmer, opened from the main window. */
class ColorProgrammerTest {

    // The swatch of each palette slot
    static final String[] SWATCHES = {"colorIpatch", "keyCoolColor", "colorJpatch", "colorKpatch", "colorApatch", "colorBpatch",
        "colorCpatch", "colorDpatch", "colorEpatch", "colorFpatch", "colorGpatch", "colorHpatch", "colorLpatch"};
    /**
     * W and E are adjacent keys: a press at (135,120) lands on W and a drag to (168,120) reaches
     * E, as the painting test asserts.
     */
    static final int W = 0x11, E = 0x12;

    static WoWG910UI ui;
    static CooldownColors programmer;
    static KeyPaintingPanel keyboard;

    @BeforeAll
    static void start() throws Exception {
        // Settings are cleared before the start, so every profile loads from defaults. The one
        // exception is colour A of profile 3, set to 0x112233, which the switching and copy tests
        // later find.
        Program.clearSettings();
        Program.APP.putInt("colorAColor3", 0x112233);
        ui = Program.start();
        programmer = ui.colorPreferences;
        keyboard = programmer.theKeyPaintingPanel;
    }

    /** Each test starts on profile 1, saved as it is, with the programmer open. */
    @BeforeEach
    void openOnProfile1() throws Exception {
        // Switches only when another test has left a different profile active.
        if (ui.activeColorProfile != 1) {
            Program.edt(() -> ui.switchToShowingProfile(1));
        }
        // Hides the programmer first so the colours button always opens it fresh from the current
        // profile.
        Program.edt(() -> programmer.setVisible(false));
        Program.click(ui, "colorsBtn");
    }

    static void paint(int x, int y, int id) throws Exception {
        // The mouse event is dispatched on the event thread, as Swing requires for component work.
        Program.edt(() -> Program.mouse(keyboard, id, x, y));
    }

    @Test
    void programmerOpensOnTheActiveProfileShowingPaletteAndKeys() throws Exception {
        assertTrue(programmer.isShowing());
        assertEquals(0, programmer.profileSelectorBox.getSelectedIndex());
        // Swatch order matches keyboardColorSet indices: slot 1 is the not-ready colour, slot 4 is
        // colour A, slot 6 is C, slot 8 is E and slot 12 is L. The tests below rely on these
        // indices.
        for (int slot = 0; slot < 13; slot++) {
            assertEquals(ui.keyboardColorSet[slot], ((JTextField) Program.get(programmer, SWATCHES[slot])).getBackground(), SWATCHES[slot]);
        }
        // The panel turns itself see-through on its first paint, so the second picture is read.
        BufferedImage[] pictures = new BufferedImage[2];
        Program.edt(() -> {
            for (int i = 0; i < 2; i++) {
                pictures[i] = new BufferedImage(keyboard.getWidth(), keyboard.getHeight(), BufferedImage.TYPE_INT_ARGB);
                keyboard.paint(pictures[i].getGraphics());
            }
        });
        // Each entry is a key code followed by the pixel where that key is drawn: Esc (0x01) at
        // (50,45) and W at (135,120). The drawn colour must have alpha 0x99, and its RGB may
        // differ from the slot colour by at most 3 summed over the three channels.
        for (int[] key : new int[][] {{0x01, 50, 45}, {W, 135, 120}}) {
            Color colour = ui.keyboardColorSet[ui.keyToColorMap[key[0]]];
            Color shown = new Color(pictures[1].getRGB(key[1], key[2]), true);
            assertEquals(0x99, shown.getAlpha());
            assertTrue(Math.abs(colour.getRed() - shown.getRed()) + Math.abs(colour.getGreen() - shown.getGreen())
                    + Math.abs(colour.getBlue() - shown.getBlue()) <= 3, shown + " for " + colour);
            // The LED for the key must carry the slot colour in the percentage form that
            // LogiLED.keys records.
            assertArrayEquals(percent(colour), LogiLED.keys.get(key[0]));
        }
    }

    @Test
    void paintingKeysGivesThemTheChosenSlotAndTheirLed() throws Exception {
        // Kept so that, after Cancel, the map can be checked for reverting to this value.
        int before = ui.keyToColorMap[W];
        // Selects slot 8 (colour E) as the brush, so every key painted next maps to 8.
        Program.click(programmer, "colorEbtn");
        paint(135, 120, MouseEvent.MOUSE_PRESSED);
        paint(168, 120, MouseEvent.MOUSE_DRAGGED);
        assertEquals(8, ui.keyToColorMap[W]);
        assertEquals(8, ui.keyToColorMap[E]);
        // The LED is written after the map changes, so the test polls for it instead of asserting
        // at once.
        waitUntil("W's LED in colour E", () -> Arrays.equals(percent(ui.keyboardColorSet[8]), LogiLED.keys.get(W)));
        assertTrue(programmer.profileTouched);
        // Cancel reloads the saved profile, so W goes back to its slot from before.
        Program.click(programmer, "canxBtn");
        assertEquals(before, ui.keyToColorMap[W]);
    }

    @Test
    void swatchTakesTheChosenColourAndCancellingTheChooserChangesNothing() throws Exception {
        JTextField swatchC = Program.get(programmer, "colorCpatch");
        // The click is queued instead of run and awaited, because it opens a modal colour chooser
        // that blocks until it is answered.
        Program.later(() -> Program.mouse(swatchC, MouseEvent.MOUSE_CLICKED, 5, 5));
        JColorChooser chooser = Program.inDialog(JColorChooser.class, c -> true);
        Program.edt(() -> chooser.setColor(new Color(0x123456)));
        Program.answer("OK");
        waitUntil("swatch C in the new colour", () -> new Color(0x123456).equals(swatchC.getBackground()));
        // Swatch C is palette index 6. Changing it also recolours the keys already painted C, such
        // as 0x1E, without painting them again.
        assertEquals(new Color(0x123456), ui.keyboardColorSet[6]);
        waitUntil("the A key, painted C, repainted", () -> Arrays.equals(percent(new Color(0x123456)), LogiLED.keys.get(0x1E)));
        Program.click(programmer, "okBtn");
        // The colour is saved, with 0xFF in the top byte, under colorCColor1 only once OK is
        // pressed.
        assertEquals(0xFF123456, Program.APP.getInt("colorCColor1", 0));

        Program.click(ui, "colorsBtn");
        Program.later(() -> Program.mouse(swatchC, MouseEvent.MOUSE_CLICKED, 5, 5));
        Program.inDialog(JColorChooser.class, c -> true);
        Program.answer("Cancel");
        // The chooser counts as closed once no window other than the main window and the
        // programmer is showing.
        waitUntil("the chooser closed", () -> Arrays.stream(Window.getWindows()).noneMatch(w -> w.isShowing() && w != ui && w != programmer));
        assertEquals(new Color(0x123456), swatchC.getBackground());
        assertEquals(new Color(0x123456), ui.keyboardColorSet[6]);
        // Cancelling the chooser must not mark the profile as edited, or closing would prompt for
        // an edit that never happened.
        assertFalse(programmer.profileTouched);
    }

    @Test
    void switchingAwayFromAnEditedProfileAsksAndNoDiscards() throws Exception {
        // Selects slot 12 (L) and paints W with it, leaving an unsaved edit on profile 1.
        Program.click(programmer, "colorLbtn");
        paint(135, 120, MouseEvent.MOUSE_PRESSED);
        // Index 2 is profile 3. The change is queued because the unsaved edit brings up a prompt.
        Program.later(() -> programmer.profileSelectorBox.setSelectedIndex(2));
        Program.answer("No");
        waitUntil("profile 3 loaded", () -> ui.activeColorProfile == 3);
        assertEquals(new Color(0x112233), ui.keyboardColorSet[4]);
        assertEquals(6, ui.keyToColorMap[W]);
        // W is key 17, so its saved entry for profile 1 is savedKeyToColorMap1i17. Answering No
        // must not have written the unsaved 12 there.
        assertNotEquals(12, Program.APP.getInt("savedKeyToColorMap1i17", 0));
    }

    @Test
    void copyProfileSavesTheSourceUnderTheDestinationAndCancelChangesNothing() throws Exception {
        // Index 9, the entry after the nine profiles, opens the copy dialog instead of loading a
        // profile. The dialog opens preset to copy from the active profile 1 (index 0) onto
        // profile 2 (index 1).
        Program.later(() -> programmer.profileSelectorBox.setSelectedIndex(9));
        ProfileCopy dialog = Program.waitFor("the copy dialog", () -> (ProfileCopy) Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof ProfileCopy && w.isShowing()).findFirst().orElse(null));
        assertEquals(0, ((JComboBox<?>) Program.get(dialog, "sourceBox")).getSelectedIndex());
        assertEquals(1, ((JComboBox<?>) Program.get(dialog, "destinationBox")).getSelectedIndex());
        // Changes the request to copy profile 3 onto profile 5.
        Program.edt(() -> {
            ((JComboBox<?>) Program.get(dialog, "sourceBox")).setSelectedIndex(2);
            ((JComboBox<?>) Program.get(dialog, "destinationBox")).setSelectedIndex(4);
        });
        Program.clickLater(dialog, "copyBtn");
        // After the copy, the destination becomes the active profile. Its colour A is then the
        // 0x112233 preset on profile 3, saved with 0xFF in the top byte.
        waitUntil("profile 5 active", () -> ui.activeColorProfile == 5);
        assertEquals(4, programmer.profileSelectorBox.getSelectedIndex());
        assertEquals(0xFF112233, Program.APP.getInt("colorAColor5", 0));
        int[] three = new int[528];
        int[] five = new int[528];
        programmer.loadKeyToColorMap(three, 3);
        programmer.loadKeyToColorMap(five, 5);
        assertArrayEquals(three, five);

        // Snapshots every saved setting so the cancelled copy below can be shown to write nothing.
        Map<String, String> saved = settings();
        Program.later(() -> programmer.profileSelectorBox.setSelectedIndex(9));
        Program.answer("Cancel");
        // Cancelling returns the list to the active profile 5 (index 4) instead of leaving the
        // copy entry selected.
        waitUntil("the list back on profile 5", () -> programmer.profileSelectorBox.getSelectedIndex() == 4);
        assertEquals(5, ui.activeColorProfile);
        assertEquals(saved, settings());
    }

    static Map<String, String> settings() throws Exception {
        // Reads every preference key as a string, so values of any type compare equal only if
        // their stored text matches.
        Map<String, String> all = new HashMap<>();
        for (String key : Program.APP.keys()) {
            all.put(key, Program.APP.get(key, null));
        }
        return all;
    }

    @Test
    void okSavesCancelReloadsAndClosingWithEditsAsks() throws Exception {
        Program.click(programmer, "colorEbtn");
        paint(135, 120, MouseEvent.MOUSE_PRESSED);
        Program.click(programmer, "okBtn");
        assertFalse(programmer.isShowing());
        // After OK the window is hidden and W's saved slot is 8 (colour E).
        assertEquals(8, Program.APP.getInt("savedKeyToColorMap1i17", 0));

        Program.click(ui, "colorsBtn");
        Program.click(programmer, "colorDbtn");
        paint(135, 120, MouseEvent.MOUSE_PRESSED);
        // The brush is now slot 4 (D). Cancel discards that paint, so W keeps the saved 8.
        Program.click(programmer, "canxBtn");
        assertEquals(8, ui.keyToColorMap[W]);

        Program.click(ui, "colorsBtn");
        // The brush from the previous opening is still slot D, so this press paints W with 4
        // again.
        paint(135, 120, MouseEvent.MOUSE_PRESSED);
        // Pressing and dragging in the gap between two rows hits no key and keeps the edit.
        paint(135, 110, MouseEvent.MOUSE_PRESSED);
        paint(135, 110, MouseEvent.MOUSE_DRAGGED);
        // Closing the window with unsaved edits prompts. Cancel keeps the window and the edit; No
        // closes the window and reloads the saved 8.
        Program.later(() -> programmer.dispatchEvent(new WindowEvent(programmer, WindowEvent.WINDOW_CLOSING)));
        Program.answer("Cancel");
        waitUntil("the prompt answered", () -> Arrays.stream(Window.getWindows()).noneMatch(w -> w.isShowing() && w != ui && w != programmer));
        assertTrue(programmer.isShowing());
        assertEquals(4, ui.keyToColorMap[W]);
        Program.later(() -> programmer.dispatchEvent(new WindowEvent(programmer, WindowEvent.WINDOW_CLOSING)));
        Program.answer("No");
        waitUntil("the programmer closed", () -> !programmer.isShowing());
        assertEquals(8, ui.keyToColorMap[W]);
    }

    @Test
    void singleColourModePaintsEveryKeyInColourAAndLocksCooldowns() throws Exception {
        // Turning on single-colour mode saves the flag, and unticks and disables the cooldown
        // checkbox. Every key, sampled here at four codes, must show colour A (slot 4).
        Program.click(programmer, "singleColorCheckbox");
        assertTrue(Program.APP.getBoolean("singleColorMode", false));
        assertFalse(programmer.useCooldownsCheckbox.isSelected());
        assertFalse(programmer.useCooldownsCheckbox.isEnabled());
        int[] colourA = percent(ui.keyboardColorSet[4]);
        waitUntil("every key in colour A", () -> Arrays.stream(new int[] {0x01, W, 0x39, 0x53}).allMatch(k -> Arrays.equals(colourA, LogiLED.keys.get(k))));

        // Unticking saves false and enables the cooldown checkbox again, leaving the shared
        // program as it was.
        Program.click(programmer, "singleColorCheckbox");
        assertFalse(Program.APP.getBoolean("singleColorMode", true));
        assertTrue(programmer.useCooldownsCheckbox.isEnabled());
    }

    @Test
    void showTwoForTypingIsSavedAndChatSwitchesToProfile2AndBack() throws Exception {
        // With the option on, scanner message "E" switches to profile 2 and "e" switches back. The
        // final click turns the option off for later tests.
        Program.click(programmer, "chatAuto2checkbox");
        assertTrue(Program.APP.getBoolean("autoToggleProfile", false));
        ui.theScanner.putMessageIntoQueue("E");
        waitUntil("profile 2 while typing", () -> ui.activeColorProfile == 2);
        ui.theScanner.putMessageIntoQueue("e");
        waitUntil("back to profile 1", () -> ui.activeColorProfile == 1);
        Program.click(programmer, "chatAuto2checkbox");
    }

    @Test
    void cooldownFlagPreviewAndBlinkTime() throws Exception {
        Program.click(programmer, "useCooldownsCheckbox");
        // The cooldown flag is saved per profile; this is profile 1's key.
        assertTrue(Program.APP.getBoolean("actionbarCooldowns1", false));

        int[] notReady = percent(ui.keyboardColorSet[1]);
        int[] own = percent(ui.keyboardColorSet[ui.keyToColorMap[2]]);
        // Holding the preview button shows key 2 (bar 1, slot 1) in the not-ready colour, and
        // releasing it restores the key's own slot colour.
        Program.edt(() -> Program.mouse(Program.get(programmer, "showCooldownsBtn"), MouseEvent.MOUSE_PRESSED, 5, 5));
        waitUntil("bar 1 key 2 in the not-ready colour", () -> Arrays.equals(notReady, LogiLED.keys.get(2)));
        Program.edt(() -> Program.mouse(Program.get(programmer, "showCooldownsBtn"), MouseEvent.MOUSE_RELEASED, 5, 5));
        waitUntil("key 2 in its own colour", () -> Arrays.equals(own, LogiLED.keys.get(2)));

        Program.edt(() -> {
            // Text that is not a number is replaced by 0.01, which is written back to the box,
            // saved as blinkTimeSecs and handed to the sender.
            programmer.blinkTimeTextbox.setText("abc");
            programmer.blinkTimeTextbox.postActionEvent();
        });
        assertEquals("0.01", programmer.blinkTimeTextbox.getText());
        assertEquals("0.01", Program.APP.get("blinkTimeSecs", ""));
        assertEquals(0.01f, ui.theSender.blinkDuration);
        // Unticks the flag again, since the program is shared with later tests.
        Program.click(programmer, "useCooldownsCheckbox");
    }

    @Test
    void bitmapsColourKeysAndTheLedsBesideKeys40And44AndDimOnlyWithCooldowns() throws Exception {
        Color[] palette = new Color[13];
        for (int i = 0; i < 13; i++) {
            // Palette entry i is (i, 100+i, 200+i), so every byte shows which slot coloured a
            // pixel.
            palette[i] = new Color(i, 100 + i, 200 + i);
        }
        int[] map = new int[528];
        Arrays.fill(map, 4);
        map[40] = 5;
        map[44] = 6;
        // The bitmap stores each pixel as blue, green, red and a fourth byte. Slot 5 therefore
        // appears as {205,105,5} at key 40 and again in the pixel 4 bytes after it. Slot 6 appears
        // at key 44 and in the pixel 4 bytes before it.
        byte[] bits = ui.createLogiBitmapFromColorKeyMap(palette, map, true);
        int at40 = Constants.logikeyToBits.get(40);
        int at44 = Constants.logikeyToBits.get(44);
        byte[] bgr5 = {(byte) 205, 105, 5};
        byte[] bgr6 = {(byte) 206, 106, 6};
        assertArrayEquals(bgr5, Arrays.copyOfRange(bits, at40, at40 + 3));
        assertArrayEquals(bgr5, Arrays.copyOfRange(bits, at40 + 4, at40 + 7));
        assertArrayEquals(bgr6, Arrays.copyOfRange(bits, at44, at44 + 3));
        assertArrayEquals(bgr6, Arrays.copyOfRange(bits, at44 - 4, at44 - 1));
        // The fourth byte of key 40's pixel is 0xFF, which reads as -1 as a Java byte.
        assertEquals(-1, bits[at40 + 3]);

        int at2 = Constants.logikeyToBits.get(2);
        // With dimming on, the dimmed key 2 takes slot 1 ({201,101,1}); with it off, it keeps its
        // mapped slot 4 ({204,104,4}). The key is removed afterwards so the shared list stays
        // clean.
        ui.dimmedKeys.add(2);
        byte[] dimmed = ui.createLogiBitmapFromColorKeyMapWithDimming(palette, map, true);
        byte[] notDimmed = ui.createLogiBitmapFromColorKeyMapWithDimming(palette, map, false);
        ui.dimmedKeys.remove(2);
        assertArrayEquals(new byte[] {(byte) 201, 101, 1}, Arrays.copyOfRange(dimmed, at2, at2 + 3));
        assertArrayEquals(new byte[] {(byte) 204, 104, 4}, Arrays.copyOfRange(notDimmed, at2, at2 + 3));
    }

    @Test
    void keyMapIsTheDefaultLayoutUntilOneIsSaved() throws Exception {
        int[] map = new int[528];
        // Profile 8 is never saved, so this load returns the default layout.
        programmer.loadKeyToColorMap(map, 8);
        assertEquals(5, map[0x01]);  // Esc: B
        assertEquals(4, map[0x04]);  // A
        assertEquals(8, map[36]);  // E for every key not in a group
        assertEquals(11, map[512]);  // G1: H
        assertEquals(99, map[0]);  // not a key

        map[36] = 3;
        map[0x01] = 12;
        // Round trip: the saved map, with two entries changed, must load back identical.
        programmer.saveKeyToColorMap(map, 8);
        int[] loaded = new int[528];
        programmer.loadKeyToColorMap(loaded, 8);
        assertArrayEquals(map, loaded);
    }

    static void choose(JComboBox<String> menu, String key) throws Exception {
        Program.edt(() -> {
            menu.setSelectedItem(key);
            // Fires the popup-closing event that a real selection produces, so listeners tied to
            // that event also run.
            menu.firePopupMenuWillBecomeInvisible();
        });
    }

    @Test
    void actionBarEditorShowsEachSlotsKeyOkSavesAndCancelRestores() throws Exception {
        ActionbarEditor editor = ui.actionbarKeyEditor;
        // Opening the key editor hides the programmer. Bar 1 slot 1 starts on key 2, and bar 6
        // slot 1 starts on F 1.
        Program.click(programmer, "openKeyEditorBtn");
        assertTrue(editor.isShowing());
        assertFalse(programmer.isShowing());
        JComboBox<String> bar1slot1 = Program.get(editor, "menu101");
        JComboBox<String> bar1slot2 = Program.get(editor, "menu102");
        assertEquals(Constants.KeyNameValToMenuString.get(2), bar1slot1.getSelectedItem());
        assertEquals("F 1", ((JComboBox<?>) Program.get(editor, "menu601")).getSelectedItem());

        choose(bar1slot1, "F 1");
        Program.click(editor, "okBtn");
        assertFalse(editor.isShowing());
        // OK saves bar 1 slot 1 as 0x3b (F 1) under key101.
        assertEquals(0x3b, Program.APP.getInt("key101", 0));

        Program.click(ui, "colorsBtn");
        Program.click(programmer, "openKeyEditorBtn");
        assertEquals("F 1", bar1slot1.getSelectedItem());
        choose(bar1slot2, "F 2");
        // A choice takes effect in the dimming table at once, before OK is pressed.
        assertEquals(0x3c, Constants.bar1spellKeysForDimming.get("2"));
        Program.click(editor, "cancelBtn");
        // Cancel puts the table and the saved key102 back to 3.
        assertEquals(3, Constants.bar1spellKeysForDimming.get("2"));
        assertEquals(3, Program.APP.getInt("key102", 0));
        // Sets slot 1 back to " 1" and saves it, so later tests see the default mapping.
        choose(bar1slot1, " 1");
        Program.edt(editor::saveActionBarToKeyMapping);
    }

    static JFileChooser fileChooser() {
        // Waits for a showing file chooser, as opened by an export or import click.
        return Program.inDialog(JFileChooser.class, c -> true);
    }

    static void pick(Path file) throws Exception {
        JFileChooser chooser = fileChooser();
        Program.edt(() -> {
            chooser.setSelectedFile(file.toFile());
            // Approving with a file preset behaves like the user choosing that file.
            chooser.approveSelection();
        });
    }

    /** Runs the action and waits for one more log line with this text. */
    static void expectLog(String text, Program.Action action) throws Exception {
        // Counts occurrences of the text by splitting with limit -1, which keeps trailing empty
        // parts, so a log "a X b X" gives 3 parts for 2 matches. Pattern.quote makes dots in the
        // text match literally.
        int before = Program.log(ui).split(Pattern.quote(text), -1).length;
        action.run();
        waitUntil("log line \"" + text + "\"", () -> {
            try {
                return Program.log(ui).split(Pattern.quote(text), -1).length > before;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    void exportWritesAllProfilesAndImportPutsThemBack() throws Exception {
        Path file = Path.of("target", "profiles.keycolormap").toAbsolutePath();
        // Deletes any earlier file so the first export does not hit an overwrite prompt.
        Files.deleteIfExists(file);
        expectLog("Color profiles exported.", () -> {
            Program.clickLater(ui, "exportMI");
            pick(file);
        });
        // Saved colours carry 0xFF in the top byte, as the OK test shows, so the expected value is
        // widened the same way.
        int colourA2 = Program.APP.getInt("colorAColor2", 0x00FFFF) | 0xFF000000;
        float blinkTime = Float.parseFloat(Program.APP.get("blinkTimeSecs", "1.5"));
        // These changes must be undone by importing the file exported above.
        Program.APP.putInt("colorAColor2", 0x445566);
        Program.APP.put("blinkTimeSecs", "3.0");
        expectLog("Color profiles imported.", () -> {
            // Import first asks for confirmation, answered OK, and then opens the chooser.
            Program.clickLater(programmer, "importBtn");
            Program.answer("OK");
            pick(file);
        });
        assertEquals(colourA2, Program.APP.getInt("colorAColor2", 0));
        assertEquals(blinkTime, Float.parseFloat(programmer.blinkTimeTextbox.getText()));
        assertEquals(blinkTime, ui.theSender.blinkDuration);

        expectLog("Export cancelled.", () -> {
            // The file now exists, so a prompt follows the chooser, and answering No cancels the
            // export.
            Program.clickLater(programmer, "exportBtn");
            pick(file);
            Program.answer("No");
        });
        expectLog("Export cancelled.", () -> {
            Program.clickLater(ui, "exportMI");
            Program.edt(fileChooser()::cancelSelection);
        });
        expectLog("Import cancelled.", () -> {
            Program.clickLater(ui, "importMI");
            Program.answer("OK");
            Program.edt(fileChooser()::cancelSelection);
        });
    }

    @Test
    void importRejectsABadOrCutFileAndLeavesTheSettingsAsTheyWere() throws Exception {
        Program.APP.put("blinkTimeSecs", "2.5");
        Program.APP.putInt("colorAColor2", 0x445566);
        Path bad = Path.of("target", "bad.keycolormap").toAbsolutePath();
        // Builds a 366-float little-endian file and writes its first four values.
        ByteBuffer floats = ByteBuffer.allocate(4 * 366).order(ByteOrder.LITTLE_ENDIAN);
        floats.putFloat(1).putFloat(200815).putFloat(2).putFloat(1.5f);
        // No marker; then a bad cooldown flag; then a file cut after the first section; then a
        // colour channel out of range.
        Runnable[] edits = {() -> {}, () -> floats.putFloat(0, 654321).putFloat(16, 2),
            () -> floats.putFloat(16, 0).putFloat(52, 654321), () -> floats.putFloat(56, 2).putFloat(4 * 365, 654321)};
        for (Runnable edit : edits) {
            edit.run();
            Files.write(bad, floats.array());
            // Every case must log the same rejection, and the two settings changed above must
            // survive all four attempts.
            expectLog("Error: File does not contain valid color presets for this version of WoW G910.", () -> {
                Program.clickLater(ui, "importMI");
                Program.answer("OK");
                pick(bad);
            });
        }
        assertEquals("2.5", Program.APP.get("blinkTimeSecs", ""));
        assertEquals(0x445566, Program.APP.getInt("colorAColor2", 0));
    }
}
