/*
 * Holds the application's shared constant data: version values, shell commands for web pages,
 * default executable paths, preference key strings, color slot indices, timing values, key lists,
 * and lookup tables keyed by integer key values. Two static initializers fill logikeyToBits, which
 * gives each key's byte offset in the LED bitmap, and KeyNameValToMenuString, which gives each
 * key's menu label; both run when the class is first loaded. The three action-bar dimming maps are
 * also static, but only the constructor fills them, so they stay empty until some code creates a
 * Constants instance.
 */
package JD.WowG910;

import java.util.HashMap;
import java.util.Map;

public class Constants {

// programmer's Constants... don't change these!

    public static final String appVersionNumber = "7.1"; // also displayed in About box
    public static final int appVersionCode = 200815;

    /**
     * AboutBox.doOpenLink passes this whole string to Runtime.exec. "cmd /c start" makes the
     * Windows shell open the address with its default handler.
     */
    public static final String openHomepageCommand = "cmd /c start http://www.samplestudio.example/wow-g910";
    public static final String openDownloadCommand = "cmd /c start http://www.samplestudio.example/g910-download.html";
    public static final int numberScanBins = 11;

    // Default app path names
    public static final String defaultWoWAppName   = "c:\\Program Files\\World of Warcraft\\_retail_\\Wow.exe";
    /**
     * The doubled backslashes are Java escapes, so each stored path has a single backslash per
     * separator.
     */
    public static final String defaultWowClassicAppName   = "c:\\Program Files\\World of Warcraft\\_classic_\\WowClassic.exe";
    public static final String defaultBNAppName         = "c:\\Program Files\\Battle.net\\Battle.net Launcher.exe";

    // Preference keys
    public static final String scanWidthKey    = "scanWidth";
    /**
     * Stored preferences use the string value, not the field name. For example, combatChatWarnKey
     * is stored as "combatChatWarning" and useActionCooldownsKey as "actionbarCooldowns", so
     * renaming a value would orphan settings that were already saved.
     */
    public static final String scanOffsetKey   = "scanOffset";
    public static final String WowAppNameKey = "WowAppName";
    public static final String WowClassicAppNameKey = "WowClassicAppName";
    public static final String BNAppNameKey = "BNAppName";
    public static final String AutorunNameKey = "AutorunName";
    public static final String AutorunMenuNameKey = "AutorunMenuName";
    public static final String autoToggleProfileKey = "autoToggleProfile";
    public static final String combatChatWarnKey = "combatChatWarning";
    public static final String useActionCooldownsKey = "actionbarCooldowns";
    public static final String useSingleColorKey = "singleColorMode";
    public static final String controlAllLightsKey = "overrideLGS";
    public static final String multipleDisplayChoiceKey = "multipleDisplayChoice";
    public static final String blinkTimeKey = "blinkTimeSecs";
    public static final String windowXcoordKey = "windowXcoord";
    public static final String windowYcoordKey = "windowYcoord";

    /**
     * The thirteen color indices use each value from 0 to 12 exactly once: cooling 1, I 0, J 2, K
     * 3, A to H 4 to 11, and L 12. No two names therefore share a slot in that range.
     */
    public static final int coolingKeyColorIndex = 1;
    public static final int colorAIndex = 4;
    public static final int colorBIndex = 5;
    public static final int colorCIndex = 6;
    public static final int colorDIndex = 7;
    public static final int colorEIndex = 8;
    public static final int colorFIndex = 9;
    public static final int colorGIndex = 10;
    public static final int colorHIndex = 11;
    public static final int colorIIndex = 0;
    public static final int colorJIndex = 2;
    public static final int colorKIndex = 3;
    public static final int colorLIndex = 12;

    public static final int colorThreshold1     = 14;

    /**
     * These are distinct codes 1 to 4, so 0 matches none of them.
     */
    public static final int gold = 1;
    public static final int silver = 2;
    public static final int copper = 3;
    public static final int itemUpgrade = 4;

    /**
     * up and down are 1 and 2, which leaves 0 free as a value that is neither.
     */
    public static final int up = 1;
    public static final int down = 2;

