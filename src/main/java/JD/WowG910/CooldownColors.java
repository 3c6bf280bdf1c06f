/*
 * A Swing window for editing keyboard lighting profiles, nine of which are listed in its selector.
 * Each profile has twelve paint colors (A to L), a not-ready color for keys whose action is on
 * cooldown, and a per-key map that says which color each key gets. The user picks a paint color
 * with the radio buttons and then presses or drags over the KeyPaintingPanel to assign that color
 * to keys. Clicking a color patch changes that color through a color chooser. Edits set
 * profileTouched, and that flag decides whether switching profile, closing the window or opening
 * the key mapper first asks to save. Colors and key maps are read from and written to Preferences
 * under names suffixed with the profile number, and colors for the expanded keys are pushed to the
 * hardware through LogiLED.
 */
package JD.WowG910;

import com.logitech.gaming.LogiLED;

import java.awt.Color;
import java.util.Iterator;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JColorChooser;
import javax.swing.JOptionPane;

/**
 * A frame that shares its state with the main WoWG910UI. It edits the UI's color array and profile
 * settings, saves and loads them through the UI's methods, and forwards painting clicks to its
 * KeyPaintingPanel, which tracks the key-to-color assignments.
 */
public class CooldownColors extends javax.swing.JFrame {

    /**
     * Fourteen colors for the current profile, indexed by the Constants color index values.
     * colorPresets hands this same array to the painting panel, so both see the same entries.
     */
    public Color[] keyColorSet = new Color[14];
    /**
     * One entry per key value, up to 528, each holding an index into keyColorSet. For example, an
     * entry equal to Constants.colorAIndex means that key shows color A. loadKeyToColorMap fills
     * it from Preferences, or with the default groups if none were saved.
     */
    public int[] keysToColors = new int[528];
    /**
     * Set true by any color change, paint stroke or cooldown toggle. OK, Cancel and a completed
     * profile switch clear it. While true, leaving the profile asks the user whether to save
     * first.
     */
    boolean profileTouched = false;
    /**
     * The main window, which owns the active profile number, the stored color array, app
     * preferences, the sender and the key-map editor used here.
     */
    public WoWG910UI theUI;
    public KeyPaintingPanel theKeyboardPainter;
    /**
     * The Preferences node given by the caller. The per-profile color and key-map entries below
     * are read from and written to this node.
     */
    Preferences myDefaults;

    /**
     * Builds the components and then links them to the main UI. The order matters:
     * theKeyPaintingPanel only exists once initComponents has run, so its theUI reference can only
     * be set afterwards.
     */
    public CooldownColors(WoWG910UI aUI, Preferences parentDefaults) {
        theUI = aUI;

        myDefaults = parentDefaults;

        initComponents();
        // The painting panel needs the UI reference so it can reach shared state while the user
        // paints.
        theKeyPaintingPanel.theUI = theUI;

        // The override option is always on here: it is forced checked and greyed out, so the user
        // cannot turn it off.
        overrideLGScheckbox.setSelected(true);
        overrideLGScheckbox.setEnabled(false);
    } // end CooldownColors constructor

