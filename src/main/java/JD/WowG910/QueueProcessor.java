package JD.WowG910;

import com.logitech.gaming.LogiLED;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

// -----------------------------------------------------------------------------------------------
// Plays the keyboard animations for the messages queued by the UI.
public class QueueProcessor implements Runnable {

	private WoWG910UI theUI;

	private long refreshLightTime;

	public float      blinkDuration;

	// Setup timers for health/power monitor.
	private int healthFlasherIntervalTime;

	private int globalRestoreDelay;

	// See if WoW is running. If Not, don't refresh LEDs, save CPU cycles.
	private boolean detectedWowRunning = false;

	// Zone used to light the whole keyboard on zone-lit keyboards.
	private int                        LogiG213EntireKeyboard= 0;

	private boolean   singleColorModeRedFlash = false;

	// Grey byte map for the keyboard when no animations are being played.
	private byte[] greyKeys = new byte[504];

	// Logitech key codes of the keyboard, row by row from the top.
	public static final int[][] rowsOfKeys = {
			{1, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 87, 88, 311, 70, 325},
			{41, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 338, 327, 329, 69, 309, 55, 74},
			{15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 43, 339, 335, 337, 71, 72, 73, 78},
			{58, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 28, 75, 76, 77},
			{42, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 328, 79, 80, 81, 284},
			{29, 347, 56, 57, 312, 348, 349, 285, 331, 336, 333, 82, 83}};

	/**
	 * mono1 to mono3 are shown in turn on the whole keyboard. perKey1 is the leading column of the
	 * per-key sweep and perKey2 the trail behind it.
	 */
	public class SweepColors {
		private Color mono1;
		private Color mono2;
		private Color mono3;
		private Color perKey1;
		private Color perKey2;
	}

	// Constructor
	public QueueProcessor( WoWG910UI aUI ) {
		theUI = aUI;
		// The first repaint or WoW check comes about a second after start.
		refreshLightTime = System.currentTimeMillis() + Constants.refreshKeyboardLightsInterval;
		blinkDuration = 1.5f;

		healthFlasherIntervalTime = 400;
		globalRestoreDelay = 150;

		// fill the grey byte map (B, G, R, alpha for each key).
		for (int i=0; i<504; i+=4 ) {
			// 504 bytes is 6 rows of 21 keys at 4 bytes each, the layout paintRow and paintColumn
			// use; the loop fills all 126 keys.
			greyKeys[i] = (byte) 0x80; // B
			greyKeys[i+1] = (byte) 0x66; // G
			greyKeys[i+2] = (byte) 0x80; // R
			greyKeys[i+3] = (byte) 0xFF; // alpha
		}
	}

	// -----------------------------------------------------------------------------------------------
	//
	// Queue Processor plays the animations (aka flashers or keyboard state)
	// for the activity the player is doing right then. Every 200ms we check for a new
	// message, and about once a second we repaint the keyboard once WoW is found running.

