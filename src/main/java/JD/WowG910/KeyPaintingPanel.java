/*
 * Draws translucent color overlays for each key of a fixed 788x290 keyboard layout and sends the
 * same colors to per-key RGB lighting through LogiLED. The constructor builds a table of
 * NamedRects, each pairing a screen rectangle with a key value, and from it a sorted list of the
 * values in use. mouseTracking stores the current paintColor in keysToColors for the key under the
 * pointer and repaints that rectangle. paintComponent then reads keysToColors, the dimmed-key list
 * and settings from theUI to choose each key's color, fills its rectangle and, only while theUI is
 * set, sets the device light. The dimmed-key list is replaced by setDimmedKeys and emptied by
 * resetDimmedKeys, so painting reflects whatever list the caller last handed over.
 */
package JD.WowG910;

import com.logitech.gaming.LogiLED;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class KeyPaintingPanel extends JPanel {

    /**
     * One entry per drawn key, mostly row by row from left to right, with the extra rectangles
     * from index 103 on; the array order decides which rectangle wins when mouseTracking hits
     * overlapping ones, and its length sizes inUseKeyValues.
     */
    NamedRect[] keyPaintRects;
    /**
     * Size reported by getPreferredSize; every rectangle below is placed in these pixel
     * coordinates.
     */
    final int canvasWidth = 788;
    final int canvasHeight = 290;
    /**
     * Top y coordinate of each of the six key rows; yrowh is the usual key height and xwidth the
     * usual key width, so a standard key is 22 by 23 pixels.
     */
    final int yrow1 = 40;
    final int yrow2 = 82;
    final int yrow3 = 114;
    final int yrow4 = 147;
    final int yrow5 = 180;
    final int yrow6 = 214;
    final int yrowh = 23;
    final int xwidth = 22;

    /**
     * Index into keyColorSet that mouseTracking stores for the key under the pointer; nothing in
     * this class assigns it.
     */
    int paintColor;

    //create Colors for easy access
    Color[] keyColorSet;

    /**
     * Per-key color choice, indexed by a rectangle's theName and holding an index into
     * keyColorSet; Java zero-fills it, so keys never painted start at color index 0.
     */
    int[] keysToColors;

    /**
     * Settings source for paintComponent; while it is null every key is drawn cyan and no lighting
     * calls are made.
     */
    WoWG910UI theUI;

    //Dimmed (spell key) storage
    private MutableListOfKeys paintDimmedKeys;

    /**
     * Sorted key values of the layout; being static, it is rebuilt and shared each time any panel
     * is constructed.
     */
    public static int inUseKeyValues[];

    /**
     * Alpha shared by all fills; the red, green and blue parts come from the chosen key color.
     */
    final int colorTransparency = 0x99;
    
    /**
     * Builds the layout, then the derived value list and the color tables; keyColorSet's 14 slots
     * stay null until filled from outside, and paintComponent reads them only while theUI is set.
     */
    public KeyPaintingPanel() {
        super();
        // Every one of the 115 slots is assigned below; the loops in this class use each entry
        // without a null check.
        keyPaintRects = new NamedRect[115];

        keyPaintRects[0] = new NamedRect(new Rectangle(46, yrow1, xwidth, yrowh), 0x01); //Esc
        keyPaintRects[1] = new NamedRect(new Rectangle(100, yrow1, xwidth, yrowh), 0x3B); //F1
        keyPaintRects[2] = new NamedRect(new Rectangle(132, yrow1, xwidth, yrowh), 0x3C); //F2
        keyPaintRects[3] = new NamedRect(new Rectangle(166, yrow1, xwidth, yrowh), 0x3D); //F3
        keyPaintRects[4] = new NamedRect(new Rectangle(199, yrow1, xwidth, yrowh), 0x3E); //F4
        keyPaintRects[5] = new NamedRect(new Rectangle(255, yrow1, xwidth, yrowh), 0x3F); //F5
        keyPaintRects[6] = new NamedRect(new Rectangle(288, yrow1, xwidth, yrowh), 0x40); //F6
        keyPaintRects[7] = new NamedRect(new Rectangle(322, yrow1, xwidth, yrowh), 0x41); //F7
        keyPaintRects[8] = new NamedRect(new Rectangle(355, yrow1, xwidth, yrowh), 0x42); //F8
        keyPaintRects[9] = new NamedRect(new Rectangle(410, yrow1, xwidth, yrowh), 0x43); //F9
        keyPaintRects[10] = new NamedRect(new Rectangle(443, yrow1, xwidth, yrowh), 0x44); //F10
        keyPaintRects[11] = new NamedRect(new Rectangle(476, yrow1, xwidth, yrowh), 0x57);
        keyPaintRects[12] = new NamedRect(new Rectangle(509, yrow1, xwidth, yrowh), 0x58);
        keyPaintRects[13] = new NamedRect(new Rectangle(554, yrow1, xwidth, yrowh), 0x137); //PrtSc
        keyPaintRects[14] = new NamedRect(new Rectangle(587, yrow1, xwidth, yrowh), 0x46); //ScrLk 
        keyPaintRects[15] = new NamedRect(new Rectangle(620, yrow1, xwidth, yrowh), 0x145); //Pause

        keyPaintRects[16] = new NamedRect(new Rectangle(46, yrow2, xwidth, yrowh), 0x29); //~ ` 
        keyPaintRects[17] = new NamedRect(new Rectangle(78, yrow2, xwidth, yrowh), 0x02);
        keyPaintRects[18] = new NamedRect(new Rectangle(112, yrow2, xwidth, yrowh), 0x03);
        keyPaintRects[19] = new NamedRect(new Rectangle(144, yrow2, xwidth, yrowh), 0x04);
        keyPaintRects[20] = new NamedRect(new Rectangle(177, yrow2, xwidth, yrowh), 0x05);
        keyPaintRects[21] = new NamedRect(new Rectangle(210, yrow2, xwidth, yrowh), 0x06);
        keyPaintRects[22] = new NamedRect(new Rectangle(243, yrow2, xwidth, yrowh), 0x07);
        keyPaintRects[23] = new NamedRect(new Rectangle(277, yrow2, xwidth, yrowh), 0x08);
        keyPaintRects[24] = new NamedRect(new Rectangle(310, yrow2, xwidth, yrowh), 0x09);
        keyPaintRects[25] = new NamedRect(new Rectangle(344, yrow2, xwidth, yrowh), 0x0A);
        keyPaintRects[26] = new NamedRect(new Rectangle(376, yrow2, xwidth, yrowh), 0x0B);
        keyPaintRects[27] = new NamedRect(new Rectangle(410, yrow2, xwidth, yrowh), 0x0C);
        keyPaintRects[28] = new NamedRect(new Rectangle(443, yrow2, xwidth, yrowh), 0x0D);
        // Backspace spans two key widths plus the gap between them: 2 * 22 + 11 = 55 pixels.
        keyPaintRects[29] = new NamedRect(new Rectangle(476, yrow2, 2 * xwidth + 11, yrowh), 0x0E); //Bkspc
        keyPaintRects[30] = new NamedRect(new Rectangle(552, yrow2, xwidth, yrowh), 0x152); //Ins
        keyPaintRects[31] = new NamedRect(new Rectangle(586, yrow2, xwidth, yrowh), 0x147); //Home
        keyPaintRects[32] = new NamedRect(new Rectangle(619, yrow2, xwidth, yrowh), 0x149); //PgUp
        keyPaintRects[33] = new NamedRect(new Rectangle(664, yrow2, xwidth, yrowh), 0x45); //NmLk
        keyPaintRects[34] = new NamedRect(new Rectangle(697, yrow2, xwidth, yrowh), 0x135); //Num /
        keyPaintRects[35] = new NamedRect(new Rectangle(731, yrow2, xwidth, yrowh), 0x37); //Num *
        keyPaintRects[36] = new NamedRect(new Rectangle(764, yrow2, xwidth, yrowh), 0x4A); //Num -

        keyPaintRects[37] = new NamedRect(new Rectangle(46, yrow3, 42, yrowh), 0x0F); //Tab
        keyPaintRects[38] = new NamedRect(new Rectangle(95, yrow3, xwidth, yrowh), 0x10);
        keyPaintRects[39] = new NamedRect(new Rectangle(128, yrow3, xwidth, yrowh), 0x11);
        keyPaintRects[40] = new NamedRect(new Rectangle(162, yrow3, xwidth, yrowh), 0x12);
        keyPaintRects[41] = new NamedRect(new Rectangle(193, yrow3, xwidth, yrowh), 0x13);
        keyPaintRects[42] = new NamedRect(new Rectangle(226, yrow3, xwidth, yrowh), 0x14);
        keyPaintRects[43] = new NamedRect(new Rectangle(259, yrow3, xwidth, yrowh), 0x15);
        keyPaintRects[44] = new NamedRect(new Rectangle(292, yrow3, xwidth, yrowh), 0x16);
        keyPaintRects[45] = new NamedRect(new Rectangle(326, yrow3, xwidth, yrowh), 0x17);
        keyPaintRects[46] = new NamedRect(new Rectangle(357, yrow3, xwidth, yrowh), 0x18);
        keyPaintRects[47] = new NamedRect(new Rectangle(392, yrow3, xwidth, yrowh), 0x19);
        keyPaintRects[48] = new NamedRect(new Rectangle(426, yrow3, xwidth, yrowh), 0x1A);
        keyPaintRects[49] = new NamedRect(new Rectangle(458, yrow3, xwidth, yrowh), 0x1B);
        keyPaintRects[50] = new NamedRect(new Rectangle(493, yrow3, 38, yrowh), 0x2B);
        keyPaintRects[51] = new NamedRect(new Rectangle(552, yrow3, xwidth, yrowh), 0x153); //Del
        keyPaintRects[52] = new NamedRect(new Rectangle(586, yrow3, xwidth, yrowh), 0x14F); //End
        keyPaintRects[53] = new NamedRect(new Rectangle(619, yrow3, xwidth, yrowh), 0x151); //PgDn
        keyPaintRects[54] = new NamedRect(new Rectangle(664, yrow3, xwidth, yrowh), 0x47); //Home
        keyPaintRects[55] = new NamedRect(new Rectangle(697, yrow3, xwidth, yrowh), 0x48); //8
        keyPaintRects[56] = new NamedRect(new Rectangle(731, yrow3, xwidth, yrowh), 0x49);

        keyPaintRects[57] = new NamedRect(new Rectangle(46, yrow4, 42, yrowh), 0x3A); //Caps Lock
        keyPaintRects[58] = new NamedRect(new Rectangle(103, yrow4, xwidth, yrowh), 0x1E);
        keyPaintRects[59] = new NamedRect(new Rectangle(135, yrow4, xwidth, yrowh), 0x1F);
        keyPaintRects[60] = new NamedRect(new Rectangle(168, yrow4, xwidth, yrowh), 0x20);
        keyPaintRects[61] = new NamedRect(new Rectangle(203, yrow4, xwidth, yrowh), 0x21);
        keyPaintRects[62] = new NamedRect(new Rectangle(235, yrow4, xwidth, yrowh), 0x22);
        keyPaintRects[63] = new NamedRect(new Rectangle(269, yrow4, xwidth, yrowh), 0x23);
        keyPaintRects[64] = new NamedRect(new Rectangle(300, yrow4, xwidth, yrowh), 0x24);
        keyPaintRects[65] = new NamedRect(new Rectangle(333, yrow4, xwidth, yrowh), 0x25);
        keyPaintRects[66] = new NamedRect(new Rectangle(367, yrow4, xwidth, yrowh), 0x26);
        keyPaintRects[67] = new NamedRect(new Rectangle(398, yrow4, xwidth, yrowh), 0x27);
        keyPaintRects[68] = new NamedRect(new Rectangle(433, yrow4, xwidth, yrowh), 0x28);
        keyPaintRects[69] = new NamedRect(new Rectangle(467, yrow4, 64, yrowh), 0x1C); //Enter

        keyPaintRects[70] = new NamedRect(new Rectangle(664, yrow4, xwidth, yrowh), 0x4B); //4       
        keyPaintRects[71] = new NamedRect(new Rectangle(697, yrow4, xwidth, yrowh), 0x4C); //5        
        keyPaintRects[72] = new NamedRect(new Rectangle(731, yrow4, xwidth, yrowh), 0x4D); //6   
        // Num + is placed out of row order: it starts on the third row and is 57 pixels tall,
        // reaching from y 114 to 171, so it also covers the fourth row's rightmost column.
        keyPaintRects[73] = new NamedRect(new Rectangle(764, yrow3, xwidth, 57), 0x4E); //Num +

        keyPaintRects[74] = new NamedRect(new Rectangle(46, yrow5, 63, yrowh), 0x2A); //Left Shift
        keyPaintRects[75] = new NamedRect(new Rectangle(119, yrow5, xwidth, yrowh), 0x2C);
        keyPaintRects[76] = new NamedRect(new Rectangle(153, yrow5, xwidth, yrowh), 0x2D);
        keyPaintRects[77] = new NamedRect(new Rectangle(185, yrow5, xwidth, yrowh), 0x2E);
        keyPaintRects[78] = new NamedRect(new Rectangle(219, yrow5, xwidth, yrowh), 0x2F);
        keyPaintRects[79] = new NamedRect(new Rectangle(251, yrow5, xwidth, yrowh), 0x30);
        keyPaintRects[80] = new NamedRect(new Rectangle(284, yrow5, xwidth, yrowh), 0x31);
        keyPaintRects[81] = new NamedRect(new Rectangle(317, yrow5, xwidth, yrowh), 0x32);
        keyPaintRects[82] = new NamedRect(new Rectangle(349, yrow5, xwidth, yrowh), 0x33);
        keyPaintRects[83] = new NamedRect(new Rectangle(383, yrow5, xwidth, yrowh), 0x34);
        keyPaintRects[84] = new NamedRect(new Rectangle(416, yrow5, xwidth, yrowh), 0x35);
        keyPaintRects[85] = new NamedRect(new Rectangle(450, yrow5, 81, yrowh), 0x36); //Right Shift
        keyPaintRects[86] = new NamedRect(new Rectangle(585, yrow5, xwidth, 25), 0x148); //Up

        keyPaintRects[87] = new NamedRect(new Rectangle(664, yrow5, xwidth, yrowh), 0x4F); //1
        keyPaintRects[88] = new NamedRect(new Rectangle(697, yrow5, xwidth, yrowh), 0x50); //2        
        keyPaintRects[89] = new NamedRect(new Rectangle(731, yrow5, xwidth, yrowh), 0x51); //3    

        keyPaintRects[90] = new NamedRect(new Rectangle(46, yrow6, 38, yrowh), 0x1D); //Left Ctrl
        keyPaintRects[91] = new NamedRect(new Rectangle(96, yrow6, 29, yrowh), 0x15B); //WIN                
        keyPaintRects[92] = new NamedRect(new Rectangle(137, yrow6, 30, yrowh), 0x38); //Left ALT    
        keyPaintRects[93] = new NamedRect(new Rectangle(254, yrow6, 26, yrowh), 0x39); //Spacebar    
        keyPaintRects[94] = new NamedRect(new Rectangle(369, yrow6, 30, yrowh), 0x138); //Right ALT
        keyPaintRects[95] = new NamedRect(new Rectangle(410, yrow6, 30, yrowh), 0x15C); //Right WIN
        keyPaintRects[96] = new NamedRect(new Rectangle(451, yrow6, 30, yrowh), 0x15D); //Menu key
        keyPaintRects[97] = new NamedRect(new Rectangle(491, yrow6, 39, yrowh), 0x11D); //Right ctrl   
        keyPaintRects[98] = new NamedRect(new Rectangle(553, yrow6, xwidth, 25), 0x14B); //Left
        keyPaintRects[99] = new NamedRect(new Rectangle(585, yrow6, xwidth, 25), 0x150); //Down
        keyPaintRects[100] = new NamedRect(new Rectangle(618, yrow6, xwidth, 25), 0x14D); //Right
        keyPaintRects[101] = new NamedRect(new Rectangle(664, yrow6, 55, yrowh), 0x52); //0       
        keyPaintRects[102] = new NamedRect(new Rectangle(731, yrow6, xwidth, yrowh), 0x53); //Del


        // Num Enter likewise spans two rows, from y 180 to 237.
        keyPaintRects[103] = new NamedRect(new Rectangle(764, yrow5, xwidth, 57), 0x11C); //Num Enter

        // From here the key values are Constants.fakeG_* entries instead of codes like those
        // above; decodeExpandedLogiKeys turns them into the key names passed to LogiLED.
        keyPaintRects[104] = new NamedRect(new Rectangle(4, 38, 29, 31), Constants.fakeG_LOGO); //G logo
        keyPaintRects[105] = new NamedRect(new Rectangle(148, 279, 60, 10), Constants.fakeG_BADGE); //G badge

        // G1 to G5 run down a column at x 2 beside rows two to six, and G6 to G9 run along the top
        // at y 6, at the same x positions as F1 to F4.
        keyPaintRects[106] = new NamedRect(new Rectangle(2, yrow2, xwidth, yrowh), Constants.fakeG_1); //G1
        keyPaintRects[107] = new NamedRect(new Rectangle(2, yrow3, xwidth, yrowh), Constants.fakeG_2); //G2
        keyPaintRects[108] = new NamedRect(new Rectangle(2, yrow4, xwidth, yrowh), Constants.fakeG_3); //G3
        keyPaintRects[109] = new NamedRect(new Rectangle(2, yrow5, xwidth, yrowh), Constants.fakeG_4); //G4
        keyPaintRects[110] = new NamedRect(new Rectangle(2, yrow6, xwidth, yrowh), Constants.fakeG_5); //G5
        keyPaintRects[111] = new NamedRect(new Rectangle(100, 6, xwidth, yrowh), Constants.fakeG_6); //G6
        keyPaintRects[112] = new NamedRect(new Rectangle(132, 6, xwidth, yrowh), Constants.fakeG_7); //G7
        keyPaintRects[113] = new NamedRect(new Rectangle(166, 6, xwidth, yrowh), Constants.fakeG_8); //G8
        keyPaintRects[114] = new NamedRect(new Rectangle(199, 6, xwidth, yrowh), Constants.fakeG_9); //G9

        //initializing persistent spellcooldown data structure
        paintDimmedKeys = new MutableListOfKeys();

        //Instantiating the array for inUseKeyValues
        inUseKeyValues = new int[keyPaintRects.length];
        // Walks candidate values 0x01 to 0x210 and, for each, every rectangle, so inUseKeyValues
        // fills from index 0 in ascending key order; a rectangle whose value lies outside that
        // range is left out and its slot at the end stays 0. For example Esc (0x01) lands in slot
        // 0 and 0x02 in slot 1.
        int index = 0;
        for (int i = 0x01; i < 0x211; i++) {
            for (NamedRect aRect : keyPaintRects) {
                if (aRect.theName == i) {
                    inUseKeyValues[index++] = i;
                }
            }
        }

        //creating the number of colors we wish to use
        keyColorSet = new Color[14];

        // Sized 0x210, so both paintComponent and mouseTracking rely on every rectangle's theName
        // being below 0x210 when they index it.
        keysToColors = new int[0x210];
    }

    @Override
    public Dimension getPreferredSize() {
        // Fixed size, so layout managers give the panel exactly the space the rectangles were
        // placed in.
        return new Dimension(canvasWidth, canvasHeight);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Once setOpaque(false) below has run, later calls here no longer fill the background, so
        // content behind the panel shows through the translucent fills.
        super.paintComponent(g);

        setOpaque(false);

        // Works on a copy of the Graphics so color changes do not carry over to other painting;
        // the copy is released at the end.
        Graphics2D g2d = (Graphics2D) g.create();

        //loop to paint the corresponding rects to their color values.
        for (int i = 0; i < keyPaintRects.length; i++) {
            int keyValue = keyPaintRects[i].theName;

            // Default kept when theUI is null.
            Color theColor = Color.CYAN;
            if (theUI != null) {
                // Priority: a key in the dimmed list wins while useSpellCooldowns[0] is on, then
                // single-color mode gives every key the colorA entry, and only otherwise is the
                // per-key choice from keysToColors used.
                if (theUI.useSpellCooldowns[0] && paintDimmedKeys.contains(keyValue)) {
                    theColor = keyColorSet[Constants.coolingKeyColorIndex];
                } else {
                    if (theUI.useSingleColorMode) {
                        theColor = keyColorSet[Constants.colorAIndex];
                    } else {
                        // Example: after mouseTracking stored a paintColor of 3 for Esc,
                        // keysToColors[0x01] is 3 and Esc is drawn with keyColorSet[3].
                        theColor = keyColorSet[keysToColors[keyPaintRects[i].theName]];
                    }
                }
        
                // Set Logitech key color (target: per-key RGB devices), scaled from 0-255 to 0-100 percent
                LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_PERKEY_RGB);
                // _8bit2percent is 100/255, mapping 0-255 channels to LogiLED's 0-100 range; the
                // cast truncates, e.g. 128 becomes 50.
                LogiLED.LogiLedSetLightingForKeyWithKeyName(decodeExpandedLogiKeys(keyPaintRects[i].theName), (int)(theColor.getRed()*Constants._8bit2percent), (int)(theColor.getGreen()*Constants._8bit2percent), (int)(theColor.getBlue()*Constants._8bit2percent));
                if (keyValue == 0x28) LogiLED.LogiLedSetLightingForKeyWithHidCode(50, (int)(theColor.getRed()*Constants._8bit2percent), (int)(theColor.getGreen()*Constants._8bit2percent), (int)(theColor.getBlue()*Constants._8bit2percent)); //mirror ' onto HID key 50
                if (keyValue == 0x2C) LogiLED.LogiLedSetLightingForKeyWithHidCode(100, (int)(theColor.getRed()*Constants._8bit2percent), (int)(theColor.getGreen()*Constants._8bit2percent), (int)(theColor.getBlue()*Constants._8bit2percent)); //mirror Z onto HID key 100
            }
            g2d.setColor(new Color(theColor.getRed(), theColor.getGreen(), theColor.getBlue(), colorTransparency)); //an alpha value of 0x99 (153) works to blend
            // The on-screen fill happens for every key, with or without theUI, in the same color
            // the device was given.
            g2d.fillRect(keyPaintRects[i].x, keyPaintRects[i].y, keyPaintRects[i].width, keyPaintRects[i].height);
        }

        g2d.dispose();
    }

    /**
     * Gives the first rectangle, in array order, that contains (x, y) the current paintColor and
     * repaints only that area; returns false and changes nothing when the point hits no key.
     * Rectangle.contains includes the left and top edges but not the right and bottom, so for Esc
     * at x 46 and width 22, x 46 to 67 hit and 68 does not.
     */
    public boolean mouseTracking(int x, int y) {
        boolean wasContained = false;

        //check the mouse position against each rectangle on the canvas
        for (NamedRect keyPaintRect : keyPaintRects) {
            if (keyPaintRect.contains(x, y)) {
                keysToColors[keyPaintRect.theName] = paintColor;
                repaint(keyPaintRect);                
                wasContained = true;
                // Stops at the first hit, so where rectangles overlap only one of them changes.
                break;
            }
        }

        return wasContained;
    }    
 
    /**
     * Maps the fakeG_* placeholders used in the layout to the key names passed to LogiLED; every
     * other value passes through unchanged.
     */
    private int decodeExpandedLogiKeys(int keyValue) {
        switch (keyValue) {
                case Constants.fakeG_1: return 0xFFF1; //G1
                case Constants.fakeG_2: return 0xFFF2; //G2
                case Constants.fakeG_3: return 0xFFF3; //G3
                case Constants.fakeG_4: return 0xFFF4; //G4
                case Constants.fakeG_5: return 0xFFF5; //G5
                case Constants.fakeG_6: return 0xFFF6; //G6
                case Constants.fakeG_7: return 0xFFF7; //G7
                case Constants.fakeG_8: return 0xFFF8; //G8
                case Constants.fakeG_9: return 0xFFF9; //G9
                case Constants.fakeG_LOGO: return 0xFFFF1; //G logo
                case Constants.fakeG_BADGE: return 0xFFFF2; //G badge
                default: return keyValue; // Not expanded keys return the key value
        }
    }
            

    /**
     * Keeps the caller's list object itself, not a copy, so changes the caller makes later show up
     * on the next paint.
     */
    public void setDimmedKeys(MutableListOfKeys someKeys) {
        paintDimmedKeys = someKeys;
    }

    /**
     * Empties whichever list is current, which after setDimmedKeys is the caller's own list.
     */
    public void resetDimmedKeys() {
        paintDimmedKeys.reset();
    }
    
}//end KeyPaintingPanel