    /**
     * These timing values are bare ints whose names carry no unit, so the unit is set by whatever
     * code reads each one.
     */
    public static final int screenScannerSurrenderTime = 20;
    public static final int screenScannerIntervalTime = 50;
    public static final int messageHandlerIntervalTime = 100;
    public static final int queueProcessorSleepTime = 200;
    public static final int calibrationTimeoutTime = 90;

    /**
     * These are absolute paths to Windows system sound files; the doubled backslashes are Java
     * escapes.
     */
    public static final String calibrateRepeatSound = "C:\\WINDOWS\\Media\\Windows Default.wav";
    public static final String calibrateGoodSound = "C:\\WINDOWS\\Media\\tada.wav";
    public static final String calibrateFailSound = "C:\\WINDOWS\\Media\\Windows Critical Stop.wav";
    public static final int calibratePingSleepTime = 2000;

    public static final int refreshKeyboardLightsInterval = 1000;

    // 100 / 255: converts an 8-bit color value to a percentage
    public static final double _8bit2percent = 0.39215686274509803;

    /**
     * Each key takes 4 bytes, so a row of 21 keys spans 84 bytes. Dividing a logikeyToBits offset
     * by 84 gives its row: 0x54 (84) starts the second row and 0x1a4 (420) starts the sixth.
     */
    public static final int LOGI_LED_BITMAP_BYTES_PER_ROW = 21 * 4;

    /**
     * The G values start at 0x200, above every other key value in the menu map (the largest is
     * 0x15d), so they cannot collide. logikeyToBits has no entry for them, so a bitmap lookup for
     * a G key returns null.
     */
    public static final int fakeG_1 = 0x200;
    public static final int fakeG_2 = 0x201;
    public static final int fakeG_3 = 0x202;
    public static final int fakeG_4 = 0x203;
    public static final int fakeG_5 = 0x204;
    public static final int fakeG_6 = 0x205;
    public static final int fakeG_7 = 0x206;
    public static final int fakeG_8 = 0x207;
    public static final int fakeG_9 = 0x208;
    public static final int fakeG_LOGO = 0x209;
    public static final int fakeG_BADGE = 0x20a;

    /**
     * Zero marks an action-bar slot with no key. KeyNameValToMenuString labels it "  No Key", and
     * logikeyToBits has no entry for it.
     */
    public static final int NO_KEY = 0x00;

    /**
     * final fixes only the array reference. Elements can still be changed, and every user of the
     * class shares this one array.
     */
    public static final int[] combatFlashKeys = {42, 29, 347, 56, 57, 312, 348,
        349, 285, 54, 328, 331, 336, 333,
        1048561, 1048562, 58, 28};

    public static final int[] deadBrightKeys = {58, 4, 19, 23, 48, 54, 73,
        80, 327, 14, 1, 65, 45, 65527, 65524};


    public static final int[] deadDimKeys = {29, 6, 22, 50, 68, 17, 57,
        25, 339, 336, 309, 65521};

    // keys to dim, per action bar slot
    public static Map<String, Integer> bar1spellKeysForDimming = new HashMap<String, Integer>();
    /**
     * These maps are static but not final. All code shares them, and only the constructor below
     * fills them.
     */
    public static Map<String, Integer> bar6spellKeysForDimming = new HashMap<String, Integer>();
    public static Map<String, Integer> bar5spellKeysForDimming = new HashMap<String, Integer>();