	@Override
	public void run() {

		while (true){

		sleep(Constants.queueProcessorSleepTime);

		// Block colors changing if we're in calibration mode. Wipe incoming
		// orders, and sit back, calibrating colors is hard work.
		if (theUI.inCalibrationMode) {
			// Orders that arrive during calibration are dropped, not held for later.
			theUI.currentMessage = "";
			continue;
		}

		// While the whisper light is on, another whisper is swallowed and cooldown messages
		// pass through. Any other message turns the whisper light off first and is handled
		// on the next pass.
		if (!theUI.currentMessage.isEmpty()) {
			if (theUI.whisperLightActive) {
				switch (theUI.currentMessage.charAt(0)) {
					// another whisper while the light is already on
					case 'I':
						theUI.currentMessage = "";
						break;
					// cooldown messages pass through.
					case '[':
					case ']':
					case '`':
					case '{':
					case '}':
						evaluateTheMsg(theUI.currentMessage);
						theUI.currentMessage = "";
						break;
					default:
						// some other message arrived. kill the whisper animation, keep the message for the next pass.
						LEDmode_cancelChatSignal();
						// currentMessage is not cleared on this path. The next pass, 200 ms later,
						// finds whisperLightActive false and hands the same message to
						// evaluateTheMsg.
						theUI.whisperLightActive = false;
						sleep(150);
						break;
				}
			} else {
				evaluateTheMsg(theUI.currentMessage);
				theUI.currentMessage = "";
			}
		}

		// Animations that change the keyboard (O, U, V, K, f) pull this deadline to about 100 ms
		// ahead. The next pass is then past it and repaints the profile right after the animation.
		if (System.currentTimeMillis() > refreshLightTime) {
			// Once WoW is found the flag stays true, since nothing in this class sets it back.
			// tasklist therefore runs at most once a second, and only until the first match.
			if (detectedWowRunning) {
				theUI.repaintTheKeyboard();
			} else { // if we haven't found WoW running yet, keep looking.
				try {
					// tasklist is a Windows command. Each line of its output is searched for
					// either short app name, stopping at the first hit.
					Process process = Runtime.getRuntime().exec("tasklist");
					BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()));

					String s;
					while ((s = stdInput.readLine()) != null) {
						if (s.contains(theUI.shortWowAppName) || s.contains(theUI.shortWowClassicAppName)) {
							theUI.repaintTheKeyboard();
							detectedWowRunning = true;
							break;
						}
					}
					stdInput.close();
				} catch (Exception e) {
					Logger.getLogger(ScreenScanner.class.getName()).log(Level.SEVERE, "Error in getRuntime().exec() to check if WoW is running.", e);
				}
			}
			// we don't care being tight with these.
			refreshLightTime = System.currentTimeMillis() + Constants.refreshKeyboardLightsInterval;
		}
		} // while (true)
	}

	// -----------------------------------------------------------------------------------------------
	//
	// hex dump of a message string, for logging

	private String string2hex(String str) {
		// Each char becomes at least two hex digits with no separator. "A1" gives "4131", a char
		// above 0xFF gives three or four digits, and an empty string gives an empty result.
		StringBuffer sb = new StringBuffer();
		char ch[] = str.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			String hexString = Integer.toHexString(ch[i]);
			if (hexString.length() == 1) {
				sb.append("0");
			}
			sb.append(hexString);
		}
		return sb.toString();
	}

	// -----------------------------------------------------------------------------------------------
	//
	// Heart of the system: dispatch a message on its first character.
	private void evaluateTheMsg(String theMsg) {

		// theMsg must not be empty, since charAt(0) throws on an empty string. run only calls this
		// with a non-empty message.
		if (theMsg.charAt(0) == 0) {
			theUI.updateTextDB("Queue thread received NULL msg (00)");
			return;
		}

		theUI.updateTextDB("Queue thread evaluating msg " + theMsg + " (" + string2hex(theMsg) + ")");

		// switch statement can't match on substring so grab the first bit of any msg that is a trigger, match
		// on that, then grab out the data we need.
		char the1stChar = theMsg.charAt(0);

		switch (the1stChar) {
			// - : reset back to base color, silently.
			case '-':
				theUI.doReset("silent");
				break;
				// User switched view to Profile 1-9.
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				theUI.switchToShowingProfile(Character.getNumericValue(the1stChar));
				// user switched to this manually, prevent THIS profile from being the toggle-to profile.
				theUI.toggleBackProfileNumber = Character.getNumericValue(the1stChar);
				break;
				// A - Azeroth new level
			case 'A': // color by current progressive profile
				LEDmode_levelUp(bitmapSelector(), theUI.useSingleColorMode);
				break;
				// B - Tracker (rolling tunnel)
			case 'B':
				LEDmode_travelTunnel(bitmapSelector(), theUI.useSingleColorMode);
				break;
				// C - into combat
			case 'C':
				LEDmode_intoCombat(theUI.useSingleColorMode);
				// combatAnimationPlaying gates the pulse refresh on w-z and the combat pulse
				// change on E and e; O clears it.
				theUI.combatAnimationPlaying = true;
				break;
				// D - own death
			case 'D':
				LEDmode_dead();
				// While deadAnimationPlaying is set (D, W), E and e leave the profile alone. U and
				// V clear it.
				theUI.deadAnimationPlaying = true;
				break;
				// E - alternate combat pulse and, if enabled, profile 2
			case 'E':
				// E and e do nothing while a row pulse from j, k or l is on. In this class only K
				// clears that flag.
				if (theUI.shadowAnimationPlaying) {
					break;
				} // don't follow through
				if (theUI.combatAnimationPlaying && theUI.combatChatWarning) {
					LEDmode_intoAlternateCombat(theUI.useSingleColorMode);
				}
				// if auto-toggle is enabled, pop to profile 2 and remember the current one.
				if (theUI.autoToggleProfile2 && !theUI.deadAnimationPlaying) {
					// E saves the profile in view before jumping to 2, and e goes back to it. A
					// digit or p message in between replaces the saved number.
					theUI.toggleBackProfileNumber = theUI.activeColorProfile;
					theUI.switchToShowingProfile(2);
				}
				break;
				// F - Open Forge -- Pulsing hammer action.
			case 'F':
				LEDmode_openForge(bitmapSelector(), theUI.useSingleColorMode);
				break;
				// G - New money GOLD TOTAL color
			case 'G':
				LEDmode_moneyBar(Constants.gold, Constants.down, bitmapSelector(), theUI.useSingleColorMode);
				break;
				// H - Ready check
			case 'H':
				LEDmode_readyCheck();
				break;
				// I - incoming whisper
			case 'I':
				if (!theUI.whisperLightActive) {
					LEDmode_chatSignal();
					theUI.whisperLightActive = true;
				}
				break;
				// J - Complete new transmog.
			case 'J':
				LEDmode_completeTransmog(bitmapSelector(), theUI.useSingleColorMode);
				break;
				// K - Close Forge.
			case 'K':
				resetAllFlashers(theUI.useSingleColorMode);
				theUI.shadowAnimationPlaying = false;
				LEDmode_closeForge();
				break;
				// L - anima increase
			case 'L':
				LEDmode_increaseAnima(bitmapSelector(), theUI.useSingleColorMode);
				break;
				// M - copper sweep
			case 'M':
				LEDmode_moneyBar(Constants.copper, Constants.down, bitmapSelector(), theUI.useSingleColorMode);
				break;
				// N - Azerite increase
			case 'N':
				LEDmode_increaseAzerite(bitmapSelector(), theUI.useSingleColorMode);
				break;
				// O - End of combat
			case 'O':
				LEDmode_outOfCombat();
				theUI.combatAnimationPlaying = false;
				// redraw the dark color as soon as possible after pulsing ends.
				refreshLightTime = System.currentTimeMillis() + 100;
				break;
				// R - reset back to base color.
			case 'R':
				theUI.doReset("");
				break;
				// S
			case 'S':
				LEDmode_moneyBar(Constants.silver, Constants.down, bitmapSelector(), theUI.useSingleColorMode);
				break;
				// T - blue sweep
			case 'T':
				LEDmode_sweepBlueLines(bitmapSelector(), theUI.useSingleColorMode);
				break;
				// U - resurrect
			case 'U':
				LEDmode_alive();
				theUI.deadAnimationPlaying = false;
				// redraw the dark color as soon as possible after pulsing ends.
				refreshLightTime = System.currentTimeMillis() + 100;
				break;
				// V end of cinematic full dark version.
			case 'V':
				LEDmode_cinematicRestore(bitmapSelector());
				theUI.deadAnimationPlaying = false;
				theUI.cinematicDark = false;
				break;
				// W start of cinematic full dark version.
			case 'W':
				LEDmode_cinematicDark(bitmapSelector());
				theUI.deadAnimationPlaying = true;
				theUI.cinematicDark = true;
				break;
				// cooldown messages: the first char is the marker, the second the value.
			case '[':
			case ']':
			case '`':
			case '{':
			case '}':
				// Cooldown messages need at least two characters or substring throws. The value
				// (second char) is passed first and the marker (first char) second.
				theUI.theScanner.processCooldownMessage(theMsg.substring(1, 2), theMsg.substring(0, 1));
				break;
			case 'a':
				LEDmode_moneyBar(4, Constants.up, bitmapSelector(), theUI.useSingleColorMode);
				break;
				// e - back to the normal combat pulse and the previous profile
			case 'e':
				if (theUI.shadowAnimationPlaying) {
					break;
				} // don't follow through
				if (theUI.combatAnimationPlaying && theUI.combatChatWarning) {
					LEDmode_intoCombat(theUI.useSingleColorMode);
				}
				// if auto-toggle is enabled, return to the profile we were on.
				if (theUI.autoToggleProfile2 && !theUI.deadAnimationPlaying) {
					theUI.switchToShowingProfile(theUI.toggleBackProfileNumber);
				}
				break;
			case 'f':
				refreshLightTime = System.currentTimeMillis() + 200;
				LEDmode_closeForge();
				break;
			case 'g':
				LEDmode_moneyBar(Constants.gold, Constants.up, bitmapSelector(), theUI.useSingleColorMode);
				break;
			case 'h':
				LEDmode_bindHearthstone(bitmapSelector(), theUI.useSingleColorMode);
				break;
			case 'i':
				// nothing to do.
				break;
			case 'j':
				// all keys pulse in rows.
				LEDmode_pulsingRows(183, 50, 60);
				theUI.shadowAnimationPlaying = true;
				break;
			case 'k':
				LEDmode_pulsingRows(220, 77, 52);
				theUI.shadowAnimationPlaying = true;
				break;
			case 'l':
				LEDmode_pulsingRows(137, 51, 60);
				theUI.shadowAnimationPlaying = true;
				break;
			case 'm':
				LEDmode_moneyBar(Constants.copper, Constants.up, bitmapSelector(), theUI.useSingleColorMode);
				break;
			case 'n':
				LEDmode_azeriteLevelUp(bitmapSelector(), theUI.useSingleColorMode);
				break;
			case 'p':
				// Toggles between profiles 1 and 2: 1 gives 2, 2 gives 1, and other profiles map
				// by parity, 3 to 2 and 4 to 1.
				theUI.switchToShowingProfile(theUI.activeColorProfile % 2 + 1);
				theUI.toggleBackProfileNumber = theUI.activeColorProfile;
				break;
			case 'r':
				LEDmode_roleCheck();
				break;
			case 's':
				LEDmode_moneyBar(Constants.silver, Constants.up, bitmapSelector(), theUI.useSingleColorMode);
				break;
				// w, x, y, z set the combat pulse speed.
			case 'w':
				// w, x, y and z set 400, 300, 200 and 100 ms. Running pulses only pick up a new
				// interval when restarted, hence the refresh during combat.
				LEDmode_setCombatPulsingTime(400);
				if (theUI.combatAnimationPlaying) {
					LEDmode_refreshCombatFlashers(theUI.useSingleColorMode); // refresh to adjust timer for pulser
				}
				break;
			case 'x':
				LEDmode_setCombatPulsingTime(300);
				if (theUI.combatAnimationPlaying) {
					LEDmode_refreshCombatFlashers(theUI.useSingleColorMode);
				}
				break;
			case 'y':
				LEDmode_setCombatPulsingTime(200);
				if (theUI.combatAnimationPlaying) {
					LEDmode_refreshCombatFlashers(theUI.useSingleColorMode);
				}
				break;
			case 'z':
				LEDmode_setCombatPulsingTime(100);
				if (theUI.combatAnimationPlaying) {
					LEDmode_refreshCombatFlashers(theUI.useSingleColorMode);
				}
				break;
			default:
				// ignore any unsupported symbols that might have gotten thru
				theUI.updateTextDB("Ignored message " + theMsg + " (" + string2hex(theMsg) + ") from buffer.");
		}
	}

	// -----------------------------------------------------------------------------------------------
	//
	// Helpers
	private byte[] bitmapSelector() {
		// The bitmap array is indexed by the profile number itself, so profiles 1-9 from the digit
		// messages use slots 1-9.
		return theUI.keyboardColorBitmap[theUI.activeColorProfile];
	}

	public void putColorOnAllKeys( Color theColor ){
		// colors are scaled from 0-255 to Logitech's 0-100 percent.
		// first, send rgb data for per-key devices (just one call).
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_PERKEY_RGB);
		// _8bit2percent is 100/255, and the cast truncates: 255 becomes 100, 200 becomes 78
		// and 128 becomes 50.
		LogiLED.LogiLedSetLighting((int)(theColor.getRed() * Constants._8bit2percent) , (int)(theColor.getGreen() * Constants._8bit2percent) , (int)(theColor.getBlue() * Constants._8bit2percent));
		// next, light the whole keyboard zone for zone-lit keyboards.
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_RGB);
		// This leaves the target device on zone-lit RGB devices. That is why callers set the
		// target back to ALL or per-key before drawing a bitmap or a single key.
		LogiLED.LogiLedSetLightingForTargetZone(0,LogiG213EntireKeyboard, (int)(theColor.getRed() * Constants._8bit2percent) , (int)(theColor.getGreen() * Constants._8bit2percent) , (int)(theColor.getBlue() * Constants._8bit2percent));
	}

	public void resetAllFlashers(boolean mono){
		// stop effects on every key one by one, since a global stop is only used in mono mode.
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
		if (mono) {
			LogiLED.LogiLedStopEffects();
		}
		// Without mono, only keys listed in rowsOfKeys are stopped; keys outside it keep their
		// effects.
		for (int[] row : rowsOfKeys) {
			for (int key : row) {
				LogiLED.LogiLedStopEffectsOnKey(key);
			}
		}
	}

	// -----------------------------------------------------------------------------------------------
	// -----------------------------------------------------------------------------------------------
	//
	// Combat Animation Code

	public void LEDmode_setCombatPulsingTime(int level) {
		healthFlasherIntervalTime = level;
	}

	// pulse the combat keys red
	public void LEDmode_intoCombat(boolean mono) {
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_PERKEY_RGB);
		// Each combat key pulses from 100 to 25 percent red over healthFlasherIntervalTime ms,
		// looping. A later change of the interval needs LEDmode_refreshCombatFlashers.
		for (int aKey : Constants.combatFlashKeys) {
			LogiLED.LogiLedPulseSingleKey(aKey, 100, 0, 0, 25, 0, 0, healthFlasherIntervalTime, true);
		}
	}

	public void LEDmode_refreshCombatFlashers(boolean mono) {
		// restart the combat pulse with the current interval.
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_PERKEY_RGB);
		for (int aKey : Constants.combatFlashKeys) {
			LogiLED.LogiLedPulseSingleKey(aKey, 100, 0, 0, 25, 0, 0, healthFlasherIntervalTime, true);
		}
	}

	// alternate combat pulse in grey.
	public void LEDmode_intoAlternateCombat(boolean mono) {
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_PERKEY_RGB);
		for (int aKey : Constants.combatFlashKeys) {
			// Fixed 200 ms period, not healthFlasherIntervalTime.
			LogiLED.LogiLedPulseSingleKey(aKey, 100, 100, 100, 25, 25, 25, 200, true);
		}
	}

	public void LEDmode_outOfCombat() {
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_PERKEY_RGB);
		// Only the combat keys are stopped; the repaint scheduled by case O brings back the
		// profile colors.
		for (int aKey : Constants.combatFlashKeys) {
			LogiLED.LogiLedStopEffectsOnKey(aKey);
		}
	}

	// =-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=
	//
	// Cinematic Animation

	public void LEDmode_cinematicDark(byte[] originalBitmap) {
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
		if (originalBitmap.length > 5) {
			byte[] bitmap = new byte[504];
			Arrays.fill(bitmap, (byte) 0x00);

			// The bitmap keeps each frame's columns, so columns 7 down to 1 go dark one per 60 ms
			// frame. Column 0 goes dark with the whole keyboard below.
			for (int i = 7; i > 0; --i) {
				// black out columns from the right, leaving the leftmost one.
				bitmap = paintColumn(bitmap, 8, i, 0, 0, 0);
				LogiLED.LogiLedSetLightingFromBitmap(bitmap);
				sleep(60);
			}
		}
		putColorOnAllKeys(Color.BLACK);
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
		// keep key 1 lit so the keyboard is not completely dark.
		LogiLED.LogiLedSetLightingForKeyWithKeyName(1,50,100,50);
	}

	public void LEDmode_cinematicRestore(byte[] originalBitmap) {
		byte[] bitmap = new byte[504];
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
		sleep(60);

		// Don't do a bitmap animation from/to nothing.
		if (originalBitmap.length > 5) {
			// Frame i blacks out columns i to 7 of the profile, so i = 0 is all dark and i = 7
			// leaves only column 7 dark. The fully restored map comes from the repaint about 100
			// ms after return.
			for (int i=0; i<8; ++i){
				bitmap = originalBitmap;
				for (int j=i; j<8; ++j){
					bitmap = paintColumn(bitmap,8,j,0,0,0); // paint black in remaining columns on the right side
				}
				LogiLED.LogiLedSetLightingFromBitmap(bitmap);
				sleep(60);
			}
		}
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
		refreshLightTime = System.currentTimeMillis() + 100;
	}

	// -----------------------------------------------------------------------------------------------
	//
	// END Cinematic Mode Code
	//

	// KEY FUNCTIONS RELATED TO BITMAP and dimming or pulsing key (cooldown timer)
	//
	// this is logitech per-key only
	public byte[] LEDmode_dimKey(int theKey, Color theColor, byte[] LogiBits, boolean showIt) {
		// caller provides the bitmap; a changed copy is passed back.
		byte[] result = Arrays.copyOf(LogiBits, LogiBits.length);

		// if we get an illegal zero for the key, it is OK to BREAK out of here. it happens more
		// often than you think.
		if ( theKey == Constants.NO_KEY ) {
			// A zero key returns an unchanged copy and lights nothing.
			return result;
		}

		// Keys 512 and up have no bitmap slot; only the direct lighting call below reaches them,
		// through decodeExpandedLogiKeys. The alpha byte is left as it was.
		if ( theKey < Constants.fakeG_1 ) {
			// Set bitmap for passed color. The caller decides with showIt whether the key is shown now.
			int bitOffset = Constants.logikeyToBits.get(theKey); // (we can't identify an illegal key offset until we lookup)
			result[bitOffset] = (byte) theColor.getBlue(); // blue
			result[bitOffset + 1] = (byte) theColor.getGreen(); // green
			result[bitOffset + 2] = (byte) theColor.getRed(); // red
		}

		if (showIt) {
			// Any running effect is stopped first so it does not stay over the new static color.
			LogiLED.LogiLedStopEffectsOnKey(decodeExpandedLogiKeys(theKey)); // get rid of flashing if in place
			LogiLED.LogiLedSetLightingForKeyWithKeyName(decodeExpandedLogiKeys(theKey),
					(int) (theColor.getRed() * Constants._8bit2percent),
					(int) (theColor.getGreen() * Constants._8bit2percent),
					(int) (theColor.getBlue() * Constants._8bit2percent));
		}
		return result;
	} // end dimKey and bitmap update

	// this is logitech per-key only
	public byte[] LEDmode_undimKey(int theKey, Color theColor, byte[] LogiBits, boolean showIt, boolean flashIt) {

		byte[] result = Arrays.copyOf(LogiBits, LogiBits.length);

		// 0 will arrive when we are checking for multiple conditions for one key.
		if (theKey == Constants.NO_KEY) {
			return result;
		}

		// keys from 512 up have no slot in the bitmap.
		if (theKey < Constants.fakeG_1) {
			int bitOffset = Constants.logikeyToBits.get(theKey);
			result[bitOffset] = (byte) theColor.getBlue(); // blue
			result[bitOffset + 1] = (byte) theColor.getGreen(); // green
			result[bitOffset + 2] = (byte) theColor.getRed(); // red
		}
		if (showIt) { // blinking animation
			LogiLED.LogiLedSetLightingForKeyWithKeyName(decodeExpandedLogiKeys(theKey),
					(int) (theColor.getRed() * Constants._8bit2percent),
					(int) (theColor.getGreen() * Constants._8bit2percent),
					(int) (theColor.getBlue() * Constants._8bit2percent));
			if (flashIt) {
				sleep(50);
				// The flash lasts blinkDuration seconds in ms (1.5 s gives 1500 ms) at an 80 ms
				// interval. The static color is set just before it.
				LogiLED.LogiLedFlashSingleKey(decodeExpandedLogiKeys(theKey), 100, 100, 100, (int) (blinkDuration * 1000),80);
			}
		}
		return result;
	} // end unDim function for key


	// map the stand-in numbers 512 and up to the Logitech G key codes.
	private int decodeExpandedLogiKeys(int keyValue) {
		// 512-522 map to the G-key codes. Every other number comes back unchanged, so ordinary key
		// codes pass straight through.
		switch (keyValue) {
			case Constants.fakeG_1:
				return 65521; // G1
			case Constants.fakeG_2:
				return 65522; // G2
			case Constants.fakeG_3:
				return 65523; // G3
			case Constants.fakeG_4:
				return 65524; // G4
			case Constants.fakeG_5:
				return 65525; // G5
			case Constants.fakeG_6:
				return 65526; // G6
			case Constants.fakeG_7:
				return 65527; // G7
			case Constants.fakeG_8:
				return 65528; // G8
			case Constants.fakeG_9:
				return 65529; // G9
			case Constants.fakeG_LOGO:
				return 1048561; // G logo
			case Constants.fakeG_BADGE:
				return 1048562; // G badge
		}
		return keyValue;
	}

	public void LEDmode_setBlinkTime(float seconds) {
		blinkDuration = seconds;
	}

	/**
	 * Flashes key 28 at 500 ms intervals. LEDmode_cancelChatSignal stops effects on that same key,
	 * so the two must name the same key.
	 */
	public void LEDmode_chatSignal() {
		// magenta flash for an incoming whisper.
		LogiLED.LogiLedFlashSingleKey(28, 100, 0, 100, 0, 500);
	}

	public void LEDmode_cancelChatSignal() {
		LogiLED.LogiLedStopEffectsOnKey(28);
	}

	// --------------------------------------------------------------
	// -----------------------------------------------------------------------------------------------
	//
	// ROLE CHECK STUFF is here.

	public void LEDmode_testPattern( Color withColor) {

		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
		// set the solid color first since we need to set some columns.
		putColorOnAllKeys(withColor);

		// White map with rows 2-4 in the check color and white columns 0 and 7 of 8 (keys 0-2 and
		// 18-20). It holds for 1250 ms and is not put back here.
		byte[] bitmap = new byte[504];
		// fill the bitmap with white
		Arrays.fill(bitmap, (byte) 0xFF);
		// paint the middle rows in the check color
		bitmap = paintRow(bitmap, 2, withColor.getRed(), withColor.getGreen(), withColor.getBlue());
		bitmap = paintRow(bitmap, 3, withColor.getRed(), withColor.getGreen(), withColor.getBlue());
		bitmap = paintRow(bitmap, 4, withColor.getRed(), withColor.getGreen(), withColor.getBlue());

		// draw down outside left and right columns.
		bitmap = paintColumn(bitmap, 8, 0, 255, 255, 255);
		bitmap = paintColumn(bitmap, 8, 7, 255, 255, 255);

		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
		LogiLED.LogiLedSetLightingFromBitmap(bitmap);

		sleep(1250);
	}


	// Ready Check Animation
	public void LEDmode_readyCheck() {
		LEDmode_testPattern(Color.RED);
	}

	// Role Check Animation
	public void LEDmode_roleCheck() {
		LEDmode_testPattern(Color.GREEN);
	}

	// -----------------------------------------------------------------------------------------------

	// ------------- money bar update stuff ----------------------------------------------
	public void LEDmode_moneyBar(int color, int direction, byte[] originalBitmap, boolean mono) {

		byte[] bitmap = originalBitmap;

		// change the rgb values to contextualize the color direction
		int mainColorRed;     int nearColorRed;
		int mainColorBlue;    int nearColorBlue;
		int mainColorGreen;   int nearColorGreen;

		int delayTime=80;

		// Color 1 has no case and takes the gold default. G and g use it, S and s silver, M and m
		// copper, and a red.
		switch (color) {
			// silver
			case Constants.silver:
				mainColorRed = 255;
				mainColorGreen = 255;
				mainColorBlue = 255;
				nearColorRed = 128;
				nearColorGreen = 128;
				nearColorBlue = 128;
				break;
			// copper
			case Constants.copper:
				mainColorRed = 202;
				mainColorGreen = 81;
				mainColorBlue = 0;
				nearColorRed = 94;
				nearColorGreen = 39;
				nearColorBlue = 0;
				break;
			// out of gold -- bright RED with no middle emphasis
			case 4:
				mainColorRed = 255;
				mainColorGreen = 0;
				mainColorBlue = 0;
				nearColorRed = 255;
				nearColorGreen = 0;
				nearColorBlue = 0;
				break;
			// gold
			default:
				mainColorRed = 255;
				mainColorGreen = 230;
				mainColorBlue = 0;
				nearColorRed = 128;
				nearColorGreen = 118;
				nearColorBlue = 50;
		}

		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
		if (mono) {
			// this pulses
			int theDelay = 100;
			// The lighting saved here is put back at the end, so the mono flash leaves the
			// keyboard as it found it.
			LogiLED.LogiLedSaveCurrentLighting();
			sleep(theDelay);
			putColorOnAllKeys(Color.BLACK);
			sleep(theDelay * 2);
			putColorOnAllKeys(new Color(mainColorRed, mainColorGreen, mainColorBlue));
			sleep(theDelay);
			putColorOnAllKeys(Color.BLACK);
			sleep(theDelay);
			putColorOnAllKeys(new Color(mainColorRed, mainColorGreen, mainColorBlue));
			sleep(theDelay);
			LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
			LogiLED.LogiLedRestoreLighting();
		}
		else {
			// here paint multiple rows create WITH a fade effect.

			int rowstart;
			int rowend;
			int rowinc;
			// Direction 2 runs rows 0 to 5 in 6 frames. Any other value starts at row 6, which is
			// off the map, so its first frame shows only row 5 in the near color; it then climbs
			// to row 0 in 7 frames.
			if (direction == Constants.down)
			{
				// from the top row down.
				rowstart = 0;
				rowend = 6;
				rowinc = 1;
			}
			else
			{
				rowstart = 6;
				rowend = -1;
				rowinc = -1;
			}

			for (int row = rowstart; row!=rowend; row += rowinc)
			{
				// Each frame starts from originalBitmap, and paintRow returns copies, so the band
				// moves without leaving a trail. The guards below keep paintRow within rows 0-5.
				bitmap = originalBitmap;
				if (row > 0)
				{
					bitmap = paintRow(bitmap, row - 1, nearColorRed, nearColorGreen, nearColorBlue);
				}
				if (row < 6)
				{
					bitmap = paintRow(bitmap, row, mainColorRed, mainColorGreen, mainColorBlue);
				}
				if (row < 5)
				{
					bitmap = paintRow(bitmap, row + 1, nearColorRed, nearColorGreen, nearColorBlue);
				}

				LogiLED.LogiLedSetLightingFromBitmap(bitmap);
				sleep(delayTime);
			}
			LogiLED.LogiLedSetLightingFromBitmap(originalBitmap);
		}
	}

	// -----------------------------------------------------------------------------------------------
	//
	public void LEDmode_sweepBlueLines(byte[] originalBitmap, boolean mono) {
		byte[] bitmap = new byte[504];
		// fill the bitmap with white
		Arrays.fill(bitmap, (byte) 0xFF);
		int delayTime = 75;
		int columnCount = 10;

		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);

		if (mono) {
			delayTime = 150;

			for (int i = 0; i < 3; ++i) {
				putColorOnAllKeys(new Color(200, 200, 200));
				sleep(delayTime);
				putColorOnAllKeys(new Color(0, 0, 255));
				sleep(delayTime);
			}
		} else {
			// 19 frames. The blue lines sit at columns theLine, theLine-4 and theLine-8, each with
			// white one column behind it, and the loop runs until the last white edge reaches
			// column 9. Within each pair white is painted before blue, so blue takes the key that
			// adjacent interior columns share: with 10 columns, column 3 is keys 6-8 and column 4
			// is keys 8-10.
			for (int theLine = 0; theLine < columnCount + 9; ++theLine) {

				// With a profile bitmap of 5 bytes or fewer, frames keep building on the previous
				// one, starting from all white.
				if (originalBitmap.length > 5) {
					bitmap = originalBitmap;
				}
				// three blue lines, each with a white trailing edge, 4 columns apart

				if (theLine - 1 >= 0 && theLine - 1 < columnCount) {
					bitmap = paintColumn(bitmap, columnCount, theLine - 1, 255, 255, 255);
				}

				if (theLine < columnCount) {
					bitmap = paintColumn(bitmap, columnCount, theLine, 0, 0, 255);
				}

				if (theLine - 5 >= 0 && theLine - 5 < columnCount) {
					bitmap = paintColumn(bitmap, columnCount, theLine - 5, 255, 255, 255);
				}

				if (theLine - 4 >= 0 && theLine - 4 < columnCount) {
					bitmap = paintColumn(bitmap, columnCount, theLine - 4, 0, 0, 255);
				}

				if (theLine - 9 >= 0 && theLine - 9 < columnCount) {
					bitmap = paintColumn(bitmap, columnCount, theLine - 9, 255, 255, 255);
				}

				if (theLine - 8 >= 0 && theLine - 8 < columnCount) {
					bitmap = paintColumn(bitmap, columnCount, theLine - 8, 0, 0, 255);
				}

				LogiLED.LogiLedSetLightingFromBitmap(bitmap);
				sleep(delayTime);
			} // end for loop through columns
			LogiLED.LogiLedSetLightingFromBitmap(originalBitmap);
		}
	}

	public void LEDmode_increaseAzerite(byte[] originalBitmap, boolean mono) {
		// called when azerite gains.
		SweepColors theColors = new SweepColors();
		theColors.mono1 = new Color(0.50f, 0.40f, 0.20f); // dark goldenrod
		theColors.mono2 = new Color(0.70f, 0.60f, 0.40f); // dark goldenrod
		theColors.mono3 = new Color(0.90f, 0.80f, 0.60f); // dark goldenrod

		theColors.perKey1 = new Color(255, 255, 0); // yellow
		theColors.perKey2 = new Color(230, 204, 153); // lighter than goldenrod

		LEDmode_fastTwoColorSweep(originalBitmap, theColors, mono);
	}

	public void LEDmode_increaseAnima(byte[] originalBitmap, boolean mono) {
		SweepColors theColors = new SweepColors();
		theColors.mono1 = new Color(0.20f, 0.50f, 0.50f); // darkcyan
		theColors.mono2 = new Color(0.40f, 0.70f, 0.70f); // darkcyan
		theColors.mono3 = new Color(0.60f, 0.90f, 0.90f); // darkcyan

		theColors.perKey1 = new Color(0, 255, 255); // aqua
		theColors.perKey2 = new Color(110, 202, 202); // lighter than darkcyan

		LEDmode_fastTwoColorSweep(originalBitmap, theColors, mono);
	}


	private void LEDmode_fastTwoColorSweep(byte[] originalBitmap, SweepColors colors, boolean mono) {
		byte[] bitmap = new byte[504];
		Arrays.fill(bitmap, (byte) 0x8C);

		int delayTime = 75;
		int columnCount = 6;
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);

		if (mono) {
			delayTime = 170; // slower fade for the whole-keyboard version

			// The mono version ends on mono3 with no restore; the next repaint brings the profile
			// back.
			putColorOnAllKeys(colors.mono1);
			sleep(delayTime);
			putColorOnAllKeys(colors.mono2);
			sleep(delayTime);
			putColorOnAllKeys(colors.mono3);
			sleep(delayTime);

			LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
		}
		else {
			// sweep left to right, perKey1 on the leading column and perKey2 behind it.
			bitmap = originalBitmap;
			// The first pass keeps painting into the same bitmap, so afterwards all six columns
			// hold perKey2. With 6 columns (chunk 3.5), column 0 is keys 0-3, column 1 keys 4-8
			// and column 5 keys 17-20.
			for (int columnIndex=0; columnIndex<columnCount; ++columnIndex) {
				if (columnIndex+1 < columnCount) {
					bitmap = paintColumn(bitmap, columnCount, columnIndex+1, colors.perKey1.getRed(), colors.perKey1.getGreen(), colors.perKey1.getBlue());
				}
				bitmap = paintColumn(bitmap, columnCount, columnIndex, colors.perKey2.getRed(), colors.perKey2.getGreen(), colors.perKey2.getBlue());
				LogiLED.LogiLedSetLightingFromBitmap(bitmap);
				sleep(delayTime);
			}

			// now reveal the original colors again from the left.
			for (int columnIndex=1; columnIndex<columnCount; ++columnIndex) {
				// Starts at 1 because the all-perKey2 frame was just shown. Frame n shows columns
				// 0 to n-1 from originalBitmap.
				bitmap = originalBitmap;
				for (int revealIndex=columnIndex; revealIndex<columnCount; ++revealIndex) {
					bitmap = paintColumn(bitmap, columnCount, revealIndex, colors.perKey2.getRed(), colors.perKey2.getGreen(), colors.perKey2.getBlue());
				}
				LogiLED.LogiLedSetLightingFromBitmap(bitmap);
				sleep(delayTime);
			}
			LogiLED.LogiLedSetLightingFromBitmap(originalBitmap);
		}
	}

	// Transmog complete: rainbow rows, top to bottom.
	public void LEDmode_completeTransmog(byte[] originalBitmap, boolean mono) {
		byte[] bitmap = new byte[504];
		// fill the bitmap with transparent unlit LEDs.
		Arrays.fill(bitmap, (byte) 0x00);

		int delayTime = 75;
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);

		if (mono) {
			delayTime *= 2; // slow it down even more, long choreographed animation

			putColorOnAllKeys(new Color(255, 0, 0)); // red
			sleep(delayTime);
			putColorOnAllKeys(new Color(255, 80, 0)); // Orange
			sleep(delayTime);
			putColorOnAllKeys(new Color(255, 220, 0)); // yellow
			sleep(delayTime);
			putColorOnAllKeys(new Color(0, 255, 0)); // Green
			sleep(delayTime);
			putColorOnAllKeys(new Color(0, 90, 255)); // Blue
			sleep(delayTime);
			putColorOnAllKeys(new Color(128, 0, 255)); // Purple
			sleep(delayTime);
		} else {
			// Row r shows for theLine r+1 to r+6: row 0 on frames 1-6 and row 5 on frames 6-11.
			// All six rows are lit together only on frame 6.
			for (int theLine = 1; theLine < 12; ++theLine) {
				bitmap = originalBitmap;
				// stack diagonal R O Y G B P
				if (theLine < 7) {
					bitmap = paintRow(bitmap, 0, 255, 0, 0);
				} // Red
				if (theLine > 1 && theLine < 8) {
					bitmap = paintRow(bitmap, 1, 255, 80, 0);
				} // Orange
				if (theLine > 2 && theLine < 9) {
					bitmap = paintRow(bitmap, 2, 255, 220, 0);
				} // Yellow
				if (theLine > 3 && theLine < 10) {
					bitmap = paintRow(bitmap, 3, 0, 255, 0);
				} // Green
				if (theLine > 4 && theLine < 11) {
					bitmap = paintRow(bitmap, 4, 0, 90, 255);
				} // Blue
				if (theLine > 5) {
					bitmap = paintRow(bitmap, 5, 128, 0, 255);
				} // Purple

				LogiLED.LogiLedSetLightingFromBitmap(bitmap);
				sleep(delayTime);
			}
			LogiLED.LogiLedSetLightingFromBitmap(originalBitmap);
		}
	}

	public void LEDmode_bindHearthstone(byte[] originalBitmap, boolean mono) {

		// Just write a sweep of Aqua colors in the default stroke type.
		byte[] bitmap = new byte[504];
		Arrays.fill(bitmap, (byte) 0x00);

		int delayTime = 75;
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);

		for (int counter = 1; counter <= 15; counter++) {

			bitmap = originalBitmap;

			if (mono) {
				// fade aqua up to counter 7 and back down
				int aquaValue = 31 * (8 - Math.abs(7 - counter));
				// Counter 7 gives 31*8 = 248, counter 1 gives 62 and counter 15 gives 0, so the
				// value stays within Color's 0-255.
				putColorOnAllKeys(new Color(0, aquaValue, aquaValue));
			} else {
				// Row r shows for counter r+1 to r+10. The skipBase of each row picks its even or
				// odd keys.
				if (counter < 11) {
					bitmap = paintRowSkipping(bitmap, 0, 0, 0, 255, 255);
				}

				if (counter > 1 && counter < 12) {
					bitmap = paintRowSkipping(bitmap, 1, 0, 0, 255, 255);
				}

				if (counter > 2 && counter < 13) {
					bitmap = paintRowSkipping(bitmap, 2, 1, 0, 255, 255);
				}

				if (counter > 3 && counter < 14) {
					bitmap = paintRowSkipping(bitmap, 3, 0, 0, 255, 255);
				}

				if (counter > 4 && counter < 15) {
					bitmap = paintRowSkipping(bitmap, 4, 1, 0, 255, 255);
				}

				if (counter > 5) {
					bitmap = paintRowSkipping(bitmap, 5, 1, 0, 255, 255);
				}
				LogiLED.LogiLedSetLightingFromBitmap(bitmap);
			}
			sleep(delayTime);
		}
		// putColorOnAllKeys may have left the target on zone devices, so ALL is set again before
		// the profile bitmap goes back.
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
		LogiLED.LogiLedSetLightingFromBitmap(originalBitmap);
	}

	// ----------------------------------------------------------------------------------------------
	// Close Forge Animation aka
	// Turned off professions window in Blizzard UI.

	public void LEDmode_closeForge() {
		// probably just a clean drum roll.
		int theDelay = 100;
		// Blinks black and white for 600 ms and ends black. The deadline set at the end brings the
		// profile back on the repaint about 100 ms later.
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
		putColorOnAllKeys(Color.BLACK);
		sleep(theDelay * 2);
		putColorOnAllKeys(Color.WHITE);
		sleep(theDelay);
		putColorOnAllKeys(Color.BLACK);
		sleep(theDelay);
		putColorOnAllKeys(Color.WHITE);
		sleep(theDelay);
		putColorOnAllKeys(Color.BLACK);
		sleep(theDelay);
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
		refreshLightTime = System.currentTimeMillis() + 100;
	}


	// Open Forge Animation (professions window opened)
	public void LEDmode_openForge(byte[] originalBitmap, boolean mono) {

		byte[] bitmap = originalBitmap;
		int delayTime = 65;

		// Color train in R G B triples; each frame reads four triples from the current offset:
		// outer columns, next ring, inner ring and the middle column. 64 marks a triple that is not painted.
		byte[] colorTrain = {
				64, 64, 64, 64, 64, 64, 64, 64,
				64, (byte) 0xFF, 25, 25, 50, 30, 0, 50, 30, 0, 50, 30, 0, 50, 30, 0, 50, 30, 0,
				(byte) 0xFF, 25, 25, 90, 60, 0, 90, 60, 0, 90, 60, 0, 90, 60, 0, 90, 60, 0,
				(byte) 0xFF, 25, 25, (byte) 0xA5, (byte) 0x8C, 0, (byte) 0xA5, (byte) 0x8C, 0, (byte) 0xA5, (byte) 0x8C, 0, (byte) 0xA5, (byte) 0x8C, 0, (byte) 0xA5, (byte) 0x8C, 0,
				(byte) 0xFF, 25, 25, (byte) 0xFF, (byte) 0xDC, 0, (byte) 0xFF, (byte) 0xDC, 0, (byte) 0xFF, (byte) 0xDC, 0, (byte) 0xFF, (byte) 0xDC, 0, (byte) 0xFF, (byte) 0xDC, 0
		};

		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
		// The table length must stay a multiple of 3. Then the last frame reads exactly the final
		// byte at i+11; any other length makes that read run past the end. A color at index k
		// shows in the middle column at i = k-9 and moves one ring outward per frame, reaching the
		// outer columns at i = k. The bitmap carries over between frames, so a triple whose first
		// byte is 64 is skipped and that ring keeps what it showed before. The middle column has
		// no such check and is painted on every frame.
		for (int i = 0; i < colorTrain.length - 9; i +=3) {
			// outer columns
			if (colorTrain[i] != 64) {
				// Bytes above 127 arrive here as negative ints. That is harmless, because
				// paintColumn casts them back to the same byte.
				bitmap = paintColumn(bitmap, 7, 0, colorTrain[i], colorTrain[i+1], colorTrain[i+2]);
				bitmap = paintColumn(bitmap, 7, 6, colorTrain[i], colorTrain[i+1], colorTrain[i+2]);
			}
			// edges
			if ( colorTrain[i+3] != 64 ) {
				bitmap = paintColumn(bitmap, 7, 1, colorTrain[i + 3], colorTrain[i + 4], colorTrain[i + 5]);
				bitmap = paintColumn(bitmap, 7, 5, colorTrain[i + 3], colorTrain[i + 4], colorTrain[i + 5]);
			}

			// next ring
			if ( colorTrain[i+6] != 64 ) {
				bitmap = paintColumn(bitmap, 7, 2, colorTrain[i+6], colorTrain[i+7], colorTrain[i+8]);
				bitmap = paintColumn(bitmap, 7, 4, colorTrain[i+6], colorTrain[i+7], colorTrain[i+8]);
			}
			// REQUIRED MIDDLE COLUMN
			bitmap = paintColumn(bitmap,7,3, colorTrain[i+9], colorTrain[i+10], colorTrain[i+11]);
			if (mono) {
				// Color only takes 0-255, so the signed bytes go through Byte.toUnsignedInt here;
				// a negative value would make the constructor throw.
				putColorOnAllKeys(new Color(Byte.toUnsignedInt(colorTrain[i + 9]), Byte.toUnsignedInt(colorTrain[i + 10]), Byte.toUnsignedInt(colorTrain[i + 11])));
			}
			else {
				LogiLED.LogiLedSetLightingFromBitmap(bitmap);
			}
			sleep(delayTime);
		}

		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
		// In mono mode the last middle-column color stays until the next repaint.
		if (!mono) {
			// red moves from the middle column outward over yellow.
			bitmap = originalBitmap;
			bitmap = paintColumn(bitmap,7,0,255,220,0);
			bitmap = paintColumn(bitmap,7,1,255,220,0);
			bitmap = paintColumn(bitmap,7,2,255,220,0);
			bitmap = paintColumn(bitmap,7,3,255,25,25);
			bitmap = paintColumn(bitmap,7,4,255,220,0);
			bitmap = paintColumn(bitmap,7,5,255,220,0);
			bitmap = paintColumn(bitmap,7,6,255,220,0);
			LogiLED.LogiLedSetLightingFromBitmap(bitmap);
			sleep(delayTime);

			bitmap = originalBitmap;
			bitmap = paintColumn(bitmap,7,0,255,220,0);
			bitmap = paintColumn(bitmap,7,1,255,220,0);
			bitmap = paintColumn(bitmap,7,2,255,25,25);
			bitmap = paintColumn(bitmap,7,4,255,25,25);
			bitmap = paintColumn(bitmap,7,5,255,220,0);
			bitmap = paintColumn(bitmap,7,6,255,220,0);
			LogiLED.LogiLedSetLightingFromBitmap(bitmap);
			sleep(delayTime);

			bitmap = originalBitmap;
			bitmap = paintColumn(bitmap,7,0,255,220,0);
			bitmap = paintColumn(bitmap,7,1,255,25,25);
			bitmap = paintColumn(bitmap,7,5,255,25,25);
			bitmap = paintColumn(bitmap,7,6,255,220,0);
			LogiLED.LogiLedSetLightingFromBitmap(bitmap);
			sleep(delayTime);

			// just the outsides
			bitmap = originalBitmap;
			bitmap = paintColumn(bitmap,7,0,255,25,25);
			bitmap = paintColumn(bitmap,7,6,255,25,25);
			LogiLED.LogiLedSetLightingFromBitmap(bitmap);
			sleep(delayTime);

			bitmap = originalBitmap;
			LogiLED.LogiLedSetLightingFromBitmap(bitmap);
		}
	}

	// ----------------------------------------------------------------------------------------------
	// Azerite level up.
	public void LEDmode_azeriteLevelUp(byte[] originalBitmap, boolean mono){

		byte[] bitmap = originalBitmap;
		int delayTime = 65;

		// see above for doc on colors.
		byte[] colorTrain = {
				64, 64, 64, 64, 64, 64, 64, 64,
				64, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0x5A, (byte) 0x94, (byte) 0xFF, (byte) 0x5A, (byte) 0x94, (byte) 0xFF, (byte) 0xFF, (byte) 0xA8, 0x36, (byte) 0xFF, (byte) 0xA8, 0x36,
				(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0x5A, (byte) 0x94, (byte) 0xFF, (byte) 0x5A, (byte) 0x94,  (byte) 0xFF, (byte) 0xFF, (byte) 0xA8, 0x36, (byte) 0xFF, (byte) 0xA8, 0x36,
				(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0x5A, (byte) 0x94, (byte) 0xFF, (byte) 0x5A, (byte) 0x94,  (byte) 0xFF, (byte) 0xFF, (byte) 0xA8, 0x36,(byte)  0xFF, (byte) 0xA8, 0x36
		};

		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
		// Same frame rule as the forge table: the length must be a multiple of 3, and each color
		// walks from the middle column outward one ring per frame.
		for (int i = 0; i < colorTrain.length - 9; i +=3) {
			// outer columns
			if (colorTrain[i] != 64) {
				bitmap = paintColumn(bitmap, 7, 0, colorTrain[i], colorTrain[i+1], colorTrain[i+2]);
				bitmap = paintColumn(bitmap, 7, 6, colorTrain[i], colorTrain[i+1], colorTrain[i+2]);
			}
			// edges
			if ( colorTrain[i+3] != 64 ) {
				bitmap = paintColumn(bitmap, 7, 1, colorTrain[i + 3], colorTrain[i + 4], colorTrain[i + 5]);
				bitmap = paintColumn(bitmap, 7, 5, colorTrain[i + 3], colorTrain[i + 4], colorTrain[i + 5]);
			}

			// next ring
			if ( colorTrain[i+6] != 64 ) {
				bitmap = paintColumn(bitmap, 7, 2, colorTrain[i+6], colorTrain[i+7], colorTrain[i+8]);
				bitmap = paintColumn(bitmap, 7, 4, colorTrain[i+6], colorTrain[i+7], colorTrain[i+8]);
			}
			// REQUIRED MIDDLE COLUMN
			bitmap = paintColumn(bitmap,7,3, colorTrain[i+9], colorTrain[i+10], colorTrain[i+11]);
			if (mono) {
				putColorOnAllKeys(new Color(Byte.toUnsignedInt(colorTrain[i + 9]), Byte.toUnsignedInt(colorTrain[i + 10]), Byte.toUnsignedInt(colorTrain[i + 11])));
			}
			else {
				LogiLED.LogiLedSetLightingFromBitmap(bitmap);
			}
			sleep(delayTime);
		}

		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
		if (!mono) {
			// 1//
			bitmap = originalBitmap;
			bitmap = paintColumn(bitmap, 7, 0, 90, 148, 255);
			bitmap = paintColumn(bitmap, 7, 1, 255, 168, 54);
			bitmap = paintColumn(bitmap, 7, 2, 255, 168, 54);
			bitmap = paintColumn(bitmap, 7, 3, 255, 255, 255);
			bitmap = paintColumn(bitmap, 7, 4, 255, 168, 54);
			bitmap = paintColumn(bitmap, 7, 5, 255, 168, 54);
			bitmap = paintColumn(bitmap, 7, 6, 90, 148, 255);
			LogiLED.LogiLedSetLightingFromBitmap(bitmap);
			sleep(delayTime);

			// 2//
			bitmap = originalBitmap;
			bitmap = paintColumn(bitmap, 7, 0, 255, 168, 54);
			bitmap = paintColumn(bitmap, 7, 1, 255, 168, 54);
			bitmap = paintColumn(bitmap, 7, 2, 255, 255, 255);
			bitmap = paintColumn(bitmap, 7, 4, 255, 255, 255);
			bitmap = paintColumn(bitmap, 7, 5, 255, 168, 54);
			bitmap = paintColumn(bitmap, 7, 6, 255, 168, 54);
			LogiLED.LogiLedSetLightingFromBitmap(bitmap);
			sleep(delayTime);

			// 3//
			bitmap = originalBitmap;
			bitmap = paintColumn(bitmap, 7, 0, 255, 168, 54);
			bitmap = paintColumn(bitmap, 7, 1, 255, 255, 255);
			bitmap = paintColumn(bitmap, 7, 5, 255, 255, 255);
			bitmap = paintColumn(bitmap, 7, 6, 255, 168, 54);
			LogiLED.LogiLedSetLightingFromBitmap(bitmap);
			sleep(delayTime);


			//4//
			bitmap = originalBitmap;
			bitmap = paintColumn(bitmap, 7, 0, 255, 255, 255);
			bitmap = paintColumn(bitmap, 7, 6, 255, 255, 255);
			LogiLED.LogiLedSetLightingFromBitmap(bitmap);
			sleep(delayTime);

			bitmap = originalBitmap;
			LogiLED.LogiLedSetLightingFromBitmap(bitmap);
		}

	}


	// SUPER LEVEL-UP!
	public void LEDmode_levelUp(byte[] originalBitmap, boolean mono){

		byte[] bitmap = originalBitmap;
		int delayTime = 75;

		// see above for doc on colors.
		// This time we'll just do a screen wipe flood, not a fade to bottom.
		byte[] colorTrain = {64, 64, 64, 64, 64, 64, 64, 64, 64, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 25,
				25, -1, -26, 0, -1, -26, 0, -1, -26, 0, -1, -26, 0, 0, -56, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1, -1, 0, 0, -1, -1, -26, 0, -1, -26, 0, -1, -26, 0, -1, -1, -1, -1, -26, 0, -1, -1, -1, -1, -26, 0,
				-1, -1, -1, -1, -26, 0, -1, -1, -1, -1, -26, 0};

		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
		// Same frame rule as the forge table: the length must be a multiple of 3, and each color
		// walks from the middle column outward one ring per frame. Negative entries are byte
		// values above 127 written as signed literals.
		for (int i = 0; i < colorTrain.length - 9; i +=3) {
			// outer columns
			if (colorTrain[i] != 64) {
				bitmap = paintColumn(bitmap, 7, 0, colorTrain[i], colorTrain[i+1], colorTrain[i+2]);
				bitmap = paintColumn(bitmap, 7, 6, colorTrain[i], colorTrain[i+1], colorTrain[i+2]);
			}
			// edges
			if ( colorTrain[i+3] != 64 ) {
				bitmap = paintColumn(bitmap, 7, 1, colorTrain[i + 3], colorTrain[i + 4], colorTrain[i + 5]);
				bitmap = paintColumn(bitmap, 7, 5, colorTrain[i + 3], colorTrain[i + 4], colorTrain[i + 5]);
			}

			// next ring
			if ( colorTrain[i+6] != 64 ) {
				bitmap = paintColumn(bitmap, 7, 2, colorTrain[i+6], colorTrain[i+7], colorTrain[i+8]);
				bitmap = paintColumn(bitmap, 7, 4, colorTrain[i+6], colorTrain[i+7], colorTrain[i+8]);
			}
			// REQUIRED MIDDLE COLUMN
			bitmap = paintColumn(bitmap,7,3, colorTrain[i+9], colorTrain[i+10], colorTrain[i+11]);
			if (mono) {
				putColorOnAllKeys(new Color(Byte.toUnsignedInt(colorTrain[i + 9]), Byte.toUnsignedInt(colorTrain[i + 10]), Byte.toUnsignedInt(colorTrain[i + 11])));
			}
			else {
				LogiLED.LogiLedSetLightingFromBitmap(bitmap);
			}
			sleep(delayTime);
		}

		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
		// In mono mode the keyboard keeps the last middle-column color until the next repaint.
		if (!mono) {
			// restore the original colors one row at a time.
			for (int i =0; i<6; ++i){
				// Rows are 84 bytes, so row i is bytes i*84 to i*84+83 (row 5 ends at 503). The
				// copy lands in the array paintColumn returned, never in originalBitmap, because
				// the middle column is painted on every frame above. originalBitmap must hold at
				// least 504 bytes.
				for (int j=(i*Constants.LOGI_LED_BITMAP_BYTES_PER_ROW); j<((i+1)*Constants.LOGI_LED_BITMAP_BYTES_PER_ROW); ++j){
					bitmap[j] = originalBitmap[j];
				}
				LogiLED.LogiLedSetLightingFromBitmap(bitmap);
				sleep(delayTime);
			}
		}
	}



	// Death: grey keyboard with slow pulses on the dead keys.
	public void LEDmode_dead() {
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
		// 128, 102, 128 is the same grey held in greyKeys, so LEDmode_refreshDead paints the same
		// shade.
		putColorOnAllKeys(new Color(128, 102, 128));

		// then a barely perceptible pulsing on the major keys at a wide range of offsets
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_PERKEY_RGB);
		// Each key draws its own random period, so the pulses drift apart instead of beating
		// together.
		for (int aKey : Constants.deadBrightKeys) {
			int duration = 650 + (int) (Math.random() * 250);
			LogiLED.LogiLedPulseSingleKey(aKey, 50,40,50,100,85,100,duration,true); // random period 650 to 899
		}
		// the dim keys pulse darker.
		for (int aKey : Constants.deadDimKeys) {
			int duration = 650 + (int) (Math.random() * 250);
			LogiLED.LogiLedPulseSingleKey(aKey, 50,40,50,20,10,20,duration,true); // random period 650 to 899
		}
	}

	// --------------------------------------------------------------------------------------------
	//
	// paint the grey base bitmap
	public void LEDmode_refreshDead() {
		LogiLED.LogiLedSetLightingFromBitmap(greyKeys);
	}


	public void LEDmode_alive() {
		// completely turn off the pulsing.
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_PERKEY_RGB);
		// Stops exactly the keys LEDmode_dead pulsed. The profile colors come back with the
		// repaint that case U schedules.
		for (int aKey : Constants.deadBrightKeys) {
			LogiLED.LogiLedStopEffectsOnKey(aKey);
		}
		for (int aKey : Constants.deadDimKeys) {
			LogiLED.LogiLedStopEffectsOnKey(aKey);
		}
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
	}


	public void LEDmode_pulsingRows( float hue, float sat, float brite ) {
		// hue in degrees, saturation in percent, brightness on a 0-150 scale.
		float decHue =       hue  / 360;
		float decSat =       sat  / 100;
		float decBrite =     brite/ 150;

		// Example (183, 50, 60): hue 0.508, saturation 0.5, brightness 0.4, so the pulse runs
		// between 0.15 and 0.6. Brightness above 120 clamps the bright end at 1, and below 37.5
		// the dim end at 0.
		Color dimColor = new Color(Color.HSBtoRGB(decHue, decSat, Math.max(decBrite-0.25f,0)));
		Color brightColor = new Color(Color.HSBtoRGB(decHue, decSat, Math.min(decBrite+0.20f,1f)));

		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
		putColorOnAllKeys(new Color(Color.HSBtoRGB(decHue, decSat, decBrite)));

		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_PERKEY_RGB);
		for (int[] row : rowsOfKeys) {
			// put a soft pulse on the row
			int duration = (int) (800 + Math.floor(Math.random()*800)); // 800 to 1599 random effect period

			// One random period per row, so the keys of a row pulse together while the rows drift
			// apart.
			for (int key : row ) {
				// The SDK takes each channel in percent.
				LogiLED.LogiLedPulseSingleKey(key, (int)(dimColor.getRed() * Constants._8bit2percent), (int)(dimColor.getGreen() * Constants._8bit2percent), (int)(dimColor.getBlue() * Constants._8bit2percent),
						(int)(brightColor.getRed() * Constants._8bit2percent), (int)(brightColor.getGreen() * Constants._8bit2percent), (int)(brightColor.getBlue() * Constants._8bit2percent),
						duration, true);
			}
		}
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
	}

	public void LEDmode_travelTunnel(byte[] originalBitmap, boolean mono) {

		byte[] bitmap = originalBitmap;
		int delayTime = 65;

		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_PERKEY_RGB);
		// In mono mode nothing is drawn; only the target device is set.
		if (!mono) {
			// light column pairs from the middle outward
			bitmap = originalBitmap;
			bitmap = paintColumn(bitmap, 8, 3, 200, 230, 255);
			bitmap = paintColumn(bitmap, 8, 4, 200, 230, 255);
			LogiLED.LogiLedSetLightingFromBitmap(bitmap);
			sleep(delayTime);

			bitmap = originalBitmap;
			bitmap = paintColumn(bitmap, 8, 2, 200, 230, 255);
			bitmap = paintColumn(bitmap, 8, 5, 200, 230, 255);
			LogiLED.LogiLedSetLightingFromBitmap(bitmap);
			sleep(delayTime);

			bitmap = originalBitmap;
			bitmap = paintColumn(bitmap, 8, 1, 200, 230, 255);
			bitmap = paintColumn(bitmap, 8, 6, 200, 230, 255);
			LogiLED.LogiLedSetLightingFromBitmap(bitmap);
			sleep(delayTime);

			bitmap = originalBitmap;
			bitmap = paintColumn(bitmap, 8, 0, 200, 230, 255);
			bitmap = paintColumn(bitmap, 8, 7, 200, 230, 255);
			LogiLED.LogiLedSetLightingFromBitmap(bitmap);
			sleep(delayTime);

			bitmap = originalBitmap;
			LogiLED.LogiLedSetLightingFromBitmap(bitmap);
		}
		LogiLED.LogiLedSetTargetDevice(LogiLED.LOGI_DEVICETYPE_ALL);
	}

	// -----------------------------------------------------------------------------------------------
	//
	// -----------------------------------------------------------------------------------------------

	// fill a bitmap row with one RGB color (84 bytes per row)
	private byte[] paintRow(byte[] bitmap, int rowNum, int red, int green, int blue) {
		// rowNum must be 0-5; row 5 ends at byte 503 of the 504-byte map. Returns a changed copy,
		// so frames built from originalBitmap never alter it.
		byte[] result = Arrays.copyOf(bitmap,bitmap.length);
		int bytesPerRow = Constants.LOGI_LED_BITMAP_BYTES_PER_ROW;
		int start = rowNum * bytesPerRow;
		int end = start + bytesPerRow;
		// 0, 1, 2, 3 is blue green red alpha
		for ( int i = start; i < end; i += 4) {
			result[i] = (byte) blue;
			result[i + 1] = (byte) green;
			result[i + 2] = (byte) red;
			result[i + 3] = (byte) 0xFF;
		}
		return result;
	}


	// fill every other key of a bitmap row with one RGB color, starting at key skipBase
	private byte[] paintRowSkipping(byte[] bitmap, int rowNum, int skipBase, int red, int green, int blue) {
		byte[] result = Arrays.copyOf(bitmap,bitmap.length);
		int bytesPerRow = Constants.LOGI_LED_BITMAP_BYTES_PER_ROW;
		int start = (rowNum * bytesPerRow) + (skipBase*4); // skipBase is 0 or 1
		// With skipBase 0 the painted keys are 0, 2 ... 18; with 1 they are 1, 3 ... 19. The end
		// stops four bytes short, so key 20 is never painted and the step of 8 never reaches the
		// next row.
		int end   = start + bytesPerRow - 4; // don't wrap.
		// 0, 1, 2, 3 is blue green red alpha
		for ( int i = start; i < end; i += 8) {
			result[i] = (byte) blue;
			result[i + 1] = (byte) green;
			result[i + 2] = (byte) red;
			result[i + 3] = (byte) 0xFF;
		}
		return result;
	}


