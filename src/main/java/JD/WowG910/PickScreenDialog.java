/*
 * Lets the user choose which attached display to use, then hands that display's device to the
 * scanner that theUI holds. The screen devices are read when the window first opens, and each of
 * the first three gets a label with its id, position and size, and has its button enabled.
 * Pressing a button passes the matching device to changeRobot and hides the dialog. Two static
 * helpers look up a device by id string and give a device's top-left corner, and neither depends
 * on the dialog's state.
 */
package JD.WowG910;

import java.awt.Dialog;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JLabel;

public class PickScreenDialog extends Dialog {

	/**
	 * Null until the window first opens; after that, entries 0 to 2 line up with buttons 1 to 3.
	 */
	GraphicsDevice[] gs;
	GraphicsDevice currentGraphicsDevice;
	/**
	 * Not set by the constructor, so the caller must assign it before any screen button is
	 * pressed, because every button handler reads it.
	 */
	public WoWG910UI theUI;

	public PickScreenDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		}

	private void initComponents() {

		jScrollPane1 = new javax.swing.JScrollPane();
		jTextArea1 = new javax.swing.JTextArea();
		jLabel1 = new javax.swing.JLabel();
		screen1Btn = new javax.swing.JButton();
		screen2Btn = new javax.swing.JButton();
		screen3Btn = new javax.swing.JButton();
		cancelBtn = new javax.swing.JButton();
		display1infoLine = new javax.swing.JLabel();
		display2infoLine = new javax.swing.JLabel();
		display3infoLine = new javax.swing.JLabel();

		jTextArea1.setColumns(20);
		jTextArea1.setRows(5);
		jScrollPane1.setViewportView(jTextArea1);

		setName("WoW G910");
		setResizable(false);
		setTitle("WoW G910");
		// windowOpened fires only the first time the window is shown, so the device list and
		// labels describe the displays present then. Hiding and showing the dialog again does not
		// rescan.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowOpened(java.awt.event.WindowEvent evt) {
				formWindowOpened(evt);
			}
		});

		jLabel1.setText("Choose the display you play WoW on:");
		jLabel1.setToolTipText("");

		screen1Btn.setText("1");
		// All three screen buttons start disabled, and setInfoLine enables only those that have a
		// device behind them.
		screen1Btn.setEnabled(false);
		screen1Btn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				screen1BtnActionPerformed(evt);
			}
		});

		screen2Btn.setText("2");
		screen2Btn.setEnabled(false);
		screen2Btn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				screen2BtnActionPerformed(evt);
			}
		});

		screen3Btn.setText("3");
		screen3Btn.setEnabled(false);
		screen3Btn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				screen3BtnActionPerformed(evt);
			}
		});

		cancelBtn.setText("Cancel");
		cancelBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelBtnActionPerformed(evt);
			}
		});

		// The buttons form a fixed 45-pixel column with their info labels stretching beside them,
		// and each button shares a baseline row with its label.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addGroup(layout.createSequentialGroup()
								.addComponent(jLabel1)
								.addGap(0, 182, Short.MAX_VALUE))
							.addGroup(layout.createSequentialGroup()
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addComponent(screen1Btn, javax.swing.GroupLayout.PREFERRED_SIZE, 45, javax.swing.GroupLayout.PREFERRED_SIZE)
									.addComponent(screen2Btn, javax.swing.GroupLayout.PREFERRED_SIZE, 45, javax.swing.GroupLayout.PREFERRED_SIZE)
									.addComponent(screen3Btn, javax.swing.GroupLayout.PREFERRED_SIZE, 45, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addComponent(display1infoLine, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(display2infoLine, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(display3infoLine, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))))
					.addGroup(layout.createSequentialGroup()
						.addGap(174, 174, 174)
						.addComponent(cancelBtn)))
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jLabel1)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(screen1Btn)
					.addComponent(display1infoLine))
				.addGap(3, 3, 3)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(screen2Btn)
					.addComponent(display2infoLine))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(screen3Btn)
					.addComponent(display3infoLine))
				.addGap(36, 36, 36)
				.addComponent(cancelBtn)
				.addContainerGap(28, Short.MAX_VALUE))
		);

		pack();
		// Passing null centres the dialog on the screen.
		this.setLocationRelativeTo(null);
	}

	private void screen1BtnActionPerformed(java.awt.event.ActionEvent evt) {
		// This button is enabled only after gs has been filled, so gs[0] exists when it is
		// clicked. The dialog is hidden rather than disposed, so it can be shown again.
		theUI.theScanner.changeRobot(gs[0]);
		setVisible(false);
		}

	private void screen2BtnActionPerformed(java.awt.event.ActionEvent evt) {
		theUI.theScanner.changeRobot(gs[1]);
		setVisible(false);
		}

	private void screen3BtnActionPerformed(java.awt.event.ActionEvent evt) {
		theUI.theScanner.changeRobot(gs[2]);
		setVisible(false);
		}

	private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {
		// Only hides the dialog, so the scanner keeps whatever device it already had.
		setVisible(false);
		}

	private void formWindowOpened(java.awt.event.WindowEvent evt) {
		initializeScreenPicker();
		}

	/**
	 * With two displays, buttons 1 and 2 are enabled and labelled, and button 3 stays disabled
	 * with an empty label. With four or more displays, only the first three can be picked.
	 */
	private void initializeScreenPicker() {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		gs = ge.getScreenDevices();
		int screenDevicesCount = gs.length;
		// There are only three buttons, so any device past the third is ignored.
		if (screenDevicesCount > 3) { screenDevicesCount = 3; }
		setInfoLine(gs[0], display1infoLine, screen1Btn);
		if (screenDevicesCount > 1) { setInfoLine(gs[1], display2infoLine, screen2Btn);
			if (screenDevicesCount > 2) { setInfoLine(gs[2], display3infoLine, screen3Btn); }
		}
	}

	private void setInfoLine(GraphicsDevice gd, JLabel theLabel, JButton screenBtn) {
		GraphicsConfiguration dgc = gd.getDefaultConfiguration();
		int xx = dgc.getBounds().x, yy = dgc.getBounds().y, ww = dgc.getBounds().width, hh = dgc.getBounds().height;
		// For a display whose bounds are x 1920, y 0, width 1920 and height 1080, the label reads
		// "id: <id> at 1920,0;  size 1920,1080".
		theLabel.setText("id: " + gd.getIDstring() + " at " + xx + "," + yy + ";  size " + ww + "," + hh);
		screenBtn.setEnabled(true);
		}

	/**
	 * Starts from the default screen device, so an unknown name gives that device back. The loop
	 * does not stop at a match, so if two devices share an id, the last one wins.
	 */
	public static GraphicsDevice getGraphicsDeviceNamed(String screenName) {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice result = ge.getDefaultScreenDevice();
		GraphicsDevice[] gs = ge.getScreenDevices();
		for (GraphicsDevice g : gs) {
			if (g.getIDstring().equals(screenName)) { result = g; }
		}
	return result;
	}

	public static Point getTopLeftForGraphicsDevice(GraphicsDevice gd) {
		GraphicsConfiguration dgc = gd.getDefaultConfiguration();
		// The bounds are in desktop coordinates, so a display placed left of or above the main one
		// gives a negative x or y.
		return new Point(dgc.getBounds().x, dgc.getBounds().y);
	}

	private javax.swing.JButton cancelBtn;
	private javax.swing.JLabel display1infoLine;
	private javax.swing.JLabel display2infoLine;
	private javax.swing.JLabel display3infoLine;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTextArea jTextArea1;
	private javax.swing.JButton screen1Btn;
	private javax.swing.JButton screen2Btn;
	private javax.swing.JButton screen3Btn;

}