    /**
     * Each construction puts the same entries again, and HashMap.put replaces the value for an
     * existing key, so repeated construction leaves the contents unchanged. The slot names '1' to
     * '9' followed by ':', ';' and '<' are twelve consecutive ASCII characters, so the nth slot
     * name is the character '0' + n; for example, slot 12 is '<'.
     */
    public Constants() {
        // slot names ("1" through "<") map to key values; 0 means no key
        bar1spellKeysForDimming.put("1", 0x02);
        bar1spellKeysForDimming.put("2", 0x03);
        bar1spellKeysForDimming.put("3", 0x04);
        bar1spellKeysForDimming.put("4", 0x05);
        bar1spellKeysForDimming.put("5", 0x06);
        bar1spellKeysForDimming.put("6", 0x07);
        bar1spellKeysForDimming.put("7", 0x08);
        bar1spellKeysForDimming.put("8", 0x09);
        bar1spellKeysForDimming.put("9", 0x0a);
        bar1spellKeysForDimming.put(":", 0x0b);
        bar1spellKeysForDimming.put(";", 0x0c);
        bar1spellKeysForDimming.put("<", 0x0d);

        // Bar 6 uses the menu map's F 1 to F10 values in order. Slots "5" and ":" are NO_KEY, so
        // the ten F-keys fill the other ten slots.
        bar6spellKeysForDimming.put("1", 0x3b);
        bar6spellKeysForDimming.put("2", 0x3c);
        bar6spellKeysForDimming.put("3", 0x3d);
        bar6spellKeysForDimming.put("4", 0x3e);
        bar6spellKeysForDimming.put("5", NO_KEY);
        bar6spellKeysForDimming.put("6", 0x3f);
        bar6spellKeysForDimming.put("7", 0x40);
        bar6spellKeysForDimming.put("8", 0x41);
        bar6spellKeysForDimming.put("9", 0x42);
        bar6spellKeysForDimming.put(":", NO_KEY);
        bar6spellKeysForDimming.put(";", 0x43);
        bar6spellKeysForDimming.put("<", 0x44);

        // Bar 5 has only six entries, all NO_KEY. A get for "7" through "<" returns null rather
        // than NO_KEY, so lookups on this map can yield either.
        bar5spellKeysForDimming.put("1", NO_KEY);
        bar5spellKeysForDimming.put("2", NO_KEY);
        bar5spellKeysForDimming.put("3", NO_KEY);
        bar5spellKeysForDimming.put("4", NO_KEY);
        bar5spellKeysForDimming.put("5", NO_KEY);
        bar5spellKeysForDimming.put("6", NO_KEY);

    }
// Offset of each key in the LED bitmap, 4 bytes per key

