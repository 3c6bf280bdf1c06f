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

/** J6 to J6h: the Keyboard Color Programmer, opened from the main window. */
class ColorProgrammerTest {

    // The swatch of each palette slot
    static final String[] SWATCHES = {"colorIpatch", "keyCoolColor", "colorJpatch", "colorKpatch", "colorApatch", "colorBpatch",
        "colorCpatch", "colorDpatch", "colorEpatch", "colorFpatch", "colorGpatch", "colorHpatch", "colorLpatch"};
    static final int W = 0x11, E = 0x12;

    static WoWG910UI ui;
    static CooldownColors programmer;
    static KeyPaintingPanel keyboard;

    @BeforeAll
    static void start() throws Exception {
        Program.clearSettings();
        Program.APP.putInt("colorAColor3", 0x112233);
        ui = Program.start();
        programmer = ui.colorPreferences;
        keyboard = programmer.theKeyPaintingPanel;
    }

    /** Each test starts on profile 1, saved as it is, with the programmer open. */
    @BeforeEach
    void openOnProfile1() throws Exception {
        if (ui.activeColorProfile != 1) {
            Program.edt(() -> ui.switchToShowingProfile(1));
        }
        Program.edt(() -> programmer.setVisible(false));
        Program.click(ui, "colorsBtn");
    }

    static void paint(int x, int y, int id) throws Exception {
        Program.edt(() -> Program.mouse(keyboard, id, x, y));
    }

    @Test
    void programmerOpensOnTheActiveProfileShowingPaletteAndKeys() throws Exception {
        assertTrue(programmer.isShowing());
        assertEquals(0, programmer.profileSelectorBox.getSelectedIndex());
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
        for (int[] key : new int[][] {{0x01, 50, 45}, {W, 135, 120}}) {
            Color colour = ui.keyboardColorSet[ui.keyToColorMap[key[0]]];
            Color shown = new Color(pictures[1].getRGB(key[1], key[2]), true);
            assertEquals(0x99, shown.getAlpha());
            assertTrue(Math.abs(colour.getRed() - shown.getRed()) + Math.abs(colour.getGreen() - shown.getGreen())
                    + Math.abs(colour.getBlue() - shown.getBlue()) <= 3, shown + " for " + colour);
            assertArrayEquals(percent(colour), LogiLED.keys.get(key[0]));
        }
    }

    @Test
    void swatchTakesTheChosenColourAndCancellingTheChooserChangesNothing() throws Exception {
        JTextField swatchC = Program.get(programmer, "colorCpatch");
        Program.later(() -> Program.mouse(swatchC, MouseEvent.MOUSE_CLICKED, 5, 5));
        JColorChooser chooser = Program.inDialog(JColorChooser.class, c -> true);
        Program.edt(() -> chooser.setColor(new Color(0x123456)));
        Program.answer("OK");
        waitUntil("swatch C in the new colour", () -> new Color(0x123456).equals(swatchC.getBackground()));
        assertEquals(new Color(0x123456), ui.keyboardColorSet[6]);
        waitUntil("the A key, painted C, repainted", () -> Arrays.equals(percent(new Color(0x123456)), LogiLED.keys.get(0x1E)));
        Program.click(programmer, "okBtn");
        assertEquals(0xFF123456, Program.APP.getInt("colorCColor1", 0));

        Program.click(ui, "colorsBtn");
        Program.later(() -> Program.mouse(swatchC, MouseEvent.MOUSE_CLICKED, 5, 5));
        Program.inDialog(JColorChooser.class, c -> true);
        Program.answer("Cancel");
        waitUntil("the chooser closed", () -> Arrays.stream(Window.getWindows()).noneMatch(w -> w.isShowing() && w != ui && w != programmer));
        assertEquals(new Color(0x123456), swatchC.getBackground());
        assertEquals(new Color(0x123456), ui.keyboardColorSet[6]);
        assertFalse(programmer.profileTouched);
    }

    @Test
    void copyProfileSavesTheSourceUnderTheDestinationAndCancelChangesNothing() throws Exception {
        Program.later(() -> programmer.profileSelectorBox.setSelectedIndex(9));
        ProfileCopy dialog = Program.waitFor("the copy dialog", () -> (ProfileCopy) Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof ProfileCopy && w.isShowing()).findFirst().orElse(null));
        assertEquals(0, ((JComboBox<?>) Program.get(dialog, "sourceBox")).getSelectedIndex());
        assertEquals(1, ((JComboBox<?>) Program.get(dialog, "destinationBox")).getSelectedIndex());
        Program.edt(() -> {
            ((JComboBox<?>) Program.get(dialog, "sourceBox")).setSelectedIndex(2);
            ((JComboBox<?>) Program.get(dialog, "destinationBox")).setSelectedIndex(4);
        });
        Program.clickLater(dialog, "copyBtn");
        waitUntil("profile 5 active", () -> ui.activeColorProfile == 5);
        assertEquals(4, programmer.profileSelectorBox.getSelectedIndex());
        assertEquals(0xFF112233, Program.APP.getInt("colorAColor5", 0));
        int[] three = new int[528];
        int[] five = new int[528];
        programmer.loadKeyToColorMap(three, 3);
        programmer.loadKeyToColorMap(five, 5);
        assertArrayEquals(three, five);

        Map<String, String> saved = settings();
        Program.later(() -> programmer.profileSelectorBox.setSelectedIndex(9));
        Program.answer("Cancel");
        waitUntil("the list back on profile 5", () -> programmer.profileSelectorBox.getSelectedIndex() == 4);
        assertEquals(5, ui.activeColorProfile);
        assertEquals(saved, settings());
    }

    static Map<String, String> settings() throws Exception {
        Map<String, String> all = new HashMap<>();
        for (String key : Program.APP.keys()) {
            all.put(key, Program.APP.get(key, null));
        }
        return all;
    }
}