// paint a column of RGB with dynamic width based on number of expected columns.
private byte[] paintColumn(byte[] bitmap, int rawColumnCount, int columnSelect, int red, int green, int blue) {
	// Works on a copy and returns it; the caller's array is untouched. All six rows of the chosen
	// keys are written, with alpha 0xFF.
	byte[] result = Arrays.copyOf(bitmap,bitmap.length);
	int    bytesPerRow = Constants.LOGI_LED_BITMAP_BYTES_PER_ROW;
	// 0, 1, 2, 3 is blue green red alpha
	int columnCount = rawColumnCount;
	// The count is clamped to 2-21 and columnSelect to at most count-1, so a too-high column still
	// lands inside the 21 keys. columnSelect must not be negative.
	if (columnCount < 2) { columnCount = 2; } // impossible cases or we die.
	if (columnCount > 21){ columnCount = 21; }
	// patch up for an asked for column that is outside the bounds.
	if (columnSelect >= columnCount) { columnSelect = columnCount - 1; }

	// 21 keys per row split into columnCount chunks
	float fractionalChunkWidth = 21.0f / columnCount;
	int left  = 0;
	int right = 21;

	// Worked example with 7 columns (chunk 3.0): column 0 is keys 0-2, column 3 keys 9-12 and
	// column 6 keys 18-20. With 8 columns (chunk 2.625): column 0 is keys 0-2, column 2 keys 5-8,
	// column 3 keys 8-11 and column 7 keys 18-20. Interior columns overlap a neighbour by one key,
	// and whichever is painted later wins that key.
	if (columnSelect == 0)
	{
		right = Math.round(fractionalChunkWidth);
	} else if (columnSelect == columnCount-1) {
		left = (right - Math.round(fractionalChunkWidth));
	} else {
		// interior columns are one key wider than the chunk
		left  = Math.round(columnSelect * fractionalChunkWidth);
		right = left + 1 + Math.round(fractionalChunkWidth);
	}

	for (int column=left; column<right; ++column){
		for (int row = 0; row<6; ++row){
			// 84 bytes per row, 4 bytes per key, (84*row) + (column*4)
			result[(row * bytesPerRow) + (column * 4)] = (byte) blue;
			result[(row * bytesPerRow) + (column * 4) + 1] = (byte) green;
			result[(row * bytesPerRow) + (column * 4) + 2] = (byte) red;
			result[(row * bytesPerRow) + (column * 4) + 3] = (byte) 0xFF;
		}
	}
	return result;
}

	// -----------------------------------------------------------------------------------------------
	//
	// --- Begin Local Util Func ---
	//
	private void sleep ( int time ) {
		try {
			// An interrupt is logged and swallowed. The frame is cut short, and the loop and
			// animations carry on. The thread's interrupted status is not kept, since Thread.sleep
			// clears it when it throws.
			Thread.sleep(time);
		} catch (InterruptedException ex) {
			Logger.getLogger(ScreenScanner.class.getName()).log(Level.SEVERE, "Animation sleep loop interupted.", ex);
		}
	}

} // end class