  public static final Map<Integer, Integer> logikeyToBits = new HashMap<Integer, Integer>();
  /**
   * This block runs once at class load, so the offsets exist before any Constants instance is
   * created. An offset divided by 4 gives the key index, and divided by 84 gives the row: F 1 at 4
   * is index 1 of row 0, and 0x02 at 0x58 (88) is row 1, one key past its start.
   */
  static
  {
        logikeyToBits.put(0x01, 0);

        logikeyToBits.put(0x3b, 4);
        logikeyToBits.put(0x3c, 8);
        logikeyToBits.put(0x3d, 12);
        logikeyToBits.put(0x3e, 0x10);
        logikeyToBits.put(0x3f, 0x14);
        logikeyToBits.put(0x40, 0x18);
        logikeyToBits.put(0x41, 0x1c);
        logikeyToBits.put(0x42, 0x20);
        logikeyToBits.put(0x43, 0x24);
        logikeyToBits.put(0x44, 0x28);
        logikeyToBits.put(0x57, 0x2c);
        logikeyToBits.put(0x58, 0x30);

        logikeyToBits.put(0x137, 0x34);
        logikeyToBits.put(0x46, 0x38);
        logikeyToBits.put(0x145, 0x3c);

        // Row 1 starts at 0x54 = 84, one full LOGI_LED_BITMAP_BYTES_PER_ROW after Esc at 0.
        logikeyToBits.put(0x29, 0x54);
        logikeyToBits.put(0x02, 0x58);
        logikeyToBits.put(0x03, 0x5c);
        logikeyToBits.put(0x04, 0x60);
        logikeyToBits.put(0x05, 0x64);
        logikeyToBits.put(0x06, 0x68);
        logikeyToBits.put(0x07, 0x6c);
        logikeyToBits.put(0x08, 0x70);
        logikeyToBits.put(0x09, 0x74);
        logikeyToBits.put(0x0a, 0x78);
        logikeyToBits.put(0x0b, 0x7c);

        logikeyToBits.put(0x0c, 0x80);
        logikeyToBits.put(0x0d, 0x84);
        logikeyToBits.put(0x0e, 0x88);
        logikeyToBits.put(0x152, 0x8c);
        logikeyToBits.put(0x147, 0x90);
        logikeyToBits.put(0x149, 0x94);
        logikeyToBits.put(0x45, 0x98);
        logikeyToBits.put(0x135, 0x9c);
        logikeyToBits.put(0x37, 0xa0);
        logikeyToBits.put(0x4a, 0xa4);

        // Row 2 begins at 0xa8 = 168 = 2 × 84.
        logikeyToBits.put(0x0f, 0xa8);
        logikeyToBits.put(0x10, 0xac);
        logikeyToBits.put(0x11, 0xb0);
        logikeyToBits.put(0x12, 0xb4);
        logikeyToBits.put(0x13, 0xb8);
        logikeyToBits.put(0x14, 0xbc);
        logikeyToBits.put(0x15, 0xc0);
        logikeyToBits.put(0x16, 0xc4);
        logikeyToBits.put(0x17, 0xc8);
        logikeyToBits.put(0x18, 0xcc);
        logikeyToBits.put(0x19, 0xd0);
        logikeyToBits.put(0x1a, 0xd4);
        logikeyToBits.put(0x1b, 0xd8);
        logikeyToBits.put(0x2b, 0xdc);

        logikeyToBits.put(0x153, 0xe0);
        logikeyToBits.put(0x14f, 0xe4);
        logikeyToBits.put(0x151, 0xe8);
        logikeyToBits.put(0x47, 0xec);
        logikeyToBits.put(0x48, 0xf0);
        logikeyToBits.put(0x49, 0xf4);
        logikeyToBits.put(0x4e, 0xf8);

        // Row 3 begins at 0xfc = 252. The jump from 0x128 to 0x130 for Enter leaves the 4-byte
        // slot at 0x12c with no key mapped.
        logikeyToBits.put(0x3a, 0xfc);
        logikeyToBits.put(0x1e, 0x100);
        logikeyToBits.put(0x1f, 0x104);
        logikeyToBits.put(0x20, 0x108);
        logikeyToBits.put(0x21, 0x10c);
        logikeyToBits.put(0x22, 0x110);
        logikeyToBits.put(0x23, 0x114);
        logikeyToBits.put(0x24, 0x118);
        logikeyToBits.put(0x25, 0x11c);
        logikeyToBits.put(0x26, 0x120);
        logikeyToBits.put(0x27, 0x124);
        logikeyToBits.put(0x28, 0x128);
        logikeyToBits.put(0x1c, 0x130);

        // The jump from 0x130 to 0x140 leaves the slots at 0x134, 0x138 and 0x13c unmapped.
        logikeyToBits.put(0x4b, 0x140);
        logikeyToBits.put(0x4c, 0x144);
        logikeyToBits.put(0x4d, 0x148);

        // Row 4 begins at 0x150 = 336. The slot at 0x154 after Left Shift is skipped, as are 0x180
        // and 0x188 around Right Shift.
        logikeyToBits.put(0x2a, 0x150);
        logikeyToBits.put(0x2c, 0x158);
        logikeyToBits.put(0x2d, 0x15c);
        logikeyToBits.put(0x2e, 0x160);
        logikeyToBits.put(0x2f, 0x164);
        logikeyToBits.put(0x30, 0x168);
        logikeyToBits.put(0x31, 0x16c);
        logikeyToBits.put(0x32, 0x170);
        logikeyToBits.put(0x33, 0x174);
        logikeyToBits.put(0x34, 0x178);
        logikeyToBits.put(0x35, 0x17c);
        logikeyToBits.put(0x36, 0x184);
        logikeyToBits.put(0x148, 0x18c);

        logikeyToBits.put(0x4f, 0x194);
        logikeyToBits.put(0x50, 0x198);
        logikeyToBits.put(0x51, 0x19c);
        logikeyToBits.put(0x11c, 0x1a0);

        // Row 5 begins at 0x1a4 = 420. The space bar at 0x1b8 is followed by a jump to 0x1d0, and
        // the last offset, 0x1f0 = 496, is index 19 of that row.
        logikeyToBits.put(0x1d, 0x1a4);
        logikeyToBits.put(0x15b, 0x1a8);
        logikeyToBits.put(0x38, 0x1ac);
        logikeyToBits.put(0x39, 0x1b8);
        logikeyToBits.put(0x138, 0x1d0);
        logikeyToBits.put(0x15c, 0x1d4);
        logikeyToBits.put(0x15d, 0x1d8);
        logikeyToBits.put(0x11d, 0x1dc);
        logikeyToBits.put(0x14b, 0x1e0);
        logikeyToBits.put(0x150, 0x1e4);
        logikeyToBits.put(0x14d, 0x1e8);
        logikeyToBits.put(0x52, 0x1ec);
        logikeyToBits.put(0x53, 0x1f0);
        
  }
    /**
     * Built once in the static block below. The reference is final, but the map is an ordinary
     * HashMap, so entries can still be added or replaced.
     */
    public final static Map<Integer, String> KeyNameValToMenuString;
    static
    {
         KeyNameValToMenuString = new HashMap<Integer, String>();
         // The two leading spaces are part of the label. Some single-character labels also start
         // with a space, such as " 1" and " Q".
         KeyNameValToMenuString.put(0x00, "  No Key");
         KeyNameValToMenuString.put(0x01, "Esc");
// Top keyrow
         KeyNameValToMenuString.put(0x3b, "F 1");
         KeyNameValToMenuString.put(0x3c, "F 2");
         KeyNameValToMenuString.put(0x3d, "F 3");
         KeyNameValToMenuString.put(0x3e, "F 4");
         KeyNameValToMenuString.put(0x3f, "F 5");
         KeyNameValToMenuString.put(0x40, "F 6");
         KeyNameValToMenuString.put(0x41, "F 7");
         KeyNameValToMenuString.put(0x42, "F 8");
         KeyNameValToMenuString.put(0x43, "F 9");
         KeyNameValToMenuString.put(0x44, "F10");
         KeyNameValToMenuString.put(0x57, "F11");
         KeyNameValToMenuString.put(0x58, "F12");
         KeyNameValToMenuString.put(0x137, "Print Scrn");
         KeyNameValToMenuString.put(0x46, "Scroll Lock");
         KeyNameValToMenuString.put(0x145, "Pause|Break");

// Number row
         KeyNameValToMenuString.put(0x29, "~");
         KeyNameValToMenuString.put(0x02, " 1");
         KeyNameValToMenuString.put(0x03, " 2");
         KeyNameValToMenuString.put(0x04, " 3");
         KeyNameValToMenuString.put(0x05, " 4");
         KeyNameValToMenuString.put(0x06, " 5");
         KeyNameValToMenuString.put(0x07, " 6");
         KeyNameValToMenuString.put(0x08, " 7");
         KeyNameValToMenuString.put(0x09, " 8");
         KeyNameValToMenuString.put(0x0a, " 9");
         KeyNameValToMenuString.put(0x0b, " 0");
         KeyNameValToMenuString.put(0x0c, "-");
         KeyNameValToMenuString.put(0x0d, "=");
         KeyNameValToMenuString.put(0x0e, "Backspace");
         KeyNameValToMenuString.put(0x152, "Insert");
         KeyNameValToMenuString.put(0x147, "Home");
         KeyNameValToMenuString.put(0x149, "Page Up");
         KeyNameValToMenuString.put(0x45, "Num Lock");
         KeyNameValToMenuString.put(0x135, "NumPad /");
         KeyNameValToMenuString.put(0x37, "NumPad *");
         KeyNameValToMenuString.put(0x4a, "NumPad -");

// QWert row
         KeyNameValToMenuString.put(0x0f, "Tab");
         KeyNameValToMenuString.put(0x10, " Q");
         KeyNameValToMenuString.put(0x11, " W");
         KeyNameValToMenuString.put(0x12, " E");
         KeyNameValToMenuString.put(0x13, " R");
         KeyNameValToMenuString.put(0x14, " T");
         KeyNameValToMenuString.put(0x15, " Y");
         KeyNameValToMenuString.put(0x16, " U");
         KeyNameValToMenuString.put(0x17, " I");
         KeyNameValToMenuString.put(0x18, " O");
         KeyNameValToMenuString.put(0x19, " P");
         KeyNameValToMenuString.put(0x1a, "[");
         KeyNameValToMenuString.put(0x1b, "]");
         KeyNameValToMenuString.put(0x2b, "\\");
         KeyNameValToMenuString.put(0x153, "Delete");
         KeyNameValToMenuString.put(0x14f, "End");
         KeyNameValToMenuString.put(0x151, "Page Down");
         KeyNameValToMenuString.put(0x47, "NumPad 7");
         KeyNameValToMenuString.put(0x48, "NumPad 8");
         KeyNameValToMenuString.put(0x49, "NumPad 9");
         KeyNameValToMenuString.put(0x4e, "NumPad +");

// Asdf row
         KeyNameValToMenuString.put(0x3a, "Caps Lock \u00a9");
         KeyNameValToMenuString.put(0x1e, " A");
         KeyNameValToMenuString.put(0x1f, " S");
         KeyNameValToMenuString.put(0x20, " D");
         KeyNameValToMenuString.put(0x21, " F");
         KeyNameValToMenuString.put(0x22, " G");
         KeyNameValToMenuString.put(0x23, " H");
         KeyNameValToMenuString.put(0x24, " J");
         KeyNameValToMenuString.put(0x25, " K");
         KeyNameValToMenuString.put(0x26, " L");
         KeyNameValToMenuString.put(0x27, ";");
         KeyNameValToMenuString.put(0x28, "'");
         KeyNameValToMenuString.put(0x1c, "Enter \u00a9");
         KeyNameValToMenuString.put(0x4b, "NumPad 4");
         KeyNameValToMenuString.put(0x4c, "NumPad 5");
         KeyNameValToMenuString.put(0x4d, "NumPad 6");

// zXcv and nm,. row
         KeyNameValToMenuString.put(0x2a, "Left Shift \u00a9");
         KeyNameValToMenuString.put(0x2c, " Z");
         KeyNameValToMenuString.put(0x2d, " X");
         KeyNameValToMenuString.put(0x2e, " C");
         KeyNameValToMenuString.put(0x2f, " V");
         KeyNameValToMenuString.put(0x30, " B");
         KeyNameValToMenuString.put(0x31, " N");
         KeyNameValToMenuString.put(0x32, " M");
         KeyNameValToMenuString.put(0x33, ",");
         KeyNameValToMenuString.put(0x34, ".");
         KeyNameValToMenuString.put(0x35, "/");
         KeyNameValToMenuString.put(0x36, "Right Shift \u00a9");
         KeyNameValToMenuString.put(0x148, "Arrow Up \u00a9");
         KeyNameValToMenuString.put(0x4f, "NumPad 1");
         KeyNameValToMenuString.put(0x50, "NumPad 2");
         KeyNameValToMenuString.put(0x51, "NumPad 3");
         KeyNameValToMenuString.put(0x11c, "NumPad Enter");

// bottom row
         KeyNameValToMenuString.put(0x1d, "Left Control \u00a9");
         KeyNameValToMenuString.put(0x15b, "Left Windows \u00a9");
         KeyNameValToMenuString.put(0x38, "Left Alt \u00a9");
         KeyNameValToMenuString.put(0x39, "Spacebar \u00a9");
         KeyNameValToMenuString.put(0x138, "Right Alt \u00a9");
         KeyNameValToMenuString.put(0x15c, "Right Windows \u00a9");
         KeyNameValToMenuString.put(0x15d, "Context Menu \u00a9");
         KeyNameValToMenuString.put(0x11d, "Right Control \u00a9");
         KeyNameValToMenuString.put(0x14b, "Arrow Left \u00a9");
         KeyNameValToMenuString.put(0x150, "Arrow Down \u00a9");
         KeyNameValToMenuString.put(0x14d, "Arrow Right \u00a9");
         KeyNameValToMenuString.put(0x52, "NumPad 0");
         KeyNameValToMenuString.put(0x53, "NumPad .");

        // G keys
         KeyNameValToMenuString.put(fakeG_1, "G1");
         KeyNameValToMenuString.put(fakeG_2, "G2");
         KeyNameValToMenuString.put(fakeG_3, "G3");
         KeyNameValToMenuString.put(fakeG_4, "G4");
         KeyNameValToMenuString.put(fakeG_5, "G5");
         KeyNameValToMenuString.put(fakeG_6, "G6");
         KeyNameValToMenuString.put(fakeG_7, "G7");
         KeyNameValToMenuString.put(fakeG_8, "G8");
         KeyNameValToMenuString.put(fakeG_9, "G9");
         KeyNameValToMenuString.put(fakeG_LOGO, "G Logo");
         KeyNameValToMenuString.put(fakeG_BADGE, "G910 Badge");
    }

}
