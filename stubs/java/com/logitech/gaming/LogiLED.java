/*
 * Stand-in for the keyboard maker's LED SDK binding and for the keyboard itself, neither of which
 * exists on this machine. It lights nothing: it keeps what the keyboard would now show, so a run or
 * a test can read the result of a job. Colours are percentages (0-100) as red, green, blue.
 */
package com.logitech.gaming;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogiLED {

    public static final int LOGI_DEVICETYPE_RGB = 2;
    public static final int LOGI_DEVICETYPE_PERKEY_RGB = 4;
    public static final int LOGI_DEVICETYPE_ALL = 7;

    // Kinds of effect kept in effects
    public static final int FLASH = 1, PULSE = 2;

    public static volatile int targetDevice = LOGI_DEVICETYPE_ALL;
    // Whole keyboard colour, and the zone colour as {zone, red, green, blue}
    public static volatile int[] wholeKeyboard, zone;
    // A copy of the last bitmap (blue, green, red, alpha bytes per key), null after SetLighting
    public static volatile byte[] bitmap;
    // Colour set on single keys since the last whole-keyboard or bitmap call
    public static final Map<Integer, int[]> keys = new ConcurrentHashMap<>();
    public static final Map<Integer, int[]> hidKeys = new ConcurrentHashMap<>();
    // Effect running on each key until stopped: {kind, red, green, blue, red2, green2, blue2, ms, interval or infinite}
    public static final Map<Integer, int[]> effects = new ConcurrentHashMap<>();

    private static Object[] saved;

    public static boolean LogiLedInit() {
        return true;
    }

    public static void LogiLedSetTargetDevice(int deviceType) {
        targetDevice = deviceType;
    }

    public static synchronized void LogiLedSetLighting(int red, int green, int blue) {
        wholeKeyboard = new int[] {red, green, blue};
        bitmap = null;
        keys.clear();
        hidKeys.clear();
    }

    public static void LogiLedSetLightingForTargetZone(int deviceType, int zoneNumber, int red, int green, int blue) {
        zone = new int[] {zoneNumber, red, green, blue};
    }

    public static synchronized void LogiLedSetLightingFromBitmap(byte[] theBitmap) {
        bitmap = theBitmap.clone();
        keys.clear();
        hidKeys.clear();
    }

    public static void LogiLedSetLightingForKeyWithKeyName(int keyName, int red, int green, int blue) {
        keys.put(keyName, new int[] {red, green, blue});
    }

    public static void LogiLedSetLightingForKeyWithHidCode(int hidCode, int red, int green, int blue) {
        hidKeys.put(hidCode, new int[] {red, green, blue});
    }

    public static void LogiLedFlashSingleKey(int keyName, int red, int green, int blue, int msDuration, int msInterval) {
        effects.put(keyName, new int[] {FLASH, red, green, blue, 0, 0, 0, msDuration, msInterval});
    }

    public static void LogiLedPulseSingleKey(int keyName, int red, int green, int blue, int red2, int green2, int blue2, int msDuration, boolean isInfinite) {
        effects.put(keyName, new int[] {PULSE, red, green, blue, red2, green2, blue2, msDuration, isInfinite ? 1 : 0});
    }

    public static void LogiLedStopEffects() {
        effects.clear();
    }

    public static void LogiLedStopEffectsOnKey(int keyName) {
        effects.remove(keyName);
    }

    public static synchronized void LogiLedSaveCurrentLighting() {
        saved = new Object[] {wholeKeyboard, bitmap, new HashMap<>(keys), new HashMap<>(hidKeys)};
    }

    @SuppressWarnings("unchecked")
    public static synchronized void LogiLedRestoreLighting() {
        if (saved != null) {
            wholeKeyboard = (int[]) saved[0];
            bitmap = (byte[]) saved[1];
            keys.clear();
            keys.putAll((Map<Integer, int[]>) saved[2]);
            hidKeys.clear();
            hidKeys.putAll((Map<Integer, int[]>) saved[3]);
        }
    }
}
