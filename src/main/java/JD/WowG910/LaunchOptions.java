/*
 * A small fixed-size window for editing three executable paths held by WoWG910UI: World of
 * Warcraft, its Classic variant and Battle.net. The fields start with default file names and can
 * be refilled through the three setters. Pressing OK either writes all three values back to the UI
 * and saves them or, if any field is empty, restores the fields from the UI's current values. In
 * both cases the window is then hidden, not disposed, so it can be shown again.
 */
package JD.WowG910;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class LaunchOptions extends JFrame {

    private WoWG910UI theUI;
    
    private JLabel bnIcon;
    private JLabel bnLabel;
    private JTextField bnName;
    private JButton okBtn;
    private JTextField wowClassicName;
    private JLabel wowIcon;
    private JLabel wowIcon1;
    private JLabel wowLabel;
    private JLabel wowLabel1;
    private JTextField wowName;

    /**
     * Keeps the UI reference that okBtnActionPerformed writes to and reads from, so it must not be
     * null.
     */
    public LaunchOptions(WoWG910UI aUI) {
        theUI = aUI;
        
        initComponents();
    }

    private void initComponents() {

        wowIcon = new JLabel();
        wowLabel = new JLabel();
        wowName = new JTextField();
        bnIcon = new JLabel();
        bnLabel = new JLabel();
        bnName = new JTextField();
        okBtn = new JButton();
        wowIcon1 = new JLabel();
        wowLabel1 = new JLabel();
        wowClassicName = new JTextField();

        setTitle("Launch Options");
        setLocation(new Point(0, 0));
        setLocationByPlatform(true);
        setMinimumSize(new java.awt.Dimension(485, 300));
        setPreferredSize(new java.awt.Dimension(485, 300));
        setResizable(false);
        setSize(new Dimension(475, 300));
        // Absolute layout: each component goes at a fixed x and y, and a width or height of -1 in
        // AbsoluteConstraints means the component's preferred size.
        getContentPane().setLayout(new AbsoluteLayout());

        wowIcon.setIcon(new ImageIcon(getClass().getResource("/JD/images/wow_icon34.png"))); // NOI18N
        wowIcon.setToolTipText("");
        getContentPane().add(wowIcon, new AbsoluteConstraints(22, 15, -1, -1));

        wowLabel.setText("Path to World of Warcraft App:");
        getContentPane().add(wowLabel, new AbsoluteConstraints(68, 15, -1, -1));

        wowName.setText("wow.exe");
        getContentPane().add(wowName, new AbsoluteConstraints(68, 35, 390, -1));

        bnIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/JD/images/battlenet_iconS.png"))); // NOI18N
        getContentPane().add(bnIcon, new AbsoluteConstraints(24, 165, -1, -1));

        bnLabel.setText("Path to Battle.net App:");
        getContentPane().add(bnLabel, new AbsoluteConstraints(68, 165, -1, -1));

        bnName.setText("Battle.exe");
        getContentPane().add(bnName, new AbsoluteConstraints(68, 185, 390, -1));

        okBtn.setText("OK");
        okBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okBtnActionPerformed(evt);
            }
        });
        getContentPane().add(okBtn, new AbsoluteConstraints(180, 225, 100, -1));

        wowIcon1.setIcon(new ImageIcon(getClass().getResource("/JD/images/wow_icon34.png"))); // NOI18N
        wowIcon1.setToolTipText("");
        getContentPane().add(wowIcon1, new AbsoluteConstraints(22, 90, -1, -1));

        wowLabel1.setText("Path to World of Warcraft Classic App:");
        getContentPane().add(wowLabel1, new AbsoluteConstraints(68, 90, -1, -1));

        wowClassicName.setText("classic.exe");
        getContentPane().add(wowClassicName, new AbsoluteConstraints(68, 110, 390, -1));

        // pack sizes the frame from its contents, so centring on the screen just after uses that
        // final size and replaces the earlier location settings.
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * All or nothing: a single empty field discards all three edits, even ones that were filled
     * in.
     */
    private void okBtnActionPerformed(java.awt.event.ActionEvent evt) {
        String tempBNname = bnName.getText();
        String tempWowName = wowName.getText();
        String tempWowClassicName = wowClassicName.getText();

        if (!tempBNname.isEmpty() && !tempWowName.isEmpty() && !tempWowClassicName.isEmpty()) {
            theUI.BNAppName = tempBNname;
            theUI.WowAppName = tempWowName;
            theUI.WowClassicAppName = tempWowClassicName;

            theUI.saveAppPathData(); //<<Save updated paths if the textfields are updated

        } else {
            setWowName(theUI.WowAppName);
            setWowClassicName(theUI.WowClassicAppName);
            setBNName(theUI.BNAppName);
        }

        this.setVisible(false);
    }
    
    /**
     * Lets the UI load stored paths into the fields before the window is shown; the OK handler
     * also uses these setters to undo edits.
     */
    public void setWowName(String theText) {
        wowName.setText(theText);
    }

    public void setWowClassicName(String theText) {
        wowClassicName.setText(theText);
    }

    public void setBNName(String theText) {
        bnName.setText(theText);
    }

  
}//end LaunchOptions
