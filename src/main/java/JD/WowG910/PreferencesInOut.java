package JD.WowG910;

import java.awt.Color;
import java.awt.Frame;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;

/**
 * Export file layout: little-endian 32-bit floats in four sections, each closed by the marker. The
 * sections are general prefs, 9 profiles of 13 RGB colors, and 9 profiles of key mappings.
 */
public class PreferencesInOut {

	public static enum exportResult { no_error, too_little_storage_error, user_cancel, write_data_error };

	public static enum importResult { no_error, bad_file_format, file_access_error, user_cancel };

	/**
	 * Both values are below 2^24, so they are exact as floats and the import's != marker test is
	 * exact.
	 */
	static float windowsPlatform = 2, marker = 654321;

	public static exportResult exportPrefsToDisk(Preferences prefs, Frame frame) {
		exportResult processResult = exportResult.no_error;
		int storageMax = 1500;
		float[] out = new float[storageMax];
		int index = 0;
		out[index++] = marker; 	// "header" -- an extra check against file format errors

		// the first part is the general preferences: blink time and which action bars show cooldowns
		out[index++] = Constants.appVersionCode;	// pseudo-version number
		out[index++] = windowsPlatform;	// platform flag
		// A stored value that isn't a number makes parseFloat throw NumberFormatException out of
		// this method.
		out[index++] = Float.parseFloat(prefs.get(Constants.blinkTimeKey, "1.5"));
		for (int i = 1; i < 10; i++) {
			String key = Constants.useActionCooldownsKey + i;
			// Written as 1 or 0; import rejects any other whole value.
			if (prefs.getBoolean(key, false)) { out[index++] = 1; } else { out[index++] = 0; }
		}
		out[index++] = marker; 	// "header" -- an extra check against file format errors

		// the second part is all the color values; 13 colors for each of the 9 profiles
		Color[] allTheColors = new Color[13];
		Arrays.fill(allTheColors, Color.CYAN);	// cyan is a conspicuous default for colors that fail to load
		CooldownColors temp = new CooldownColors(null, prefs);
		for (int i = 1; i < 10; i++) {
			temp.readColorsFromPrefs(allTheColors, i);
			for (int j = 0; j < allTheColors.length; j++) {
				// Each channel is scaled to 0..1 and multiplied back by 255 on import.
				out[index++] = allTheColors[j].getRed() / (float) 255;
				out[index++] = allTheColors[j].getGreen() / (float) 255;
				out[index++] = allTheColors[j].getBlue() / (float) 255;
			}
		}
		out[index++] = marker; 	// "header" -- an extra check against file format errors

		// the third part is the key maps for each color profile
		int[] allTheKeys = new int[528];
		// Before this loop 366 slots are used. With 1500 slots, at most 125 in-use keys leave room
		// for all 9 profiles plus the closing marker.
		for (int i = 1; i < 10; i++) {
			temp.loadKeyToColorMap(allTheKeys, i);
			for (int key : KeyPaintingPanel.inUseKeyValues) {
				try {
				out[index++] = allTheKeys[key];
				} catch (ArrayIndexOutOfBoundsException e) { return exportResult.too_little_storage_error; }
			}
		}
		temp.dispose();
		out[index++] = marker; 	// "header" -- an extra check against file format errors
		File saveFilePath = new File( FileSystemView.getFileSystemView().getDefaultDirectory().getPath(), "WoW G910 Color Profiles.keycolormap");
		FileNameExtensionFilter fsFilter = new FileNameExtensionFilter("WoW G910 Color Profiles", "keycolormap");
		// The system look and feel is used only for the file chooser. The previous one is restored
		// right after, so the rest of the UI keeps its look.
		LookAndFeel whatItWas = UIManager.getLookAndFeel();

		try { UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); }
		catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException ex) {
			Logger.getLogger(PreferencesInOut.class.getName()).log(Level.SEVERE, null, ex); }
		JFileChooser fc = new JFileChooser();
		fc.setFileFilter(fsFilter);
		fc.setDialogTitle("Export Color Profiles");
		fc.setSelectedFile(saveFilePath);
		int reply = fc.showSaveDialog(frame);
		File file = fc.getSelectedFile();
		try {UIManager.setLookAndFeel(whatItWas); }
			catch (UnsupportedLookAndFeelException ex) { Logger.getLogger(PreferencesInOut.class.getName()).log(Level.SEVERE, null, ex); }
		if (reply == JFileChooser.APPROVE_OPTION) {
			// The chooser filter does not add the extension, so it is added here, before the
			// check for a file of that name.
			if (!file.getName().endsWith(".keycolormap")) { file = new File(file.getPath() + ".keycolormap"); }
			if (file.exists()) {
				int reply2 = JOptionPane.showConfirmDialog(null, "\"" + file.getName() + "\" already exists. Overwrite it?", "Save Color Profiles", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if (reply2 == JOptionPane.YES_OPTION) { file.delete(); } else { return exportResult.user_cancel; }
			}
				OutputStream os = null;
				DataOutputStream dataOut;
				try {
					os = new FileOutputStream(file);
					dataOut = new DataOutputStream(os);
					// Only the filled part is written: 4 * index bytes, i.e. 4 * (367 + 9 * keys).
					ByteBuffer theFloats = ByteBuffer.allocate(4 * index);
					// DataOutputStream alone writes big-endian, so the floats are packed
					// little-endian through the buffer. Import must use the same order.
					theFloats.order(java.nio.ByteOrder.LITTLE_ENDIAN);
					theFloats.clear();
					for (int j = 0; j < index; j++) { theFloats.putFloat(out[j]); }
					dataOut.write(theFloats.array());
					dataOut.flush();
					os.close();
					} catch (IOException ex) {
						Logger.getLogger(PreferencesInOut.class.getName()).log(Level.SEVERE, null, ex);
						processResult = exportResult.write_data_error;
					} finally {
						try { if (os != null) { os.close(); } } catch (IOException ex) { }
					}
		} else { processResult = exportResult.user_cancel; }
	return processResult;
	}

	public static importResult importPrefsFromDisk(Preferences prefs, Frame frame) {
		importResult processResult = importResult.no_error;
		// Reads at most 1500 floats. Anything past what the read fills stays zero, so a file cut
		// before a marker fails that marker check.
		int maxStorage = 1500;
		float[] theIn = new float[maxStorage];
		LookAndFeel whatItWas = UIManager.getLookAndFeel();

		try { UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName()); }
		catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException ex) {
			Logger.getLogger(PreferencesInOut.class.getName()).log(Level.SEVERE, null, ex); }
		JFileChooser fc = new JFileChooser();
		FileNameExtensionFilter FSfilter = new FileNameExtensionFilter("WoW G910 Color Profiles", "keycolormap");
		fc.setFileFilter(FSfilter);
		fc.setDialogTitle("Import Color Profiles -- WILL OVERWRITE CURRENT SETTINGS");
		if (fc.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			InputStream is ;
			DataInputStream dataIn;
			try {
				is = new FileInputStream(file);
				dataIn = new DataInputStream(is);
				ByteBuffer theFloats = ByteBuffer.allocate(4 * maxStorage);
				theFloats.order(java.nio.ByteOrder.LITTLE_ENDIAN);
				theFloats.clear();
				try {
					dataIn.read(theFloats.array());
					// Writing into the backing array leaves the buffer position at 0, so decoding
					// starts at the first byte.
					for(int j =0; j < theIn.length; j++) { theIn[j]=theFloats.getFloat(); }
					} catch (IOException ex) { processResult = importResult.file_access_error; }
				is.close();
				} catch (IOException ex) { processResult = importResult.file_access_error; }
		} else { processResult = importResult.user_cancel; }
			// Restored on every path, including cancel and read errors, before prefs are touched.
			try { UIManager.setLookAndFeel(whatItWas); }
			catch (UnsupportedLookAndFeelException ex) { Logger.getLogger(PreferencesInOut.class.getName()).log(Level.SEVERE, null, ex); }

		// here's where the actual write to prefs happens -- the input has all been read to the buffer
		if (processResult == importResult.no_error) {
			int index = 0;
			if (theIn[index++] != marker) { return importResult.bad_file_format; }
			index++;	// skip the version number
			index++;	// skip the platform flag
			// The flags, colors and markers are all checked before any pref is written, so a bad or
			// cut file leaves the settings as they were.
			int keysEnd = 366 + 9 * KeyPaintingPanel.inUseKeyValues.length;
			boolean wellFormed = theIn[13] == marker && theIn[365] == marker && theIn[keysEnd] == marker;
			for (int j = 4; j < 13; j++) { wellFormed &= ((int) theIn[j] == 0 || (int) theIn[j] == 1); }
			for (int j = 14; j < 365; j++) { wellFormed &= ((int) (255 * theIn[j]) >= 0 && (int) (255 * theIn[j]) <= 255); }
			if (!wellFormed) { return importResult.bad_file_format; }
			prefs.put(Constants.blinkTimeKey, Float.toString(theIn[index++]));
			for (int i = 1; i < 10; i++) {
				String key = Constants.useActionCooldownsKey + i;
				float value = theIn[index++];
				// The cast truncates, so any value between -1 and 1 counts as 0 (false).
				switch ((int) value) {
					case 0: prefs.putBoolean(key, false);
							break;
					case 1: prefs.putBoolean(key, true);
							break;
					default: return importResult.bad_file_format;
				}
			}
			if (theIn[index++] != marker) { return importResult.bad_file_format; }

			// the second part is all the color values; 13 colors for each of the 9 profiles
			Color[] allTheColors = new Color[13];
			Arrays.fill(allTheColors, Color.BLACK);
			CooldownColors temp = new CooldownColors(null, prefs);
			for (int i = 1; i < 10; i++) {
				for (int j = 0; j < allTheColors.length; j++) {
					// Arguments evaluate left to right, so red, green and blue are read in the
					// order they were written. A channel outside 0..255 makes the Color
					// constructor throw IllegalArgumentException.
					allTheColors[j] = new Color((int) (255 * theIn[index++]), (int) (255 * theIn[index++]), (int) (255 * theIn[index++]));
				}
				temp.saveColorsToPrefs(allTheColors, i);
			}
			if (theIn[index++] != marker) { return importResult.bad_file_format; }

			// the third part is the key maps for each color profile
			int[] allTheKeys = new int[528];
			for (int i = 1; i < 10; i++) {
				for (int key : KeyPaintingPanel.inUseKeyValues) {
					// Assumes inUseKeyValues has the same length and order as when the file was
					// exported.
					allTheKeys[key] = (int) theIn[index++];
				}
				temp.saveKeyToColorMap(allTheKeys, i);
			}
			temp.dispose();
		}
	return processResult;
	}
}