    /**
     * GUI builder code that creates every control and places it at fixed coordinates. It wires
     * each control's listener to the matching handler below and finishes with pack(). Edits made
     * here by hand are lost if the form is regenerated.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Holds the bean bindings created below. They take effect only when bindingGroup.bind()
        // runs near the end of this method.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Groups the twelve paint-color radio buttons so only one brush color is selected at a
        // time.
        paintColorsBtnGrp = new javax.swing.ButtonGroup();
        colorPaintGroup = new javax.swing.JPanel();
        colorAbtn = new javax.swing.JRadioButton();
        colorBbtn = new javax.swing.JRadioButton();
        colorCbtn = new javax.swing.JRadioButton();
        colorDbtn = new javax.swing.JRadioButton();
        colorEbtn = new javax.swing.JRadioButton();
        colorFbtn = new javax.swing.JRadioButton();
        colorGbtn = new javax.swing.JRadioButton();
        colorHbtn = new javax.swing.JRadioButton();
        colorIbtn = new javax.swing.JRadioButton();
        colorJbtn = new javax.swing.JRadioButton();
        colorKbtn = new javax.swing.JRadioButton();
        colorLbtn = new javax.swing.JRadioButton();
        colorApatch = new javax.swing.JTextField();
        colorBpatch = new javax.swing.JTextField();
        colorCpatch = new javax.swing.JTextField();
        colorDpatch = new javax.swing.JTextField();
        colorEpatch = new javax.swing.JTextField();
        colorFpatch = new javax.swing.JTextField();
        colorGpatch = new javax.swing.JTextField();
        colorHpatch = new javax.swing.JTextField();
        colorIpatch = new javax.swing.JTextField();
        colorJpatch = new javax.swing.JTextField();
        colorKpatch = new javax.swing.JTextField();
        colorLpatch = new javax.swing.JTextField();
        jSeparator3 = new javax.swing.JSeparator();
        profileSelectLabel = new javax.swing.JLabel();
        profileSelectorBox = new javax.swing.JComboBox<>();
        note1box = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        overrideLGScheckbox = new javax.swing.JCheckBox();
        singleColorCheckbox = new javax.swing.JCheckBox();
        chatAuto2checkbox = new javax.swing.JCheckBox();
        jSeparator4 = new javax.swing.JSeparator();
        cooldownsGroup = new javax.swing.JPanel();
        notReadyLabel = new javax.swing.JLabel();
        keyCoolColor = new javax.swing.JTextField();
        blinkTimeLabel = new javax.swing.JLabel();
        blinkTimeTextbox = new javax.swing.JTextField();
        useCooldownsCheckbox = new javax.swing.JCheckBox();
        showCooldownsBtn = new javax.swing.JButton();
        openKeyEditorBtn = new javax.swing.JButton();
        blinkTimeLabel1 = new javax.swing.JLabel();
        okBtn = new javax.swing.JButton();
        canxBtn = new javax.swing.JButton();
        importBtn = new javax.swing.JButton();
        exportBtn = new javax.swing.JButton();
        theKeyPaintingPanel = new KeyPaintingPanel();
        keyboardGraphic = new javax.swing.JLabel();
        jSeparator2 = new javax.swing.JSeparator();

        // Closing the window does nothing by default, so the close box is routed through
        // formWindowClosing. That lets unsaved edits prompt for a save instead of being dropped
        // silently.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Keyboard Color Programmer");
        // These bounds, location and sizes are overridden at the end of the method, where pack()
        // resizes the frame to its preferred layout and setLocationRelativeTo(null) centres it on
        // the screen.
        setBounds(new java.awt.Rectangle(200, 200, 890, 816));
        setLocation(new java.awt.Point(200, 200));
        setMinimumSize(new java.awt.Dimension(890, 563));
        setPreferredSize(new java.awt.Dimension(900, 610));
        setResizable(false);
        setSize(getPreferredSize());
        // A utility window, used as a tool palette beside the main UI.
        setType(java.awt.Window.Type.UTILITY);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        // Absolute layout: every child is placed by the x, y, width and height in its
        // AbsoluteConstraints, and -1 means the component's preferred size.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        colorPaintGroup.setBorder(javax.swing.BorderFactory.createTitledBorder("Custom Color Profiles"));
        colorPaintGroup.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Button A starts selected, which matches setColorWellsAndPaintbrush making color A the
        // initial brush.
        paintColorsBtnGrp.add(colorAbtn);
        colorAbtn.setSelected(true);
        colorAbtn.setText("A");
        colorAbtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colorAbtnActionPerformed(evt);
            }
        });
        colorPaintGroup.add(colorAbtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(375, 25, -1, -1));

        paintColorsBtnGrp.add(colorBbtn);
        colorBbtn.setText("B");
        colorBbtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colorBbtnActionPerformed(evt);
            }
        });
        colorPaintGroup.add(colorBbtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(375, 48, -1, -1));

        paintColorsBtnGrp.add(colorCbtn);
        colorCbtn.setText("C");
        colorCbtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colorCbtnActionPerformed(evt);
            }
        });
        colorPaintGroup.add(colorCbtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(375, 71, -1, -1));

        paintColorsBtnGrp.add(colorDbtn);
        colorDbtn.setText("D");
        colorDbtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colorDbtnActionPerformed(evt);
            }
        });
        colorPaintGroup.add(colorDbtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(375, 94, -1, -1));

        paintColorsBtnGrp.add(colorEbtn);
        colorEbtn.setText("E");
        colorEbtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colorEbtnActionPerformed(evt);
            }
        });
        colorPaintGroup.add(colorEbtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(375, 117, -1, -1));

        paintColorsBtnGrp.add(colorFbtn);
        colorFbtn.setText("F");
        colorFbtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colorFbtnActionPerformed(evt);
            }
        });
        colorPaintGroup.add(colorFbtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(375, 140, -1, -1));

        paintColorsBtnGrp.add(colorGbtn);
        colorGbtn.setText("G");
        colorGbtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colorGbtnActionPerformed(evt);
            }
        });
        colorPaintGroup.add(colorGbtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(485, 25, -1, -1));

        paintColorsBtnGrp.add(colorHbtn);
        colorHbtn.setText("H");
        colorHbtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colorHbtnActionPerformed(evt);
            }
        });
        colorPaintGroup.add(colorHbtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(485, 48, -1, -1));

        paintColorsBtnGrp.add(colorIbtn);
        colorIbtn.setText("I");
        colorIbtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colorIbtnActionPerformed(evt);
            }
        });
        colorPaintGroup.add(colorIbtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(485, 71, -1, -1));

        paintColorsBtnGrp.add(colorJbtn);
        colorJbtn.setText("J");
        colorJbtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colorJbtnActionPerformed(evt);
            }
        });
        colorPaintGroup.add(colorJbtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(485, 94, -1, -1));

        paintColorsBtnGrp.add(colorKbtn);
        colorKbtn.setText("K");
        colorKbtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colorKbtnActionPerformed(evt);
            }
        });
        colorPaintGroup.add(colorKbtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(485, 117, -1, -1));

        paintColorsBtnGrp.add(colorLbtn);
        colorLbtn.setText("L");
        colorLbtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colorLbtnActionPerformed(evt);
            }
        });
        colorPaintGroup.add(colorLbtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(485, 140, -1, -1));

        // The color patches are read-only, unfocusable text fields used as clickable swatches.
        // Only their background matters, and a mouse click opens the chooser through the patch
        // handlers.
        colorApatch.setEditable(false);
        // The green shown here is only a placeholder until setColorWellsAndPaintbrush paints each
        // patch with its profile color.
        colorApatch.setBackground(new java.awt.Color(102, 255, 102));
        colorApatch.setAutoscrolls(false);
        colorApatch.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        colorApatch.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        colorApatch.setFocusable(false);
        colorApatch.setMinimumSize(getPreferredSize());
        colorApatch.setPreferredSize(new java.awt.Dimension(30, 18));
        colorApatch.setRequestFocusEnabled(false);
        colorApatch.setVerifyInputWhenFocusTarget(false);
        colorApatch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                colorApatchMouseClicked(evt);
            }
        });
        colorPaintGroup.add(colorApatch, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 25, -1, -1));

        colorBpatch.setEditable(false);
        colorBpatch.setBackground(new java.awt.Color(102, 255, 102));
        colorBpatch.setAutoscrolls(false);
        colorBpatch.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        colorBpatch.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        colorBpatch.setFocusable(false);
        colorBpatch.setMinimumSize(getPreferredSize());
        colorBpatch.setPreferredSize(new java.awt.Dimension(30, 18));
        colorBpatch.setRequestFocusEnabled(false);
        colorBpatch.setVerifyInputWhenFocusTarget(false);
        colorBpatch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                colorBpatchMouseClicked(evt);
            }
        });
        colorPaintGroup.add(colorBpatch, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 48, -1, -1));

        colorCpatch.setEditable(false);
        colorCpatch.setBackground(new java.awt.Color(102, 255, 102));
        colorCpatch.setAutoscrolls(false);
        colorCpatch.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        colorCpatch.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        colorCpatch.setFocusable(false);
        colorCpatch.setMinimumSize(getPreferredSize());
        colorCpatch.setPreferredSize(new java.awt.Dimension(30, 18));
        colorCpatch.setRequestFocusEnabled(false);
        colorCpatch.setVerifyInputWhenFocusTarget(false);
        colorCpatch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                colorCpatchMouseClicked(evt);
            }
        });
        colorPaintGroup.add(colorCpatch, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 71, -1, -1));

        colorDpatch.setEditable(false);
        colorDpatch.setBackground(new java.awt.Color(102, 255, 102));
        colorDpatch.setAutoscrolls(false);
        colorDpatch.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        colorDpatch.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        colorDpatch.setFocusable(false);
        colorDpatch.setMinimumSize(getPreferredSize());
        colorDpatch.setPreferredSize(new java.awt.Dimension(30, 18));
        colorDpatch.setRequestFocusEnabled(false);
        colorDpatch.setVerifyInputWhenFocusTarget(false);
        colorDpatch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                colorDpatchMouseClicked(evt);
            }
        });
        colorPaintGroup.add(colorDpatch, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 94, -1, -1));

        colorEpatch.setEditable(false);
        colorEpatch.setBackground(new java.awt.Color(102, 255, 102));
        colorEpatch.setAutoscrolls(false);
        colorEpatch.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        colorEpatch.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        colorEpatch.setFocusable(false);
        colorEpatch.setMinimumSize(getPreferredSize());
        colorEpatch.setPreferredSize(new java.awt.Dimension(30, 18));
        colorEpatch.setRequestFocusEnabled(false);
        colorEpatch.setVerifyInputWhenFocusTarget(false);
        colorEpatch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                colorEpatchMouseClicked(evt);
            }
        });
        colorPaintGroup.add(colorEpatch, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 117, -1, -1));

        colorFpatch.setEditable(false);
        colorFpatch.setBackground(new java.awt.Color(102, 255, 102));
        colorFpatch.setAutoscrolls(false);
        colorFpatch.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        colorFpatch.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        colorFpatch.setFocusable(false);
        colorFpatch.setMinimumSize(getPreferredSize());
        colorFpatch.setPreferredSize(new java.awt.Dimension(30, 18));
        colorFpatch.setRequestFocusEnabled(false);
        colorFpatch.setVerifyInputWhenFocusTarget(false);
        colorFpatch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                colorFpatchMouseClicked(evt);
            }
        });
        colorPaintGroup.add(colorFpatch, new org.netbeans.lib.awtextra.AbsoluteConstraints(420, 140, -1, -1));

        colorGpatch.setEditable(false);
        colorGpatch.setBackground(new java.awt.Color(102, 255, 102));
        colorGpatch.setAutoscrolls(false);
        colorGpatch.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        colorGpatch.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        colorGpatch.setFocusable(false);
        colorGpatch.setMinimumSize(getPreferredSize());
        colorGpatch.setPreferredSize(new java.awt.Dimension(30, 18));
        colorGpatch.setRequestFocusEnabled(false);
        colorGpatch.setVerifyInputWhenFocusTarget(false);
        colorGpatch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                colorGpatchMouseClicked(evt);
            }
        });
        colorPaintGroup.add(colorGpatch, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 25, -1, -1));

        colorHpatch.setEditable(false);
        colorHpatch.setBackground(new java.awt.Color(102, 255, 102));
        colorHpatch.setAutoscrolls(false);
        colorHpatch.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        colorHpatch.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        colorHpatch.setFocusable(false);
        colorHpatch.setMinimumSize(getPreferredSize());
        colorHpatch.setPreferredSize(new java.awt.Dimension(30, 18));
        colorHpatch.setRequestFocusEnabled(false);
        colorHpatch.setVerifyInputWhenFocusTarget(false);
        colorHpatch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                colorHpatchMouseClicked(evt);
            }
        });
        colorPaintGroup.add(colorHpatch, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 48, -1, -1));

        colorIpatch.setEditable(false);
        colorIpatch.setBackground(new java.awt.Color(102, 255, 102));
        colorIpatch.setAutoscrolls(false);
        colorIpatch.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        colorIpatch.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        colorIpatch.setFocusable(false);
        colorIpatch.setMinimumSize(getPreferredSize());
        colorIpatch.setPreferredSize(new java.awt.Dimension(30, 18));
        colorIpatch.setRequestFocusEnabled(false);
        colorIpatch.setVerifyInputWhenFocusTarget(false);
        colorIpatch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                colorIpatchMouseClicked(evt);
            }
        });
        colorPaintGroup.add(colorIpatch, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 71, -1, -1));

        colorJpatch.setEditable(false);
        colorJpatch.setBackground(new java.awt.Color(102, 255, 102));
        colorJpatch.setAutoscrolls(false);
        colorJpatch.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        colorJpatch.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        colorJpatch.setFocusable(false);
        colorJpatch.setMinimumSize(getPreferredSize());
        colorJpatch.setPreferredSize(new java.awt.Dimension(30, 18));
        colorJpatch.setRequestFocusEnabled(false);
        colorJpatch.setVerifyInputWhenFocusTarget(false);
        colorJpatch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                colorJpatchMouseClicked(evt);
            }
        });
        colorPaintGroup.add(colorJpatch, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 94, -1, -1));

        colorKpatch.setEditable(false);
        colorKpatch.setBackground(new java.awt.Color(102, 255, 102));
        colorKpatch.setAutoscrolls(false);
        colorKpatch.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        colorKpatch.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        colorKpatch.setFocusable(false);
        colorKpatch.setMinimumSize(getPreferredSize());
        colorKpatch.setPreferredSize(new java.awt.Dimension(30, 18));
        colorKpatch.setRequestFocusEnabled(false);
        colorKpatch.setVerifyInputWhenFocusTarget(false);
        colorKpatch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                colorKpatchMouseClicked(evt);
            }
        });
        colorPaintGroup.add(colorKpatch, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 117, -1, -1));

        colorLpatch.setEditable(false);
        colorLpatch.setBackground(new java.awt.Color(102, 255, 102));
        colorLpatch.setAutoscrolls(false);
        colorLpatch.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        colorLpatch.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        colorLpatch.setFocusable(false);
        colorLpatch.setMinimumSize(getPreferredSize());
        colorLpatch.setPreferredSize(new java.awt.Dimension(30, 18));
        colorLpatch.setRequestFocusEnabled(false);
        colorLpatch.setVerifyInputWhenFocusTarget(false);
        colorLpatch.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                colorLpatchMouseClicked(evt);
            }
        });
        colorPaintGroup.add(colorLpatch, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 140, -1, -1));

        jSeparator3.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator3.setRequestFocusEnabled(false);
        jSeparator3.setVerifyInputWhenFocusTarget(false);
        colorPaintGroup.add(jSeparator3, new org.netbeans.lib.awtextra.AbsoluteConstraints(465, 20, 10, 130));

        profileSelectLabel.setText("Color Profile:");
        colorPaintGroup.add(profileSelectLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 32, -1, -1));

        // The combo's position plus one is the profile number, so positions 0 to 8 are profiles 1
        // to 9. Position 9, "Copy Profile...", becomes 10 in colorPresets and opens the copy
        // dialog instead of loading a profile.
        profileSelectorBox.setMaximumRowCount(10);
        profileSelectorBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Profile 1", "Profile 2", "Profile 3", "Profile 4", "Profile 5", "Profile 6", "Profile 7", "Profile 8", "Profile 9", "Copy Profile..." }));
        profileSelectorBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                profileSelectorBoxActionPerformed(evt);
            }
        });
        colorPaintGroup.add(profileSelectorBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 28, -1, -1));

        // A borderless, non-scrolling box that shows the fixed two-line usage hint.
        note1box.setBackground(new java.awt.Color(204, 255, 255));
        note1box.setBorder(null);
        note1box.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        note1box.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        note1box.setEnabled(false);
        note1box.setFocusable(false);
        note1box.setOpaque(false);
        note1box.setRequestFocusEnabled(false);
        note1box.setVerifyInputWhenFocusTarget(false);
        note1box.setWheelScrollingEnabled(false);

        jTextArea1.setEditable(false);
        // A fully transparent background, together with setOpaque(false), lets the panel behind
        // the hint show through.
        jTextArea1.setBackground(new java.awt.Color(0, 0, 0, 0));
        jTextArea1.setColumns(20);
        jTextArea1.setFont(new java.awt.Font("Tahoma", 0, 13));
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(4);
        jTextArea1.setText("Click a color patch to change the color.\nClick a button then paint onto the keys.");
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setAutoscrolls(false);
        jTextArea1.setBorder(null);
        jTextArea1.setFocusable(false);
        jTextArea1.setOpaque(false);
        jTextArea1.setRequestFocusEnabled(false);
        jTextArea1.setVerifyInputWhenFocusTarget(false);
        note1box.setViewportView(jTextArea1);

        colorPaintGroup.add(note1box, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 70, 230, 40));

        // Listed as disabled here, and the constructor also sets it checked, so the user always
        // sees it on and cannot change it.
        overrideLGScheckbox.setText("Override LGS and use these color profiles");
        overrideLGScheckbox.setEnabled(false);
        overrideLGScheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                overrideLGScheckboxActionPerformed(evt);
            }
        });
        colorPaintGroup.add(overrideLGScheckbox, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 260, -1, -1));

        // Toggling this runs doSingleColorCheckboxClicked. That method switches off cooldown
        // display and saves the mode to the app preferences right away.
        singleColorCheckbox.setText("Single color mode (for G213); uses color A only");
        singleColorCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                singleColorCheckboxActionPerformed(evt);
            }
        });
        colorPaintGroup.add(singleColorCheckbox, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 123, 310, -1));

        // Toggling this stores the setting in the app preferences at once. It is independent of OK
        // and Cancel and does not set profileTouched.
        chatAuto2checkbox.setText("Show 2 for typing");
        chatAuto2checkbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chatAuto2checkboxActionPerformed(evt);
            }
        });
        colorPaintGroup.add(chatAuto2checkbox, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 32, -1, -1));
        colorPaintGroup.add(jSeparator4, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, 340, -1));

        getContentPane().add(colorPaintGroup, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 340, 580, 170));

        cooldownsGroup.setBorder(javax.swing.BorderFactory.createTitledBorder("Action Bar Cooldowns"));
        cooldownsGroup.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        notReadyLabel.setLabelFor(keyCoolColor);
        notReadyLabel.setText("Not Ready Color:");
        cooldownsGroup.add(notReadyLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 56, -1, -1));

        // The swatch for the not-ready color. A click opens the chooser for
        // Constants.coolingKeyColorIndex.
        keyCoolColor.setEditable(false);
        keyCoolColor.setBackground(new java.awt.Color(128, 131, 0));
        keyCoolColor.setAutoscrolls(false);
        keyCoolColor.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        keyCoolColor.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        keyCoolColor.setFocusable(false);
        keyCoolColor.setMinimumSize(getPreferredSize());
        keyCoolColor.setPreferredSize(new java.awt.Dimension(40, 18));
        keyCoolColor.setRequestFocusEnabled(false);
        keyCoolColor.setVerifyInputWhenFocusTarget(false);
        keyCoolColor.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                keyCoolColorMouseClicked(evt);
            }
        });
        cooldownsGroup.add(keyCoolColor, new org.netbeans.lib.awtextra.AbsoluteConstraints(143, 55, 34, -1));

        blinkTimeLabel.setText("sec");
        cooldownsGroup.add(blinkTimeLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(185, 85, -1, -1));

        // Starts at "1.0" seconds. doBlinkTimeChanged validates the text when the user presses
        // Enter in the box or clicks OK.
        blinkTimeTextbox.setText("1.0");
        blinkTimeTextbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                blinkTimeTextboxActionPerformed(evt);
            }
        });
        cooldownsGroup.add(blinkTimeTextbox, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 80, 40, -1));

        useCooldownsCheckbox.setText("Show Cooldowns");
        // A read-write binding between the frame's title property and this checkbox's action
        // command. The frame title feeds that command once bindingGroup.bind() runs.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${title}"), useCooldownsCheckbox, org.jdesktop.beansbinding.BeanProperty.create("actionCommand"));
        bindingGroup.addBinding(binding);
        useCooldownsCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                useCooldownsCheckboxActionPerformed(evt);
            }
        });
        cooldownsGroup.add(useCooldownsCheckbox, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 22, -1, -1));

        showCooldownsBtn.setText("Preview");
        showCooldownsBtn.setToolTipText("Show active cooldown keys in the cooldown color");
        // The preview uses press and release rather than an action listener, so the cooldown
        // colors show only while the button is held down.
        showCooldownsBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                showCooldownsBtnMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                showCooldownsBtnMouseReleased(evt);
            }
        });
        cooldownsGroup.add(showCooldownsBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 20, -1, -1));

        // Opens the action bar key editor through doOpenWindowToMapKeys, which first settles any
        // unsaved edits.
        openKeyEditorBtn.setText("Map Keys to Action Bars");
        openKeyEditorBtn.setToolTipText("Select which keys respond to which action slots");
        openKeyEditorBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openKeyEditorBtnActionPerformed(evt);
            }
        });
        cooldownsGroup.add(openKeyEditorBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 240, -1));

        blinkTimeLabel1.setLabelFor(blinkTimeTextbox);
        blinkTimeLabel1.setText("Ready again flash");
        cooldownsGroup.add(blinkTimeLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(18, 85, -1, -1));

        getContentPane().add(cooldownsGroup, new org.netbeans.lib.awtextra.AbsoluteConstraints(600, 340, 270, 170));

        okBtn.setText("OK");
        okBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okBtnActionPerformed(evt);
            }
        });
        getContentPane().add(okBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(700, 530, 80, -1));

        canxBtn.setText("Cancel");
        canxBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                canxBtnActionPerformed(evt);
            }
        });
        getContentPane().add(canxBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(800, 530, 80, -1));

        importBtn.setText("Import...");
        importBtn.setActionCommand("ImportBtn");
        importBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importBtnActionPerformed(evt);
            }
        });
        getContentPane().add(importBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 530, -1, -1));

        exportBtn.setText("Export...");
        exportBtn.setActionCommand("ExportBtn");
        exportBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportBtnActionPerformed(evt);
            }
        });
        getContentPane().add(exportBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(115, 530, -1, -1));

        // Dragging paints every key the pointer passes over. Each call to mouseTracking may assign
        // the current brush color to the key under the pointer.
        theKeyPaintingPanel.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                theKeyPaintingPanelMouseDragged(evt);
            }
        });
        // A single press paints the key under the pointer even if the mouse never moves.
        theKeyPaintingPanel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                theKeyPaintingPanelMousePressed(evt);
            }
        });
        // The painting panel is added before the keyboard image. In Swing, earlier-added children
        // are drawn on top, so the panel sits over the picture and receives the clicks.
        getContentPane().add(theKeyPaintingPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(50, 30, -1, -1));

        keyboardGraphic.setIcon(new javax.swing.ImageIcon(getClass().getResource("/JD/images/G910v2DeviceTrim5.png"))); // NOI18N
        keyboardGraphic.setPreferredSize(new java.awt.Dimension(846, 410));
        getContentPane().add(keyboardGraphic, new org.netbeans.lib.awtextra.AbsoluteConstraints(12, 20, 866, 317));
        getContentPane().add(jSeparator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 520, 860, -1));

        // Activates the title-to-action-command binding now that every bound component exists.
        bindingGroup.bind();

        // Sizes the frame to its components' preferred sizes and then centres it on the screen.
        pack();
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens a color chooser that starts on the stored color at indexToChange in the UI's
     * keyboardColorSet. If the user picks a color, it replaces that entry, repaints and marks the
     * profile touched. In every case it returns the entry as it now stands, so the caller can put
     * the current color on its patch.
     */
    private Color programNewColor(int indexToChange, String msg) {
        Color oldColor = theUI.keyboardColorSet[indexToChange];
        // JColorChooser.showDialog returns null when the user cancels or closes the chooser. In
        // that case the stored color stays as it was.
        Color newColor = JColorChooser.showDialog(CooldownColors.this, msg + ":", oldColor);
        if (newColor != null) {
            theUI.keyboardColorSet[indexToChange] = newColor;
            repaint();
            profileTouched = true;
        }
        // On cancel this is the old color, so the patch the caller updates keeps showing what it
        // already showed.
        return theUI.keyboardColorSet[indexToChange];
    }

