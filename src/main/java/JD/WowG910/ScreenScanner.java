package JD.WowG910;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class ScreenScanner implements Runnable {

    public float scanWidth;
    public int scanOffset;
    public Rectangle myScanRect;
    public Point multiScreenHome;

    private int[] pixelOffsets = new int[Constants.numberScanBins];
    private int[] scanData = new int[Constants.numberScanBins];
    private Color[] pixelData = new Color[Constants.numberScanBins];
    /**
     * Bit weights per bin. Bins 2 to 8 form a 7-bit code, and the marker and phase boxes weigh 0.
     */
    private int[] scanDataFactor = {0, 0, 64, 32, 16, 8, 4, 2, 1, 0, 0};
    private byte charSuspected = 0;
    private int supressCooldownBlinkCounter;
    public String messageQueue = "";
    private WoWG910UI theUI;
    public Robot scanRobot;
    private Preferences appPrefs;


    /**
     *
     * @param aUI The main WoWG910 UI which is used to display messages on the UI
     */
    public ScreenScanner(WoWG910UI aUI) {

         theUI = aUI;
         // Settings live in the user preferences node named after this class.
         appPrefs = Preferences.userRoot().node(this.getClass().getName());

        // load the screen scanning settings
        if (getScreenScanParams()) {
            theUI.updateText("Calibration settings not found!\n"
                           + "Please install the G910xmit AddOn into your WoW Interface\\AddOns folder and then calibrate WoW G910 to your screen. Click Help for details.\n");
        }
    }

    /**
     * Scan loop: reads the screen and feeds the message queue, or beeps while calibrating.
     */
    @Override
    public void run() {

        String screenName;
        GraphicsDevice theScreen;
        long now;
        long timeForScan;
        long timeForMessage;
        long timeForBeep;

        // Offsets are rebuilt from scanWidth before the first scan, because pixelsLinedUp
        // overwrites this array while calibrating.
        fixPixelOffsets();

        screenName = appPrefs.get(Constants.multipleDisplayChoiceKey, "none");
        theScreen = PickScreenDialog.getGraphicsDeviceNamed(screenName);
        changeRobot(theScreen);

        // initialize our times
        timeForScan = System.currentTimeMillis() + Constants.screenScannerIntervalTime; // start first scan in .05 seconds
        timeForMessage = System.currentTimeMillis() + Constants.messageHandlerIntervalTime; // start UI update in .10 seconds
        timeForBeep = System.currentTimeMillis() + Constants.calibratePingSleepTime; // we'll beep every two seconds during calibration

        // The loop wakes every 20 ms, and each deadline is reset from the moment it fires. Scans
        // are therefore at least 50 ms apart and queue checks at least 100 ms apart, often up to
        // 20 ms more.
        while (true) {

            now = System.currentTimeMillis();

            // Without a Robot the loop ends for good and is never retried.
            if (scanRobot == null) {
                theUI.updateText("Error! The Robot is dead.");
                break;
            } else {

                // In calibration mode nothing is scanned or dequeued, and only the two-second beep
                // runs.
                if (theUI.inCalibrationMode) {

                    if (now > timeForBeep) {
                        theUI.playSound(Constants.calibrateRepeatSound);

                        // beep once every two seconds
                        timeForBeep = now + Constants.calibratePingSleepTime;
                    }
                } else {
                    if (now > timeForScan) {
                        recordColors();
                        timeForScan = now + Constants.screenScannerIntervalTime;
                    }
                    if (now > timeForMessage) {
                        handleMessageQueue();
                        timeForMessage = now + Constants.messageHandlerIntervalTime;
                    }
                }
            }

            try {
                // An interrupt is logged and the loop carries on. Catching the exception clears
                // the interrupt flag.
                Thread.sleep(Constants.screenScannerSurrenderTime);
            } catch (InterruptedException ex) {
                Logger.getLogger(ScreenScanner.class.getName()).log(Level.SEVERE, "Screen scanner sleep loop interrupted.", ex);
            }
        }
    }

    /**
     * Builds the Robot for the chosen screen and rebuilds the one-pixel-high strip at scanOffset.
     * On failure scanRobot is null and run() stops.
     */
    public void changeRobot(GraphicsDevice theScreen) {

        theUI.updateTextDB("Creating Robot on screen " + theScreen.getIDstring());
        try {
            scanRobot = new Robot(theScreen);
        } catch (AWTException ex) {
            theUI.updateText("Error! Could not initialize scanning tool. AWT:" + ex.getMessage());
            scanRobot = null;
        } catch (SecurityException ex) {
            theUI.updateText("Error! Could not initialize scanning tool. Security:" + ex.getMessage());
            scanRobot = null;
        }

        // The choice is saved even when the Robot could not be created.
        appPrefs.put(Constants.multipleDisplayChoiceKey, theScreen.getIDstring());
        myScanRect = new Rectangle(scanOffset, 0, (int) scanWidth, 1);
        multiScreenHome = PickScreenDialog.getTopLeftForGraphicsDevice(theScreen);
        // Captures use virtual-desktop coordinates, so the strip is shifted to this screen's
        // top-left.
        myScanRect.translate(multiScreenHome.x, multiScreenHome.y);
    }

    private void recordColors() {
        
        byte charOnPixelsCode = 0;
        BufferedImage myCapturedImage;
        int[] pixels;
        int isaBit;
        int aPixel;
        int totalRed = 0;
        int totalGreen = 0;
        int totalBlue = 0;

        myCapturedImage = scanRobot.createScreenCapture(myScanRect);

        // Robot captures are int-packed RGB, so each element holds 0xRRGGBB.
        pixels = ((DataBufferInt) myCapturedImage.getRaster().getDataBuffer()).getData();

        // A box counts as lit if any channel exceeds 14. Only bins 2 to 8 add to the code, so a
        // frame lighting bins 0, 2, 8 and 9 gives 64 + 1 = 65, which becomes "A" below.
        for (int bin = 0; bin < Constants.numberScanBins; bin++) {
            isaBit = 0;
            aPixel = pixels[pixelOffsets[bin]];
            scanData[bin] = 0;
            
            // Channels are tallied only over data bins, so the marker and phase boxes never affect
            // the prefix chosen below.
            if (((aPixel >> 16) & 0xff) > Constants.colorThreshold1) {
                isaBit = 1;
                if (scanDataFactor[bin] > 0) {
                    totalRed++;
                }
            } 
            if (((aPixel >> 8) & 0xff) > Constants.colorThreshold1) {
                isaBit = 1;
                if (scanDataFactor[bin] > 0) {
                    totalGreen++;
                }
            } 
            if ((aPixel & 0xff) > Constants.colorThreshold1) {
                isaBit = 1;
                if (scanDataFactor[bin] > 0) {
                    totalBlue++;
                }
            } 
            if (isaBit == 1) {
                scanData[bin] = 1;
                charOnPixelsCode += scanDataFactor[bin];
            }
        }
        
        
        // the marker boxes 0 and 9 must be lit before the data bits are trusted;
        // boxes 1 and 10 tell a first sighting apart from a confirming one

        if ((scanData[0] == 1) && (scanData[9] == 1)) {

            // Boxes 1 and 10 both dark mark a first sighting, and box 1 lit marks a confirming
            // one. A code is reported only when a confirming frame matches the first sighting.
            if ((scanData[1] == 0) && (scanData[10] == 0)) {
                
                // first sighting - make a note of it but don't report it just yet
                
                charSuspected = charOnPixelsCode;
                
            } else if ((scanData[1] == 1) && (scanData[9] == 1)) {
                
                // confirming sighting - only report it if it matches the noted character
                
                if (charSuspected == charOnPixelsCode)
                {
                    // The code is at most 64 + 32 + ... + 1 = 127, so it fits the byte and maps to
                    // one US-ASCII character.
                    String theLetter = new String(new byte[] {charSuspected}, StandardCharsets.US_ASCII);
                    
                    // The prefix tells processCooldownMessage which bar and keys the bitmap
                    // belongs to. Example: red in 3 data boxes and no green or blue gives 3 > 0,
                    // so "`" plus the letter is queued. With no dominant color, the letter goes
                    // alone.
                    if (totalRed > (totalGreen + totalBlue)) {
                        putMessageIntoQueue("`" + theLetter);
                    } else if (totalBlue > (totalRed + totalGreen)) {
                        putMessageIntoQueue("[" + theLetter);
                    } else if (totalGreen > (totalRed + totalBlue)) {
                        putMessageIntoQueue("]" + theLetter);
                    } else if ((totalRed == totalBlue) && (totalRed > totalGreen)) {
                        putMessageIntoQueue("{" + theLetter);
                    } else if ((totalBlue == totalGreen) && (totalBlue > totalRed)) {
                        putMessageIntoQueue("}" + theLetter);
                    } else {
                        putMessageIntoQueue(theLetter);
                    }
                }
                // Cleared after every confirming frame, match or not, so the next character needs
                // a fresh first sighting.
                charSuspected = 0;
            }
        }
    }

    
    /**
     * Take the message and put it in the input queue.
     */
    void putMessageIntoQueue(String theMsg) {
        
        // D, E, O, U, V and e fall through to the trigger cases and are prepended as well. Each
        // prepend lands ahead of earlier ones, so the newest goes first. theMsg must not be empty.
        switch (theMsg.charAt(0)) {

            case 'D':
            case 'E':  // ending combat (when dead)
            case 'O':  // starting combat (when dead)
            case 'U':  // end of blink
            case 'V':  // start of blink
            case 'e':  // end combat animation abreviated
                
            // all of the mouse button triggers get pushed to the beginning of the input queue
            case '`':
            case '[':
            case ']':
            case '{':
            case '}':
                messageQueue = theMsg + messageQueue;  // put this one first in line
                break;

            // R throws away everything still queued.
            case 'R':  // death animation - flush the message queue for this requirement
                messageQueue = theMsg;
                break;

            default: // everything else gets placed on the end of the queue
                messageQueue = messageQueue + theMsg;
                break;
        }
    }

    
    /**
     * Run the queue -- with special handling for blinking animations
     */
    
    private void handleMessageQueue() {
        
        int locationOfANum;
        int locationOfU;
        int locationOfV;
        char the1stChar;
        
        if (messageQueue.length() > 0) {
            
            // wait until the UI has consumed the current message
            
            if (theUI.currentMessage.length() == 0) {

                // The largest index of any trigger prefix, or -1 when none is queued.
                locationOfANum = Math.max(messageQueue.indexOf('`'),
                        Math.max(messageQueue.indexOf('['),
                        Math.max(messageQueue.indexOf(']'),
                        Math.max(messageQueue.indexOf('{'), messageQueue.indexOf('}')))));
                
                locationOfU = messageQueue.indexOf('U');
                locationOfV = messageQueue.indexOf('V');

                // U/V take priority - so try to handle them first

                if (locationOfU > -1) {
                    
                    // U is taken only when no trigger is queued or it sits before the last one. V
                    // below follows the same rule and waits for the next tick when U was taken.
                    if ((locationOfANum < 0) || (locationOfU < locationOfANum)) {
                        theUI.currentMessage = "U";
                        messageQueue = messageQueue.replaceFirst("U", "");
                    }
                }

                if ((locationOfV > -1) && (theUI.currentMessage.length() == 0)) {
                    if ((locationOfANum < 0) || (locationOfV < locationOfANum)) {
                        theUI.currentMessage = "V";
                        messageQueue = messageQueue.replaceFirst("V", "");
                    }
                }

                // if no U or V was taken then handle the head of the queue

                if (theUI.currentMessage.length() == 0) {

                    // Reached only when neither U nor V was taken, so nothing was removed and the
                    // queue still has a character.
                    the1stChar = messageQueue.charAt(0);
                    
                    switch (the1stChar) {

                        // This leaves currentMessage empty, so the next character is handled on
                        // the next tick.
                        case 'c':  // cooldown
                            // suppress cooldown blinking for the next 5 cooldown messages
                            supressCooldownBlinkCounter = 5;
                            messageQueue = messageQueue.substring(1);
                            break;
                            
                        case 'E':  // ending combat (when dead)
                        case 'O':  // starting combat (when dead)
                        case 'R':  // death animation
                        case 'e':  // end combat animation abreviated
                        case 'w':
                        case 'x':
                        case 'y':
                        case 'z':
                            
                            theUI.currentMessage = messageQueue.substring(0, 1);
                            messageQueue = messageQueue.substring(1);
                            break;

                        case '`':
                        case '[':
                        case ']':
                        case '{':
                        case '}':
                            // don't make the calls until we know all the data has been sent
                            if (messageQueue.length() > 1) {
                                // A trigger is a prefix plus its bitmap character. If only the
                                // prefix has arrived, nothing is taken and the head waits.
                                theUI.currentMessage = messageQueue.substring(0, 2);
                                messageQueue = messageQueue.substring(2);
                            }
                            break;

                        default:
                            
                            // Plain characters are held while a combat or death animation plays,
                            // and everything behind them waits too.
                            if (!theUI.combatAnimationPlaying && !theUI.deadAnimationPlaying) {
                                theUI.currentMessage = messageQueue.substring(0, 1);
                                messageQueue = messageQueue.substring(1);
                            }
                            break;
                    }
                }

            }
        }
    }
    

    void fixPixelOffsets() {
        for (int bin = 0; bin < Constants.numberScanBins; bin++) {
            pixelOffsets[bin] = computePixelOffset(bin, scanWidth, Constants.numberScanBins);
        }
    }

    /**
     * Brighten the key
     * @param theBarSpellKeys map of mouse buttons to keys for this bar
     * @param theInput  the mouse button identifier
     */
    private void brightenTheCooldownLight(Map<String, Integer> theBarSpellKeys, String theInput) {
        
        if (theBarSpellKeys.containsKey(theInput)) {

            int theKey = theBarSpellKeys.get(theInput);

            // Bitmap slots 1 to 9 are updated. Index 0 of useSpellCooldowns is not a slot and is
            // passed as a flag instead.
            for (int i=1;i<10;i++) {
                // A slot set to No Key (0) has no colour in keyToColorMap, so it is not looked up.
                if (theUI.useSpellCooldowns[i] && theKey != Constants.NO_KEY) {
                    // Blinking is allowed only once the suppress counter has reached zero.
                    theUI.keyboardColorBitmap[i] = theUI.theSender.LEDmode_undimKey(theKey,
                        theUI.keyboardColorSet[theUI.keyToColorMap[theKey]],
                        theUI.keyboardColorBitmap[i],
                        (theUI.useSpellCooldowns[0] && !theUI.deadAnimationPlaying && !theUI.shadowAnimationPlaying),
                        (supressCooldownBlinkCounter == 0 ));
                }
            }

            theUI.dimmedKeys.remove(theKey);
        }
    }

    /**
     * Dim the key
     * @param theBarSpellKeys map of mouse buttons to keys for this bar
     * @param theInput  the mouse button identifier
     */
    private void darkenTheCooldownLight(Map<String, Integer> theBarSpellKeys, String theInput) {

        if (theBarSpellKeys.containsKey(theInput)) {

            int theKey = theBarSpellKeys.get(theInput);

            for (int i=1;i<10;i++) {
                if (theUI.useSpellCooldowns[i]) {
                    // Dimmed keys always use color set entry 1, whatever the key's own color.
                    theUI.keyboardColorBitmap[i] = theUI.theSender.LEDmode_dimKey(theKey,
                        theUI.keyboardColorSet[Constants.coolingKeyColorIndex],
                        theUI.keyboardColorBitmap[i],
                        (theUI.useSpellCooldowns[0] && !theUI.deadAnimationPlaying && !theUI.shadowAnimationPlaying));
                }
            }

            theUI.dimmedKeys.add(theKey);
        }
    }

    
    /**
     *
     * @param theByte -- one byte which is supposed to represent the on-off bit-map (or part of it)
     * @param testing -- one bit from the bitmap to test - testing should be one of 64,32,16,8,4,2  for bits 1-6
     * @param theBarSpellKeys map of mouse buttons to keys for this bar
     * @param barPosition the mouse button identifier
     */
    private void testAndUpdate(byte theByte, int testing, Map<String, Integer> theBarSpellKeys, String barPosition) {
        
        // if bit is set AND you haven't already been darkened -- darken
        if (((theByte & testing) > 0) && (!theUI.dimmedKeys.contains(theBarSpellKeys.get(barPosition).intValue()))) {
            // dimmedKeys holds each key's current state, so the keyboard is only updated when a
            // bit changes. barPosition must be in the map, since intValue() runs before the
            // helper's containsKey check.
            darkenTheCooldownLight(theBarSpellKeys, barPosition);
        }
        // if bit is NOT set AND you were darkenened -- undarken
        if (((theByte & testing) == 0) && (theUI.dimmedKeys.contains(theBarSpellKeys.get(barPosition).intValue()))) {
            brightenTheCooldownLight(theBarSpellKeys, barPosition);
        }
    }


    public void processCooldownMessage(String bitmap, String color) {

        // Only the first byte is read, and an empty string throws. Bits 64 to 2 map to six keys,
        // matching data bins 2 to 7, and bit 1 is never tested.
        byte bits = bitmap.getBytes()[0];

        // The prefix picks the map and the keys. "`" and "[" use bar 1, "]" and "{" use bar 6, and
        // anything else uses bar 5. "[" and "{" cover keys "7" to "<", and the others cover "1" to
        // "6".
        switch (color) {

            case "`":
                testAndUpdate(bits, 64, Constants.bar1spellKeysForDimming, "1");
                testAndUpdate(bits, 32, Constants.bar1spellKeysForDimming, "2");
                testAndUpdate(bits, 16, Constants.bar1spellKeysForDimming, "3");
                testAndUpdate(bits, 8, Constants.bar1spellKeysForDimming, "4");
                testAndUpdate(bits, 4, Constants.bar1spellKeysForDimming, "5");
                testAndUpdate(bits, 2, Constants.bar1spellKeysForDimming, "6");
                break;
            case "[":
                testAndUpdate(bits, 64, Constants.bar1spellKeysForDimming, "7");
                testAndUpdate(bits, 32, Constants.bar1spellKeysForDimming, "8");
                testAndUpdate(bits, 16, Constants.bar1spellKeysForDimming, "9");
                testAndUpdate(bits, 8, Constants.bar1spellKeysForDimming, ":");
                testAndUpdate(bits, 4, Constants.bar1spellKeysForDimming, ";");
                testAndUpdate(bits, 2, Constants.bar1spellKeysForDimming, "<");
                break;

            case "]":
                testAndUpdate(bits, 64, Constants.bar6spellKeysForDimming, "1");
                testAndUpdate(bits, 32, Constants.bar6spellKeysForDimming, "2");
                testAndUpdate(bits, 16, Constants.bar6spellKeysForDimming, "3");
                testAndUpdate(bits, 8, Constants.bar6spellKeysForDimming, "4");
                testAndUpdate(bits, 4, Constants.bar6spellKeysForDimming, "5");
                testAndUpdate(bits, 2, Constants.bar6spellKeysForDimming, "6");
                break;
            case "{":
                testAndUpdate(bits, 64, Constants.bar6spellKeysForDimming, "7");
                testAndUpdate(bits, 32, Constants.bar6spellKeysForDimming, "8");
                testAndUpdate(bits, 16, Constants.bar6spellKeysForDimming, "9");
                testAndUpdate(bits, 8, Constants.bar6spellKeysForDimming, ":");
                testAndUpdate(bits, 4, Constants.bar6spellKeysForDimming, ";");
                testAndUpdate(bits, 2, Constants.bar6spellKeysForDimming, "<");
                break;

            default: // }

                testAndUpdate(bits, 64, Constants.bar5spellKeysForDimming, "1");
                testAndUpdate(bits, 32, Constants.bar5spellKeysForDimming, "2");
                testAndUpdate(bits, 16, Constants.bar5spellKeysForDimming, "3");
                testAndUpdate(bits, 8, Constants.bar5spellKeysForDimming, "4");
                testAndUpdate(bits, 4, Constants.bar5spellKeysForDimming, "5");
                testAndUpdate(bits, 2, Constants.bar5spellKeysForDimming, "6");

                break;
        }
        
        // Counts down once per cooldown message, so after a "c" blinking stays off for five of
        // them.
        if (supressCooldownBlinkCounter > 0) {
            supressCooldownBlinkCounter--;
        }
        
    }

    /**
     * Find the scan offset and width from the calibration bar drawn by the AddOn.
     * @return true if calibration finished before the timeout
     */
    public boolean calibrateScreen() {

        float minimumScanWidth;
        float maximumScanWidth;
        Rectangle myTestRect;
        long myElapsed;
        int testingEdge;
        int testingRightEdge;
        int leftBarLeftEdge;
        int leftBarRightEdge;
        float trialWidth;
        float testingRightEdge2;
        boolean returnVal;
        // calibrationTimeoutTime is in seconds, so the whole calibration gets 90 seconds.
        long timeToGiveUp = System.currentTimeMillis() + (Constants.calibrationTimeoutTime * 1000); // bail out (no callibration) if it takes too long

        theUI.updateTextDB("CAL: timeout established at " + new Date(timeToGiveUp));

        myTestRect = new Rectangle(0, 0, 25, 1); // start with a short rectangle

        myTestRect.setLocation(multiScreenHome);

        // wait until the leftmost pixel of the screen shows red
        testingEdge = 0;
        
        // Busy-polls pixel 0 only, with a fresh capture each pass, until it reads pure red or time
        // runs out.
        while ((detectedPixelColor(testingEdge, myTestRect) != 1) && (System.currentTimeMillis() < timeToGiveUp)) {
        }

        if (System.currentTimeMillis() > timeToGiveUp) {
            theUI.updateTextDB("CAL: TIMED OUT!");
        }

        theUI.updateTextDB("CAL: dropped out of first loop with left edge equal to " + testingEdge);

        // now that we found the left edge of the bar - find its right edge
        
        leftBarLeftEdge = testingEdge;
        testingRightEdge = 20;
        
        do {
            // Steps through pixels 1 to 19, wrapping to 0, until one reads black or time runs out.
            testingEdge = (testingEdge + 1) % testingRightEdge;
        } while ((detectedPixelColor(testingEdge, myTestRect) != 0) && (System.currentTimeMillis() < timeToGiveUp));
        
        if (System.currentTimeMillis() > timeToGiveUp) {
            theUI.updateTextDB("CAL: TIMED OUT! with testingRightEdge = " + testingRightEdge);
        } else {
            
            // walk right from the left edge until the red run ends
            testingEdge = leftBarLeftEdge;

            do {
                testingEdge++;
            } while ((detectedPixelColor(testingEdge, myTestRect) == 1));
        }
        
        theUI.updateTextDB("CAL: dropped out of second loop with right edge equal to " + testingEdge);

        // The last red pixel. A red run from 0 to 3 then gives an offset of (0 + 3) / 2 = 1.
        leftBarRightEdge = testingEdge - 1;

        // figure out a starting values for the scanWidth and scanOffset values

        scanOffset = (leftBarLeftEdge + leftBarRightEdge) / 2;

        theUI.updateTextDB("CAL: scanOffset is now: " + scanOffset);

        if (scanOffset < 1) {
            scanOffset = 1;
            theUI.updateTextDB("CAL: **scanOffset adjusted to 1");
        }

        // Sampling starts in the middle of the red box, so bin 0 lands on it.
        myTestRect.x = scanOffset + multiScreenHome.x;

        // now, vary the scanWidth to line the pixels up

        trialWidth = scanOffset * Constants.numberScanBins;

        // Trial widths start at scanOffset * 11 + 1 and climb by 1, wrapping to 11 at 200. With
        // offset 1 the first trial is 12.
        testingRightEdge2 = 200.0f;

        theUI.updateTextDB("CAL: scanning over range " + trialWidth + " to " + testingRightEdge2);

        myElapsed = System.currentTimeMillis(); // grab the time so I can see how long a scan takes

        do {
            trialWidth = trialWidth + 1.0f;

            // if we've exceeded the upper bounds - reset scanning to our minimum width so we can try again

            if (trialWidth >= testingRightEdge2) {
                trialWidth = Constants.numberScanBins;
                theUI.updateTextDB("CAL: restarted scan search over range " + trialWidth + " and " + testingRightEdge2);
            }

            myTestRect.width = (int) trialWidth;

            theUI.updateTextDB("CAL loop: looking over " + myTestRect);

            // The log text is built before updateTextDB runs, and each detectedPixelColor call
            // takes its own capture, so every trial width costs 11 extra captures.
            for(int i=0;i<Constants.numberScanBins;i++) {
                theUI.updateTextDB("CAL loop: test width " + trialWidth + ": detectedPixelColor at " + i + " was " + detectedPixelColor(computePixelOffset(i, trialWidth, Constants.numberScanBins), myTestRect));
            }

            if (theUI.debugMode) {
                theUI.updateText("The scan took " + ((System.currentTimeMillis() - myElapsed) / 1000.0));
                myElapsed = System.currentTimeMillis(); // grab the time so I can see how long a scan takes                
            }

        } while (!pixelsLinedUp(trialWidth, myTestRect) && (System.currentTimeMillis() < timeToGiveUp));

        // The smallest width at which all 11 samples match the pattern.
        minimumScanWidth = trialWidth;

        
        if (System.currentTimeMillis() > timeToGiveUp) {
            theUI.updateTextDB("CAL: TIMED OUT!");
        }

        theUI.updateTextDB("CAL: dropped out of third loop with min scan width equal to " + minimumScanWidth);

        // Widens until the pattern breaks. A width at 200 wraps back to the minimum.
        do {

            trialWidth = trialWidth + 1;
            if (trialWidth >= testingRightEdge2) {
                trialWidth = minimumScanWidth;
            }

            myTestRect.width = (int) trialWidth;

        } while ((pixelsLinedUp(trialWidth, myTestRect)) && (System.currentTimeMillis() < timeToGiveUp));

        // The last width that still matched. The scan width is the middle of the range, so 80 and
        // 90 give 85.
        maximumScanWidth = trialWidth - 1;

        if (System.currentTimeMillis() > timeToGiveUp) {
            theUI.updateTextDB("CAL: TIMED OUT!");
        }

        theUI.updateTextDB("CAL: dropped out of forth loop with max scan width equal to " + maximumScanWidth);

        // use the middle of the working width range

        scanWidth = (minimumScanWidth + maximumScanWidth) / 2;

        // record the scan params

        if (System.currentTimeMillis() < timeToGiveUp) {
            saveScreenScanParams(scanWidth, scanOffset);
            returnVal = true;
            theUI.playSound(Constants.calibrateGoodSound);
        } else {
            // A saved width of 0 reads as uncalibrated at the next start. This session falls back
            // to offset 2 and width 85.
            saveScreenScanParams(0.0f, 0);
            scanOffset = 2;
            scanWidth = 85.0f;
            returnVal = false;
            theUI.playSound(Constants.calibrateFailSound);
        }

        // pixelOffsets still hold the last trial's values until fixPixelOffsets runs.
        myScanRect = new Rectangle(scanOffset, 0, (int) scanWidth, 1);
        myScanRect.translate(multiScreenHome.x, multiScreenHome.y);

        return returnVal;
    }

    private int computePixelOffset(int bin, float width, int totalBins) {
        // The width is truncated before scaling. Example: width 85, bin 10 gives 850 / 11 = 77.
        // With bins 0 to 10 of 11, the offset always stays below the width and inside the strip.
        return ((int) width * bin) / totalBins;
    }

    /**
     * Check whether the 11 sample pixels show the calibration color pattern.
     * @param scanWidth the width to spread the sample pixels over
     * @param testRect the screen area to capture
     * @return true if every sample pixel has the expected color
     */
    private boolean pixelsLinedUp(float scanWidth, Rectangle testRect) {

        BufferedImage myCapturedImage = scanRobot.createScreenCapture(testRect);

        int[] pixels = ((DataBufferInt) myCapturedImage.getRaster().getDataBuffer()).getData();

        // The float width is not truncated, so offsets can differ by one from computePixelOffset.
        // The shared pixelOffsets array is overwritten.
        float increment = scanWidth / Constants.numberScanBins;

        for (int bin = 0; bin < Constants.numberScanBins; bin++) {
            pixelOffsets[bin] = (int)(bin * increment);
        }

        return (colorCodeFromPixel(pixels[pixelOffsets[0]]) == 1) // RED
                && (colorCodeFromPixel(pixels[pixelOffsets[1]]) == 0) // BLACK
                && (colorCodeFromPixel(pixels[pixelOffsets[2]]) == 6) // CYAN
                && (colorCodeFromPixel(pixels[pixelOffsets[3]]) == 7) // WHITE
                && (colorCodeFromPixel(pixels[pixelOffsets[4]]) == 5) // MAGENTA
                && (colorCodeFromPixel(pixels[pixelOffsets[5]]) == 4) // BLUE
                && (colorCodeFromPixel(pixels[pixelOffsets[6]]) == 3) // YELLOW
                && (colorCodeFromPixel(pixels[pixelOffsets[7]]) == 1) // RED
                && (colorCodeFromPixel(pixels[pixelOffsets[8]]) == 2) // GREEN
                && (colorCodeFromPixel(pixels[pixelOffsets[9]]) == 7) // WHITE
                && (colorCodeFromPixel(pixels[pixelOffsets[10]]) == 0); // BLACK
    }

    private int detectedPixelColor(int testPixel, Rectangle captureRect) {
        
        // An index past the strip is clamped to its last pixel and logged instead of throwing.
        if (testPixel >= captureRect.width) {
            testPixel = captureRect.width - 1;
            theUI.updateTextDB("Bounds error on test pixel in detectedPixelColor");
        }

        BufferedImage myCapturedImage = scanRobot.createScreenCapture(captureRect);

        int[] pixels = ((DataBufferInt) myCapturedImage.getRaster().getDataBuffer()).getData();

        return colorCodeFromPixel(pixels[testPixel]);
    }

    /**
     * Reduce a pixel to a 3-bit code: red = 1, green = 2, blue = 4.
     */
    private int colorCodeFromPixel(int thePixel) {

        int red = (thePixel >> 16) & 0xff;
        int green = (thePixel >> 8) & 0xff;
        int blue = thePixel & 0xff;

        // Each channel above 14 sets its bit, so 0xFF0000 gives 1, white gives 7 and black gives
        // 0.
        return ((blue > Constants.colorThreshold1) ? 4 : 0) + ((green > Constants.colorThreshold1) ? 2 : 0) + ((red > Constants.colorThreshold1) ? 1 : 0);

    }

    /**
     * Load the saved scan params.
     * @return true if no calibration was saved
     */
    private boolean getScreenScanParams() {

        boolean returnVal = false;
        
        scanWidth = appPrefs.getFloat(Constants.scanWidthKey, 0.0f);
        scanOffset = appPrefs.getInt(Constants.scanOffsetKey, 2);

        // A width of 0 means no saved calibration. The width falls back to 80, and true makes the
        // constructor show the setup message.
        if (scanWidth == 0.0f) {
            scanWidth = 80.0f;
            returnVal = true;
        }

        return returnVal;
    }

    private void saveScreenScanParams(float scanWidth, int scanOffset) {
        // record the scan params
        appPrefs.putFloat(Constants.scanWidthKey, scanWidth);
        appPrefs.putInt(Constants.scanOffsetKey, scanOffset);
    }

}