        /**
         * Discards edits: it reloads the active profile from storage, repaints the main keyboard
         * view with the reloaded data, hides this window and clears the touched flag.
         * windowClosing and doOpenWindowToMapKeys pass null here for the user's "No" answer.
         */
        private void canxBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_canxBtnActionPerformed
            theUI.loadColorProfileData(theUI.activeColorProfile);
            theUI.repaintTheKeyboard();
            this.setVisible(false);
            profileTouched = false;
        }//GEN-LAST:event_canxBtnActionPerformed

        /**
         * The brush-selection handlers each set the painting panel's paintColor to one color
         * index. Later presses and drags on the panel assign that index to keys.
         */
        private void colorHbtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colorHbtnActionPerformed
            theKeyPaintingPanel.paintColor = Constants.colorHIndex;
        }//GEN-LAST:event_colorHbtnActionPerformed

        private void colorDbtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colorDbtnActionPerformed
            theKeyPaintingPanel.paintColor = Constants.colorDIndex;
        }//GEN-LAST:event_colorDbtnActionPerformed

        private void colorEbtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colorEbtnActionPerformed
            theKeyPaintingPanel.paintColor = Constants.colorEIndex;
        }//GEN-LAST:event_colorEbtnActionPerformed

        private void colorFbtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colorFbtnActionPerformed
            theKeyPaintingPanel.paintColor = Constants.colorFIndex;
        }//GEN-LAST:event_colorFbtnActionPerformed

        private void colorGbtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colorGbtnActionPerformed
            theKeyPaintingPanel.paintColor = Constants.colorGIndex;
        }//GEN-LAST:event_colorGbtnActionPerformed

        /**
         * Commits the edits. It validates and stores the blink time first, then saves the active
         * profile through the UI, hides the window and clears the touched flag. windowClosing,
         * doOpenWindowToMapKeys call this with a null event for a "Yes" answer.
         */
        private void okBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okBtnActionPerformed
            // Runs before the save, so a blink time typed without pressing Enter is still parsed,
            // clamped and written out.
            doBlinkTimeChanged();
            theUI.saveColorProfileData(theUI.activeColorProfile);
            this.setVisible(false);
            profileTouched = false;
        }//GEN-LAST:event_okBtnActionPerformed

        /**
         * Puts the new or unchanged not-ready color on the swatch, using the value programNewColor
         * returns.
         */
        private void keyCoolColorMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_keyCoolColorMouseClicked
            keyCoolColor.setBackground(programNewColor(Constants.coolingKeyColorIndex, "Choose Color for Not Ready Keys"));
        }//GEN-LAST:event_keyCoolColorMouseClicked

        /**
         * Each patch handler runs programNewColor for its color index and shows the result on its
         * patch. Cancelling the chooser leaves both the color and the touched flag unchanged.
         */
        private void colorApatchMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_colorApatchMouseClicked
            // Program the new color for color A
            colorApatch.setBackground(programNewColor(Constants.colorAIndex, "Choose Color A"));
        }//GEN-LAST:event_colorApatchMouseClicked

        private void colorBpatchMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_colorBpatchMouseClicked
            // Program the new color for color B
            colorBpatch.setBackground(programNewColor(Constants.colorBIndex, "Choose Color B"));
        }//GEN-LAST:event_colorBpatchMouseClicked

        private void colorCpatchMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_colorCpatchMouseClicked
            // Program the new color for color C
            colorCpatch.setBackground(programNewColor(Constants.colorCIndex, "Choose Color C"));
        }//GEN-LAST:event_colorCpatchMouseClicked

        private void colorDpatchMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_colorDpatchMouseClicked
            // Program the new color for color D
            colorDpatch.setBackground(programNewColor(Constants.colorDIndex, "Choose Color D"));
        }//GEN-LAST:event_colorDpatchMouseClicked

        private void colorEpatchMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_colorEpatchMouseClicked
            // Program the new color for color E
            colorEpatch.setBackground(programNewColor(Constants.colorEIndex, "Choose Color E"));
        }//GEN-LAST:event_colorEpatchMouseClicked

        private void colorFpatchMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_colorFpatchMouseClicked
            // Program the new color for color F
            colorFpatch.setBackground(programNewColor(Constants.colorFIndex, "Choose Color F"));
        }//GEN-LAST:event_colorFpatchMouseClicked

        private void colorGpatchMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_colorGpatchMouseClicked
            // Program the new color for color G
            colorGpatch.setBackground(programNewColor(Constants.colorGIndex, "Choose Color G"));
        }//GEN-LAST:event_colorGpatchMouseClicked

        private void colorHpatchMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_colorHpatchMouseClicked
            // Program the new color for color H
            colorHpatch.setBackground(programNewColor(Constants.colorHIndex, "Choose Color H"));
        }//GEN-LAST:event_colorHpatchMouseClicked

        /**
         * Selecting a brush marks nothing as touched; only painting keys with it does.
         */
        private void colorAbtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colorAbtnActionPerformed
            // Choose color A for painting
            theKeyPaintingPanel.paintColor = Constants.colorAIndex;
        }//GEN-LAST:event_colorAbtnActionPerformed

        private void colorBbtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colorBbtnActionPerformed
            theKeyPaintingPanel.paintColor = Constants.colorBIndex;
        }//GEN-LAST:event_colorBbtnActionPerformed

        private void colorCbtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colorCbtnActionPerformed
            theKeyPaintingPanel.paintColor = Constants.colorCIndex;
        }//GEN-LAST:event_colorCbtnActionPerformed

        /**
         * Runs on every action event from the combo, including the ones its own setSelectedIndex
         * calls fire. colorPresets ignores a pick that equals the active profile, which stops
         * those nested calls from doing anything.
         */
        private void profileSelectorBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_profileSelectorBoxActionPerformed
            colorPresets();
        }//GEN-LAST:event_profileSelectorBoxActionPerformed

        /**
         * Forwards the new state to the UI and keeps the Preview button enabled only while
         * cooldowns are shown. It also marks the profile touched, so the change is part of what OK
         * saves.
         */
        private void useCooldownsCheckboxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_useCooldownsCheckboxActionPerformed
            // This event handles when the use cooldowns checkbox changes state
            theUI.useCooldownsCheckboxAction(useCooldownsCheckbox.isSelected());
            showCooldownsBtn.setEnabled(useCooldownsCheckbox.isSelected());
            profileTouched = true;
        }//GEN-LAST:event_useCooldownsCheckboxActionPerformed

        /**
         * With DO_NOTHING_ON_CLOSE set, this is the only path by which the close box hides the
         * window.
         */
        private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
            windowClosing();
        }//GEN-LAST:event_formWindowClosing

        private void openKeyEditorBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_openKeyEditorBtnActionPerformed
            doOpenWindowToMapKeys();
        }//GEN-LAST:event_openKeyEditorBtnActionPerformed

        /**
         * Fires when the user presses Enter in the blink time box.
         */
        private void blinkTimeTextboxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_blinkTimeTextboxActionPerformed
            doBlinkTimeChanged();
        }//GEN-LAST:event_blinkTimeTextboxActionPerformed

        private void colorIbtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colorIbtnActionPerformed
            theKeyPaintingPanel.paintColor = Constants.colorIIndex;
        }//GEN-LAST:event_colorIbtnActionPerformed

        private void colorJbtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colorJbtnActionPerformed
            theKeyPaintingPanel.paintColor = Constants.colorJIndex;
        }//GEN-LAST:event_colorJbtnActionPerformed

        private void colorKbtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colorKbtnActionPerformed
            theKeyPaintingPanel.paintColor = Constants.colorKIndex;
        }//GEN-LAST:event_colorKbtnActionPerformed

        private void colorLbtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colorLbtnActionPerformed
            theKeyPaintingPanel.paintColor = Constants.colorLIndex;
        }//GEN-LAST:event_colorLbtnActionPerformed

        private void colorIpatchMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_colorIpatchMouseClicked
            // Program the new color for color I
            colorIpatch.setBackground(programNewColor(Constants.colorIIndex, "Choose Color I"));
        }//GEN-LAST:event_colorIpatchMouseClicked

        private void colorJpatchMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_colorJpatchMouseClicked
            // Program the new color for color J
            colorJpatch.setBackground(programNewColor(Constants.colorJIndex, "Choose Color J"));
        }//GEN-LAST:event_colorJpatchMouseClicked

        private void colorKpatchMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_colorKpatchMouseClicked
            // Program the new color for color K
            colorKpatch.setBackground(programNewColor(Constants.colorKIndex, "Choose Color K"));
        }//GEN-LAST:event_colorKpatchMouseClicked

        private void colorLpatchMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_colorLpatchMouseClicked
            // Program the new color for color L
            colorLpatch.setBackground(programNewColor(Constants.colorLIndex, "Choose Color L"));
        }//GEN-LAST:event_colorLpatchMouseClicked

        /**
         * Held down: the bar keys take the cooldown color on the painting panel.
         */
        private void showCooldownsBtnMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_showCooldownsBtnMousePressed
            revealCooldownColors();
        }//GEN-LAST:event_showCooldownsBtnMousePressed

        /**
         * Released: the dimmed set is cleared and the normal colors return.
         */
        private void showCooldownsBtnMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_showCooldownsBtnMouseReleased
            unrevealCooldownColors();
        }//GEN-LAST:event_showCooldownsBtnMouseReleased

        private void overrideLGScheckboxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_overrideLGScheckboxActionPerformed
        }//GEN-LAST:event_overrideLGScheckboxActionPerformed

        /**
         * Single color mode is saved at once rather than waiting for OK.
         */
        private void singleColorCheckboxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_singleColorCheckboxActionPerformed
            doSingleColorCheckboxClicked();
        }//GEN-LAST:event_singleColorCheckboxActionPerformed

        /**
         * Updates the UI flag and persists it immediately under Constants.autoToggleProfileKey.
         */
        private void chatAuto2checkboxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chatAuto2checkboxActionPerformed
            theUI.autoToggleProfile2 = chatAuto2checkbox.isSelected();
            theUI.appPrefs.putBoolean(Constants.autoToggleProfileKey, theUI.autoToggleProfile2);
        }//GEN-LAST:event_chatAuto2checkboxActionPerformed

        /**
         * The |= keeps profileTouched true once any stroke has changed a key, even if later drag
         * events change nothing.
         */
        private void theKeyPaintingPanelMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_theKeyPaintingPanelMouseDragged
            profileTouched |= theKeyPaintingPanel.mouseTracking(evt.getX(), evt.getY());
        }//GEN-LAST:event_theKeyPaintingPanelMouseDragged

        /**
         * Same rule as dragging, so a single click that recolors a key also counts as an edit.
         */
        private void theKeyPaintingPanelMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_theKeyPaintingPanelMousePressed
            profileTouched |= theKeyPaintingPanel.mouseTracking(evt.getX(), evt.getY());
        }//GEN-LAST:event_theKeyPaintingPanelMousePressed

        /**
         * Export is handled entirely by the main UI, which receives the event.
         */
        private void exportBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exportBtnActionPerformed
            theUI.handleExportSettings(evt);
        }//GEN-LAST:event_exportBtnActionPerformed

        /**
         * Import is likewise delegated to the main UI with the event.
         */
        private void importBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_importBtnActionPerformed
            theUI.handleImportSettings(evt);
        }//GEN-LAST:event_importBtnActionPerformed

    /**
     * Copies this window's keyColorSet onto the not-ready swatch and the twelve patches, selects
     * radio button A and sets the brush to color A. The paintColor assignment is needed because
     * selecting through the ButtonGroup changes the model without firing button A's action
     * listener. colorPresets calls this after loading or copying a profile.
     */
    public void setColorWellsAndPaintbrush() {
        // Set the not-ready color for cooldown keys
        keyCoolColor.setBackground(keyColorSet[Constants.coolingKeyColorIndex]);

        // Set color patch colors, keyColorSet values from 4 to 11 are for A-H
        colorApatch.setBackground(keyColorSet[Constants.colorAIndex]);
        colorBpatch.setBackground(keyColorSet[Constants.colorBIndex]);
        colorCpatch.setBackground(keyColorSet[Constants.colorCIndex]);
        colorDpatch.setBackground(keyColorSet[Constants.colorDIndex]);
        colorEpatch.setBackground(keyColorSet[Constants.colorEIndex]);
        colorFpatch.setBackground(keyColorSet[Constants.colorFIndex]);
        colorGpatch.setBackground(keyColorSet[Constants.colorGIndex]);
        colorHpatch.setBackground(keyColorSet[Constants.colorHIndex]);
        // key colors 0, 2 and 3 are for I-K, 12 is for L
        colorIpatch.setBackground(keyColorSet[Constants.colorIIndex]);
        colorJpatch.setBackground(keyColorSet[Constants.colorJIndex]);
        colorKpatch.setBackground(keyColorSet[Constants.colorKIndex]);
        colorLpatch.setBackground(keyColorSet[Constants.colorLIndex]);

        // Set paintbrush color button
        paintColorsBtnGrp.setSelected(colorAbtn.getModel(), true);
        // paint color A (the default color) on the keys initially
        theKeyPaintingPanel.paintColor = Constants.colorAIndex;
    }

    /**
     * Sends a full-keyboard bitmap to the device first, then sets each expanded key one by one.
     * The per-key calls come after the bitmap call, so their colors are the ones left on those
     * keys. Each call looks up the key's color from Constants' fakeG_ index through
     * putColorOnExpandedKey.
     */
    public void applyExpandedKeyColors(byte[] theBitmap) {

        // Color all the keys from the bitmap
        LogiLED.LogiLedSetLightingFromBitmap(theBitmap);

        // Now override the colors on the expanded keys
        putColorOnExpandedKey(Constants.fakeG_1, 0xFFF1);
        putColorOnExpandedKey(Constants.fakeG_2, 0xFFF2);
        putColorOnExpandedKey(Constants.fakeG_3, 0xFFF3);
        putColorOnExpandedKey(Constants.fakeG_4, 0xFFF4);
        putColorOnExpandedKey(Constants.fakeG_5, 0xFFF5);
        putColorOnExpandedKey(Constants.fakeG_6, 0xFFF6);
        putColorOnExpandedKey(Constants.fakeG_7, 0xFFF7);
        putColorOnExpandedKey(Constants.fakeG_8, 0xFFF8);
        putColorOnExpandedKey(Constants.fakeG_9, 0xFFF9);
        putColorOnExpandedKey(Constants.fakeG_LOGO, 0xFFFF1);
        putColorOnExpandedKey(Constants.fakeG_BADGE, 0xFFFF2);
    }

    /**
     * Reads the checkbox into the UI. Turning single color on unchecks and disables the cooldown
     * option, tells the UI cooldowns are off and disables Preview. Turning it off only re-enables
     * those controls and leaves the cooldown box unchecked. Either way it refreshes the lights and
     * the panel and persists the mode.
     */
    public void doSingleColorCheckboxClicked() {
        theUI.useSingleColorMode = singleColorCheckbox.isSelected();
        if (theUI.useSingleColorMode) {
            // setSelected changes the box without firing its action listener, so the UI is told
            // directly two lines below.
            useCooldownsCheckbox.setSelected(false);
            useCooldownsCheckbox.setEnabled(false);
            theUI.useCooldownsCheckboxAction(false);
            showCooldownsBtn.setEnabled(false);
        } else {
            // Re-enabling does not restore the earlier cooldown choice; the user has to tick it
            // again.
            useCooldownsCheckbox.setEnabled(true);
            showCooldownsBtn.setEnabled(true);
        }
        // Lets the UI re-apply lighting for the new mode at once.
        theUI.controlAllLightsCheck(true);
        theKeyPaintingPanel.repaint();
        // Stored under Constants.useSingleColorKey as soon as it changes, not on OK.
        theUI.appPrefs.putBoolean(Constants.useSingleColorKey, theUI.useSingleColorMode);
    }

    /**
     * When nothing is touched the window just hides. Otherwise the user is asked to save. "Yes"
     * runs the OK path, "No" runs the Cancel path, and both of those hide the window. Cancel or
     * dismissing the dialog leaves the window open with its edits intact.
     */
    private void windowClosing() {
        if (profileTouched) {
            // showConfirmDialog offers Yes, No and Cancel and returns CLOSED_OPTION if the dialog
            // is dismissed.
            int userReply = JOptionPane.showConfirmDialog(CooldownColors.this, "Save changes to this profile?");
            switch (userReply) {
                case JOptionPane.YES_OPTION:
                    okBtnActionPerformed(null);
                    break;
                case JOptionPane.NO_OPTION:
                    canxBtnActionPerformed(null);
                    break;
                // Cancel or closing the dialog falls here, and the window stays as it is.
                default:
                    // (CANCEL and CLOSE do nothing on this dialog)
            } // end switch
        } else {
            CooldownColors.this.setVisible(false);
        } // end if profileTouched
    }

    /**
     * Opens the action bar key editor after settling unsaved edits in the same way windowClosing
     * does. If the user cancels the save prompt, the editor is not opened and this window stays
     * visible. The OK and Cancel paths already hide this window, so only the untouched branch
     * hides it itself.
     */
    private void doOpenWindowToMapKeys() {
        if (profileTouched) {
            int userReply = JOptionPane.showConfirmDialog(CooldownColors.this, "Save changes to this profile?");
            switch (userReply) {
                case JOptionPane.YES_OPTION:
                    okBtnActionPerformed(null);
                    // The editor's menus are rebuilt before it is shown, so they reflect the
                    // current settings.
                    theUI.actionbarKeyEditor.setupActionKeyMenus();
                    theUI.actionbarKeyEditor.setVisible(true);
                    break;
                case JOptionPane.NO_OPTION:
                    canxBtnActionPerformed(null);
                    theUI.actionbarKeyEditor.setupActionKeyMenus();
                    theUI.actionbarKeyEditor.setVisible(true);
                    break;
                default:
                    // (CANCEL and CLOSE do nothing on this dialog)
            } // end switch
        } else {
            // No edits to settle, so this window is hidden and the editor opened directly.
            CooldownColors.this.setVisible(false);
            theUI.actionbarKeyEditor.setupActionKeyMenus();
            theUI.actionbarKeyEditor.setVisible(true);
        } // end if profileTouched
    }

    /**
     * Parses the blink time text into the sender's blinkDuration and stores it in the app
     * preferences. Unparseable text and any value at or below zero both become 0.01. The box is
     * rewritten with the normalised value, for example "abc" becomes "0.01", "-2" becomes "0.01",
     * "1" becomes "1.0" and "1.5" stays "1.5".
     */
    private void doBlinkTimeChanged() {
        String userInput = blinkTimeTextbox.getText();
        float timeVal;
        try {
            // Float.parseFloat accepts forms such as " 2 " or "3f" and throws
            // NumberFormatException for text like "abc".
            timeVal = Float.parseFloat(userInput);
        } catch (Exception e) {
            // Any parse failure is treated as zero, so the clamp below turns it into the minimum.
            timeVal = 0.0f;
        }
        // Zero and negative durations are raised to the smallest allowed value, so the stored
        // duration is always positive for parsed numbers.
        if (timeVal <= 0.0f) {
            timeVal = 0.01f;
        }
        // Float.toString gives the canonical form, so the box and the stored preference hold the
        // same text.
        userInput = Float.toString(timeVal);
        blinkTimeTextbox.setText(userInput);
        // The blink duration is in seconds, matching the "sec" label beside the box.
        theUI.theSender.blinkDuration = timeVal;
        // save the new setting to prefs
        theUI.appPrefs.put(Constants.blinkTimeKey, userInput);
    }

    /**
     * Builds a temporary dimmed set holding every key value mapped in the bar 1, bar 5 and bar 6
     * dimming tables of Constants. It hands that set to the painting panel and repaints. Only the
     * map values, the key numbers, are used; the spell-name keys are ignored. This is a preview
     * only and touches neither the profile nor the device.
     */
    private void revealCooldownColors() {
        MutableListOfKeys tempDimmedKeys = new MutableListOfKeys();

        // Collect the 1 bar action keys so the preview shows them in the cooldown color
        Iterator it = Constants.bar1spellKeysForDimming.entrySet().iterator();
        // Raw iterator with unchecked casts. Each value is unboxed from Integer to int before it
        // is added.
        while (it.hasNext()) {
            Map.Entry<String, Integer> entry = (Map.Entry) it.next();
            int keyName = entry.getValue();
            tempDimmedKeys.add(keyName);
        }
        // Check the spell cooldown dictionary for the 5 bar keys that need to be dimmed
        it = Constants.bar5spellKeysForDimming.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Integer> entry = (Map.Entry) it.next();
            int keyName = entry.getValue();
            tempDimmedKeys.add(keyName);
        }
        // Check the spell cooldown dictionary for the 6 bar keys that need to be dimmed
        it = Constants.bar6spellKeysForDimming.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Integer> entry = (Map.Entry) it.next();
            int keyName = entry.getValue();
            tempDimmedKeys.add(keyName);
        }
        // The panel draws these keys in the not-ready color until resetDimmedKeys is called on
        // mouse release.
        theKeyPaintingPanel.setDimmedKeys(tempDimmedKeys);
        theKeyPaintingPanel.repaint();
    }

    /**
     * Undoes revealCooldownColors by clearing the panel's dimmed set and repainting.
     */
    private void unrevealCooldownColors() {
        theKeyPaintingPanel.resetDimmedKeys();
        theKeyPaintingPanel.repaint();
    }

    /**
     * Handles a pick in the profile combo. A pick of the active profile does nothing. Otherwise,
     * if there are unsaved edits, it asks to save them, then loads the chosen profile or runs the
     * copy dialog for entry 10. Cancelling the prompt puts the combo back on the active profile.
     * Only a load or a completed copy refreshes the patches and the panel and clears
     * profileTouched.
     */
    private void colorPresets() {
        boolean updateEverything = false;
        int userReply, userJustPicked;

        // The list is closed first so the confirm or copy dialog is not drawn under an open popup.
        this.profileSelectorBox.hidePopup();

        // Profiles are numbered from 1; entry 10 is "Copy Profile..."
        userJustPicked = 1 + profileSelectorBox.getSelectedIndex();
        // if user didn't pick the active profile, then:
        if (userJustPicked != theUI.activeColorProfile) {
            // Check for unsaved changes to current set
            if (profileTouched) {
                // The prompt names the profile being left, such as "Save changes to profile 3?".
                userReply = JOptionPane.showConfirmDialog(
                        CooldownColors.this,
                        "Save changes to profile " + theUI.activeColorProfile + "?");
            } else {
                // With nothing to save, the choice goes straight to the load step as if the user
                // had said No.
                userReply = JOptionPane.NO_OPTION;
            }
            switch (userReply) {
                // "Yes" saves the profile being left and then falls through into the "No" case, so
                // the new profile is loaded in both cases.
                case JOptionPane.YES_OPTION:
                    theUI.saveColorProfileData(theUI.activeColorProfile);
                    // Fall through intentional
                case JOptionPane.NO_OPTION:
                    // Load user's just-picked color set
                    if (userJustPicked == 10) {
                        // The dialog is created on each use. It is preset with the active profile
                        // as source and the next profile as destination.
                        ProfileCopy copyBox = new ProfileCopy(this, true);
                        copyBox.setLocationRelativeTo(this);
                        copyBox.setSource(theUI.activeColorProfile);
                        // The next profile wraps from 9 back to 1: active 3 gives 1 + 3 % 9 = 4,
                        // and active 9 gives 1 + 0 = 1.
                        copyBox.setDestination(1 + (theUI.activeColorProfile % 9));
                        // open the copy profile window
                        copyBox.setVisible(true);
                        // doACopy is read as soon as setVisible(true) returns, and it decides
                        // whether a copy is made.
                        if (copyBox.doACopy) {
                            // The copy is done by loading the source into the UI's working data
                            // and saving that data under the destination number.
                            theUI.loadColorProfileData(copyBox.sourceProfile);
                            theUI.saveColorProfileData(copyBox.destinationProfile);
                            // The active profile is set before the combo is moved. The action
                            // event that setSelectedIndex fires re-enters colorPresets, sees the
                            // destination as already active and returns without prompting.
                            theUI.activeColorProfile = copyBox.destinationProfile;
                            profileSelectorBox.setSelectedIndex(copyBox.destinationProfile - 1);
                            updateEverything = true;
                        } else {
                            // The copy was declined, so the combo goes back from "Copy Profile..."
                            // to the active profile. That nested event also matches the active
                            // profile and does nothing.
                            profileSelectorBox.setSelectedIndex(theUI.activeColorProfile - 1);
                        } // end if doACopy
                    } else {
                        // Loads the chosen profile's data into the UI and makes it active.
                        // updateEverything then pushes it into this window.
                        theUI.loadColorProfileData(userJustPicked);
                        updateEverything = true;
                        theUI.activeColorProfile = userJustPicked;
                    } // end user picked "Copy Profile"
                    break;
                default: // user canceled
                    // The user cancelled the save prompt. The combo returns to the active profile,
                    // and no data changes.
                    profileSelectorBox.setSelectedIndex(theUI.activeColorProfile - 1);
                // (CANCEL and CLOSE do nothing on this dialog)
            } // end switch
        } // end if picked profile differs from the active one
        // nothing to update if user hit cancel
        if (updateEverything) {
            // Set color patch and paint brush colors to colors of new set
            setColorWellsAndPaintbrush();
            // The panel gets references to this window's arrays, not copies, so its painting
            // writes into the same keyColorSet and keysToColors.
            theKeyPaintingPanel.keyColorSet = keyColorSet;
            theKeyPaintingPanel.keysToColors = keysToColors;
            // setSelected does not fire the checkbox's action listener, so the UI's cooldown
            // handler is not called here and profileTouched is not set.
            useCooldownsCheckbox.setSelected(theUI.useSpellCooldowns[0]);
            // In single color mode every key is lit with the new profile's color A straight away.
            if (theUI.useSingleColorMode) {
                theUI.theSender.putColorOnAllKeys(keyColorSet[Constants.colorAIndex]);
            }
            theKeyPaintingPanel.repaint();
            // A freshly loaded or copied profile has no edits yet.
            profileTouched = false;
        } // end if updateEverything
    } // end colorPresets

    /**
     * Chooses one expanded key's color and sends it to the device. If cooldowns are on
     * (useSpellCooldowns[0]) and the UI's dimmed set contains arrayLookup, it uses the not-ready
     * color. Otherwise it uses the color that keysToColors maps for arrayLookup. Each 0–255
     * channel is multiplied by Constants._8bit2percent and truncated to an int before the LogiLED
     * call with theRealKey.
     */
    private void putColorOnExpandedKey(int arrayLookup, int theRealKey) {
        Color theColor;
        // A dimmed key shows the not-ready color only while cooldown display is on, so turning
        // cooldowns off shows every key's normal color even if it is still in dimmedKeys.
        if (theUI.useSpellCooldowns[0] && theUI.dimmedKeys.contains(arrayLookup)) {
            // This key is dimmed, color it with dim color
            theColor = keyColorSet[Constants.coolingKeyColorIndex];
        } else {
            // This key NOT dimmed, color it with current desired color
            // First get the color integer for this key
            theColor = keyColorSet[keysToColors[arrayLookup]];
        } // end if key currently dimmed due to cooldown
        // The int cast truncates toward zero, so any fractional part of the scaled channel is
        // dropped rather than rounded.
        int red = (int) (theColor.getRed() * Constants._8bit2percent);
        int green = (int) (theColor.getGreen() * Constants._8bit2percent);
        int blue = (int) (theColor.getBlue() * Constants._8bit2percent);
        // And apply the color to the key
        LogiLED.LogiLedSetLightingForKeyWithKeyName(
                theRealKey,
                red, green, blue
        );
    }

    // Read and write colors to and from Java Prefs
    public void saveColorsToPrefs(Color[] keyboardColorSets, int profile) {
        // Writes the not-ready color and colors A to L for one profile under fixed names with the
        // profile number appended. For example, color A of profile 2 goes to "colorAColor2".
        // getRGB packs alpha into the top byte, and readColorsFromPrefs drops it again.
        String suffix = "" + profile;
        // The not-ready (cooldown) color
        myDefaults.putInt("OnCooldownNumberKeyColor" + suffix, keyboardColorSets[Constants.coolingKeyColorIndex].getRGB());
        // The preset colors
        myDefaults.putInt("colorAColor" + suffix, keyboardColorSets[Constants.colorAIndex].getRGB());
        myDefaults.putInt("colorBColor" + suffix, keyboardColorSets[Constants.colorBIndex].getRGB());
        myDefaults.putInt("colorCColor" + suffix, keyboardColorSets[Constants.colorCIndex].getRGB());
        myDefaults.putInt("colorDColor" + suffix, keyboardColorSets[Constants.colorDIndex].getRGB());
        myDefaults.putInt("colorEColor" + suffix, keyboardColorSets[Constants.colorEIndex].getRGB());
        myDefaults.putInt("colorFColor" + suffix, keyboardColorSets[Constants.colorFIndex].getRGB());
        myDefaults.putInt("colorGColor" + suffix, keyboardColorSets[Constants.colorGIndex].getRGB());
        myDefaults.putInt("colorHColor" + suffix, keyboardColorSets[Constants.colorHIndex].getRGB());
        myDefaults.putInt("colorIColor" + suffix, keyboardColorSets[Constants.colorIIndex].getRGB());
        myDefaults.putInt("colorJColor" + suffix, keyboardColorSets[Constants.colorJIndex].getRGB());
        myDefaults.putInt("colorKColor" + suffix, keyboardColorSets[Constants.colorKIndex].getRGB());
        myDefaults.putInt("colorLColor" + suffix, keyboardColorSets[Constants.colorLIndex].getRGB());
    }

    /**
     * Fills the not-ready color and colors A to L for one profile from the same names
     * saveColorsToPrefs uses. Any name never saved gets the literal default on its line. Only
     * these thirteen slots of the array are written.
     */
    public void readColorsFromPrefs(Color[] keyboardColorSets, int profile) {
        String suffix = "" + profile;
        // The not-ready (cooldown) color
        keyboardColorSets[Constants.coolingKeyColorIndex] = new Color(myDefaults.getInt("OnCooldownNumberKeyColor" + suffix, 0x440000));
        // The preset colors
        keyboardColorSets[Constants.colorAIndex] = new Color(myDefaults.getInt("colorAColor" + suffix, 0x00FFFF));
        // new Color(int) takes the low 24 bits as red, green and blue and makes the color fully
        // opaque. The default 0xFFFF00 for B therefore gives red 255, green 255, blue 0, and a
        // stored value's alpha byte is ignored.
        keyboardColorSets[Constants.colorBIndex] = new Color(myDefaults.getInt("colorBColor" + suffix, 0xFFFF00));
        keyboardColorSets[Constants.colorCIndex] = new Color(myDefaults.getInt("colorCColor" + suffix, 0x00FF00));
        keyboardColorSets[Constants.colorDIndex] = new Color(myDefaults.getInt("colorDColor" + suffix, 0xFF0000));
        keyboardColorSets[Constants.colorEIndex] = new Color(myDefaults.getInt("colorEColor" + suffix, 0x000077));
        keyboardColorSets[Constants.colorFIndex] = new Color(myDefaults.getInt("colorFColor" + suffix, 0xFF00FF));
        keyboardColorSets[Constants.colorGIndex] = new Color(myDefaults.getInt("colorGColor" + suffix, 0x000000));
        keyboardColorSets[Constants.colorHIndex] = new Color(myDefaults.getInt("colorHColor" + suffix, 0x664466));
        keyboardColorSets[Constants.colorIIndex] = new Color(myDefaults.getInt("colorIColor" + suffix, 0xFF8800));
        keyboardColorSets[Constants.colorJIndex] = new Color(myDefaults.getInt("colorJColor" + suffix, 0xFF0088));
        keyboardColorSets[Constants.colorKIndex] = new Color(myDefaults.getInt("colorKColor" + suffix, 0x00FF88));
        keyboardColorSets[Constants.colorLIndex] = new Color(myDefaults.getInt("colorLColor" + suffix, 0x0088FF));
    }

    /**
     * Reads one color index per slot of keyMap under "savedKeyToColorMap" plus the profile and "i"
     * plus the slot, for example "savedKeyToColorMap3i36". A missing entry reads as 99. If slot 36
     * reads back as 99, the profile is treated as never saved and the default layout is built
     * instead.
     */
    public void loadKeyToColorMap(int[] keyMap, int profile) {
        String suffix = "" + profile;
        keyMap[36] = 99;
        // The array length decides how many preference entries are read, so the caller's array and
        // saveKeyToColorMap must agree on length for the entries to line up.
        for (int i = 0; i < keyMap.length; i++) {
            keyMap[i] = myDefaults.getInt("savedKeyToColorMap" + suffix + "i" + i, 99);
        } // end for each key color value

        // Now set the default key map if no key was ever saved
        if (keyMap[36] == 99) {
            // Default color groups
            int Acolors[] = {4, 7, 10, 13};
            // The default layout first gives every key in KeyPaintingPanel.inUseKeyValues color E.
            // The loops below then overwrite the listed keys with A, B, C, G, H, K and L in that
            // order, so a key listed in two groups keeps the later group's color. Slots outside
            // inUseKeyValues and these lists keep the 99 they were read with.
            int Bcolors[] = {1, 15, 42, 29, 56, 312, 285, 54, 53, 28, 14, 311, 327, 329, 337, 335};
            int Ccolors[] = {17, 30, 31, 32, 328, 333, 336, 331};
            int Gcolors[] = {349, 70, 325};
            int Hcolors[] = {41, 58, 26, 27, 43, 39, 40, 51, 52, 69, 55, 74, 71, 72, 73, 76, 75, 77, 78, 79, 80, 81, 284, 83, 512, 513, 514, 515, 516, 517, 518, 519, 520, 521, 522};
            int Kcolors[] = {16, 18, 44, 45, 57, 338, 339, 309, 82};
            int Lcolors[] = {3, 6, 9, 12};

            // This base pass must run before the group loops, or it would overwrite their colors
            // with E.
            for (int i : KeyPaintingPanel.inUseKeyValues) {
                keyMap[i] = Constants.colorEIndex;
            } // end for all keys

            for (int i : Acolors) {
                keyMap[i] = Constants.colorAIndex;
            } // end for all keys matching the A color

            for (int i : Bcolors) {
                keyMap[i] = Constants.colorBIndex;
            } // end for all keys matching the B color
            for (int i : Ccolors) {
                keyMap[i] = Constants.colorCIndex;
            } // end for all keys matching the C color
            for (int i : Gcolors) {
                keyMap[i] = Constants.colorGIndex;
            } // end for all keys matching the G color
            for (int i : Hcolors) {
                keyMap[i] = Constants.colorHIndex;
            } // end for all keys matching the H color
            for (int i : Kcolors) {
                keyMap[i] = Constants.colorKIndex;
            } // end for all keys matching the K color
            for (int i : Lcolors) {
                keyMap[i] = Constants.colorLIndex;
            } // end for all keys matching the L color
        } // end if key map not initialized

    } // end loadKeyMap

    /**
     * Writes every slot of keyMap for one profile, one integer preference per slot, under the same
     * names that loadKeyToColorMap reads.
     */
    public void saveKeyToColorMap(int[] keyMap, int profile) {
        String suffix = "" + profile;
        for (int i = 0; i < keyMap.length; i++) {
            myDefaults.putInt("savedKeyToColorMap" + suffix + "i" + i, keyMap[i]);
        } // end for each key color value
    }
    // Variables declaration
    private javax.swing.JLabel blinkTimeLabel;
    private javax.swing.JLabel blinkTimeLabel1;
    /**
     * Public so other classes can read or set the blink time text.
     */
    public javax.swing.JTextField blinkTimeTextbox;
    private javax.swing.JButton canxBtn;
    public javax.swing.JCheckBox chatAuto2checkbox;
    private javax.swing.JRadioButton colorAbtn;
    private javax.swing.JTextField colorApatch;
    private javax.swing.JRadioButton colorBbtn;
    private javax.swing.JTextField colorBpatch;
    private javax.swing.JRadioButton colorCbtn;
    private javax.swing.JTextField colorCpatch;
    private javax.swing.JRadioButton colorDbtn;
    private javax.swing.JTextField colorDpatch;
    private javax.swing.JRadioButton colorEbtn;
    private javax.swing.JTextField colorEpatch;
    private javax.swing.JRadioButton colorFbtn;
    private javax.swing.JTextField colorFpatch;
    private javax.swing.JRadioButton colorGbtn;
    private javax.swing.JTextField colorGpatch;
    private javax.swing.JRadioButton colorHbtn;
    private javax.swing.JTextField colorHpatch;
    private javax.swing.JRadioButton colorIbtn;
    private javax.swing.JTextField colorIpatch;
    private javax.swing.JRadioButton colorJbtn;
    private javax.swing.JTextField colorJpatch;
    private javax.swing.JRadioButton colorKbtn;
    private javax.swing.JTextField colorKpatch;
    private javax.swing.JRadioButton colorLbtn;
    private javax.swing.JTextField colorLpatch;
    private javax.swing.JPanel colorPaintGroup;
    private javax.swing.JPanel cooldownsGroup;
    private javax.swing.JButton exportBtn;
    private javax.swing.JButton importBtn;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JTextField keyCoolColor;
    private javax.swing.JLabel keyboardGraphic;
    private javax.swing.JLabel notReadyLabel;
    private javax.swing.JScrollPane note1box;
    private javax.swing.JButton okBtn;
    private javax.swing.JButton openKeyEditorBtn;
    /**
     * Public so code outside this class can read or set its state, even though the user cannot
     * change it here.
     */
    public javax.swing.JCheckBox overrideLGScheckbox;
    private javax.swing.ButtonGroup paintColorsBtnGrp;
    private javax.swing.JLabel profileSelectLabel;
    /**
     * Public so other classes can move the selection. Each change fires the combo's action event,
     * which runs colorPresets.
     */
    public javax.swing.JComboBox<String> profileSelectorBox;
    private javax.swing.JButton showCooldownsBtn;
    public javax.swing.JCheckBox singleColorCheckbox;
    /**
     * The painting surface that turns presses and drags into key color assignments, and that shows
     * dimmed keys in the cooldown preview.
     */
    public KeyPaintingPanel theKeyPaintingPanel;
    public javax.swing.JCheckBox useCooldownsCheckbox;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

} // end CooldownColors class
