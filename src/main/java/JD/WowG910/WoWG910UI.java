package JD.WowG910;

import com.logitech.gaming.LogiLED;

import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

/**
 * Main window and controller. The shared working arrays (keyboardColorSet, keyToColorMap and
 * useSpellCooldowns[0]) always hold the profile loaded last. The per-profile state that survives a
 * profile switch is the keyboardColorBitmap row and the useSpellCooldowns slot with the profile's
 * number, 1 to 9. This class also starts the screen scanner thread and the LED sender thread.
 */
public class WoWG910UI extends javax.swing.JFrame
{
    // Color keyboardColorSet[] stores the current color palette and contains the
    //    Color instances used to render the keyboard
    public Color keyboardColorSet[] = new Color[13];
    // keyToColorMap is the list of indexes into keyboardColorSet, describing which
    //    slot in the palette a given key will use at runtime.
    public int[] keyToColorMap = new int[528];

    // As a speed optimization, keyboardColorBitmap caches a byte array for each
    //    profile that directly specifies the B, G and R values for each key.
    //    Computing this in advance lets us just pass it to the driver later.
    public byte[][] keyboardColorBitmap = new byte[10][504];

    // Saved index of the currently visible palette set
    public int activeColorProfile = 1;

    // Keys drawn in the dimmed color when action bar cooldowns are in use
    public MutableListOfKeys dimmedKeys;

    public String currentMessage;
    /**
     * repaintTheKeyboard checks these flags in order: dead first, then single color mode with
     * combat, then shadow. The plain profile bitmap is shown only when none of them applies.
     */
    public boolean combatAnimationPlaying;
    public boolean singleColorModeRedFlash;
    public boolean deadAnimationPlaying;
    public boolean shadowAnimationPlaying;
    public boolean cinematicDark;
    public boolean whisperLightActive;
    public boolean suspendScreenReads;
    public boolean keepTheScannerRunning;

    public boolean debugMode;

    // Cooldown flag per profile; slot 0 holds the flag of the profile loaded last
    public boolean[] useSpellCooldowns = new boolean[10];

    /**
     * When true, the next Calibrate click only shows the warning. When false, the next click
     * calibrates. Every other user action sets it back to true, so the second click must follow
     * the warning directly.
     */
    public boolean confirmCalibrate;

    /**
     * Full paths from the preferences. The short names are the part after the last backslash, e.g.
     * "Wow.exe".
     */
    public String WowAppName, WowClassicAppName, shortWowAppName, shortWowClassicAppName, BNAppName;

    // Use Chat window ruleset to toggle between two color sets automatically
    public boolean autoToggleProfile2 = false;
    /**
     * The profile that chat-close (e) switches back to.
     */
    public int toggleBackProfileNumber = 1;

    public boolean combatChatWarning;

    // Use Single Color mode?
    public boolean useSingleColorMode;

    public int[] saveActionBarKeyMap = new int[30];

    // inCalibrationMode is true while calibrateScreen() is working
    public boolean inCalibrationMode;

    /**
     * theScanner and theSender are created at the end of welcomeAndInitialize. Every handler that
     * uses them relies on that having run.
     */
    public ScreenScanner theScanner;
    public QueueProcessor theSender;
    private LaunchOptions theLaunchOptions;
    public CooldownColors colorPreferences;
    public ActionbarEditor actionbarKeyEditor;
    /**
     * The same node that initComponents reads the window position from, named after this class.
     */
    public Preferences appPrefs;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JMenu AppMenu;
    private JMenu ConfigMenu;
    private JMenu LaunchMenu;
    private JMenu LightsMenu;
    private JMenuBar MainMenubar;
    private JMenuItem aboutMI;
    private JLabel applabel;
    private JLabel applabel1;
    private JLabel applabel2;
    private JLabel applabel3;
    private JCheckBoxMenuItem autoBattleMI;
    private JCheckBoxMenuItem autoClassicMI;
    private JCheckBoxMenuItem autoNoneMI;
    private JCheckBoxMenuItem autoWowMI;
    private JMenu autorunMI;
    private JLabel background;
    private JButton bnLaunch;
    private JMenuItem bnetMI;
    private JLabel btn1shadow;
    private JLabel btn2shadow;
    private JLabel btn3shadow;
    private JLabel btn4shadow;
    private JLabel btn5shadow;
    private JLabel btn6shadow;
    private JButton calBtn;
    private JMenuItem calibrateMI;
    private JMenuItem classicMI;
    private JButton colorsBtn;
    private JCheckBox combatChatAlert;
    private JCheckBoxMenuItem debugMI;
    private JMenuItem exportMI;
    private JButton helpBtn;
    private JMenuItem helpMI;
    private JMenuItem importMI;
    private JScrollPane jScrollPane1;
    private JPopupMenu.Separator jSeparator1;
    private JPopupMenu.Separator jSeparator2;
    private JPopupMenu.Separator jSeparator3;
    private JPopupMenu.Separator jSeparator4;
    private JPopupMenu.Separator jSeparator5;
    private JPopupMenu.Separator jSeparator6;
    private JSeparator jSeparator7;
    private JPopupMenu.Separator jSeparator8;
    private JTextArea jTextArea1;
    private JLabel key_art;
    private JLabel keyboard_logo;
    private JMenuItem pathsMI;
    private JMenuItem pathsMI2;
    private JMenuItem programMI;
    private JMenuItem quitMI;
    private JButton resetBtn;
    private JMenuItem resetMI;
    private JMenuItem screensMI;
    private JButton testBtn;
    private JMenuItem testMI;
    private JLabel textShadow;
    private JLabel textShadow1;
    private JMenuItem versionMI;
    private JButton wowClassicLaunch;
    private JButton wowLaunch;
    private JMenuItem wowMI;
    // End of variables declaration//GEN-END:variables


    /**
     * Creates the application UI. Most of the useful work is done later in welcomeAndInitialize().
     */
    public WoWG910UI()
    {
        // initComponents must run first, because welcomeAndInitialize writes to jTextArea1 and the
        // autorun menu items.
        initComponents();
        welcomeAndInitialize();
        // These assignments run after welcomeAndInitialize has already started the worker threads.
        debugMode = false;
        inCalibrationMode = false;
    }


    /**
     * This code is mostly NetBeans-generated.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        helpBtn = new javax.swing.JButton();
        testBtn = new javax.swing.JButton();
        resetBtn = new javax.swing.JButton();
        calBtn = new javax.swing.JButton();
        colorsBtn = new javax.swing.JButton();
        combatChatAlert = new javax.swing.JCheckBox();
        applabel = new javax.swing.JLabel();
        applabel1 = new javax.swing.JLabel();
        applabel2 = new javax.swing.JLabel();
        applabel3 = new javax.swing.JLabel();
        bnLaunch = new javax.swing.JButton();
        wowLaunch = new javax.swing.JButton();
        wowClassicLaunch = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        btn5shadow = new javax.swing.JLabel();
        btn6shadow = new javax.swing.JLabel();
        btn4shadow = new javax.swing.JLabel();
        btn3shadow = new javax.swing.JLabel();
        btn2shadow = new javax.swing.JLabel();
        btn1shadow = new javax.swing.JLabel();
        textShadow = new javax.swing.JLabel();
        textShadow1 = new javax.swing.JLabel();
        key_art = new javax.swing.JLabel();
        keyboard_logo = new javax.swing.JLabel();
        background = new javax.swing.JLabel();
        jSeparator7 = new javax.swing.JSeparator();
        MainMenubar = new javax.swing.JMenuBar();
        AppMenu = new javax.swing.JMenu();
        aboutMI = new javax.swing.JMenuItem();
        versionMI = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        helpMI = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        quitMI = new javax.swing.JMenuItem();
        LightsMenu = new javax.swing.JMenu();
        programMI = new javax.swing.JMenuItem();
        testMI = new javax.swing.JMenuItem();
        resetMI = new javax.swing.JMenuItem();
        jSeparator8 = new javax.swing.JPopupMenu.Separator();
        importMI = new javax.swing.JMenuItem();
        exportMI = new javax.swing.JMenuItem();
        LaunchMenu = new javax.swing.JMenu();
        bnetMI = new javax.swing.JMenuItem();
        wowMI = new javax.swing.JMenuItem();
        classicMI = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        autorunMI = new javax.swing.JMenu();
        autoNoneMI = new javax.swing.JCheckBoxMenuItem();
        autoBattleMI = new javax.swing.JCheckBoxMenuItem();
        autoWowMI = new javax.swing.JCheckBoxMenuItem();
        autoClassicMI = new javax.swing.JCheckBoxMenuItem();
        jSeparator6 = new javax.swing.JPopupMenu.Separator();
        pathsMI = new javax.swing.JMenuItem();
        ConfigMenu = new javax.swing.JMenu();
        calibrateMI = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        pathsMI2 = new javax.swing.JMenuItem();
        screensMI = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        debugMI = new javax.swing.JCheckBoxMenuItem();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("WoW G910");
        setBounds(new java.awt.Rectangle(0, 0, 0, 0));
        setIconImage(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("JD/images/composite32bigger-keys.png")));
        // appPrefs is not set yet at this point, so the same node is opened directly. On first run
        // the position defaults to 100, 100.
        setLocation(new java.awt.Point(Preferences.userRoot().node(this.getClass().getName()).getInt(Constants.windowXcoordKey, 100), Preferences.userRoot().node(this.getClass().getName()).getInt(Constants.windowYcoordKey, 100)));
        setMinimumSize(new java.awt.Dimension(450, 585));
        setPreferredSize(new java.awt.Dimension(450, 605));
        setResizable(false);
        setSize(getPreferredSize());
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });
        // With AbsoluteLayout, components added earlier are painted on top of those added later,
        // so the order of the adds below sets the stacking.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        helpBtn.setText("Help");
        helpBtn.setToolTipText("Open the help document");
        helpBtn.setBorderPainted(false);
        helpBtn.setFocusPainted(false);
        helpBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                helpBtnActionPerformed(evt);
            }
        });
        getContentPane().add(helpBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(235, 380, 122, 24));

        testBtn.setText("Light Test");
        testBtn.setToolTipText("Flash your lights");
        testBtn.setBorderPainted(false);
        testBtn.setFocusPainted(false);
        testBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                testBtnActionPerformed(evt);
            }
        });
        getContentPane().add(testBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(72, 380, 122, 24));

        resetBtn.setText("Stop Effects");
        resetBtn.setToolTipText("Stop all pulsing light effects");
        resetBtn.setBorderPainted(false);
        resetBtn.setFocusPainted(false);
        resetBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetBtnActionPerformed(evt);
            }
        });
        getContentPane().add(resetBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(72, 420, 122, 24));

        calBtn.setText("Calibrate");
        calBtn.setToolTipText("Calibrate this app to your WoW game screen. See Help.");
        calBtn.setBorderPainted(false);
        calBtn.setFocusPainted(false);
        calBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                calBtnActionPerformed(evt);
            }
        });
        getContentPane().add(calBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(235, 420, 122, 24));

        colorsBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/JD/images/editKeysTiny.png"))); // NOI18N
        colorsBtn.setText("Setup Colors and Keys");
        colorsBtn.setToolTipText("<html>Choose the colors <b>WoW G910</> uses for the keyboard lights and action bar buttons</html>");
        colorsBtn.setBorderPainted(false);
        colorsBtn.setFocusPainted(false);
        colorsBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                colorsBtnActionPerformed(evt);
            }
        });
        getContentPane().add(colorsBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(112, 340, 212, 24));
        colorsBtn.getAccessibleContext().setAccessibleDescription("<html>Choose the colors <b>WoW G910</> uses for the keyboard lights and action bar keys</html>");

        combatChatAlert.setText("   Alert when chat window opens during combat");
        combatChatAlert.setToolTipText("Change pulsing red lights to flashing white lights when you start chatting while in combat");
        combatChatAlert.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                combatChatAlertActionPerformed(evt);
            }
        });
        getContentPane().add(combatChatAlert, new org.netbeans.lib.awtextra.AbsoluteConstraints(75, 463, -1, -1));

        applabel.setText("Launch application:");
        getContentPane().add(applabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 500, -1, -1));

        applabel1.setFont(new java.awt.Font("Lucida Grande", 0, 9)); // NOI18N
        applabel1.setText("Hold Alt to edit");
        getContentPane().add(applabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 515, -1, -1));

        applabel2.setFont(new java.awt.Font("Lucida Grande", 0, 9)); // NOI18N
        applabel2.setText("Retail");
        getContentPane().add(applabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(273, 488, -1, -1));

        applabel3.setFont(new java.awt.Font("Lucida Grande", 0, 9)); // NOI18N
        applabel3.setText("Classic");
        getContentPane().add(applabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 488, -1, -1));

        bnLaunch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/JD/images/battlenet_iconS.png"))); // NOI18N
        bnLaunch.setToolTipText("Open Battle.net");
        bnLaunch.setBorderPainted(false);
        bnLaunch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bnLaunchActionPerformed(evt);
            }
        });
        getContentPane().add(bnLaunch, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 500, 32, 32));

        wowLaunch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/JD/images/wow_icon34.png"))); // NOI18N
        wowLaunch.setToolTipText("Open World of Warcraft (retail)");
        wowLaunch.setBorderPainted(false);
        wowLaunch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                wowLaunchActionPerformed(evt);
            }
        });
        getContentPane().add(wowLaunch, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 500, 32, 32));

        wowClassicLaunch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/JD/images/wow_icon34.png"))); // NOI18N
        wowClassicLaunch.setToolTipText("Open World of Warcraft Classic");
        wowClassicLaunch.setBorderPainted(false);
        wowClassicLaunch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                wowClassicLaunchActionPerformed(evt);
            }
        });
        getContentPane().add(wowClassicLaunch, new org.netbeans.lib.awtextra.AbsoluteConstraints(320, 500, 32, 32));

        jScrollPane1.setToolTipText(null);

        jTextArea1.setColumns(20);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jTextArea1.setToolTipText(null);
        jTextArea1.setWrapStyleWord(true);
        jScrollPane1.setViewportView(jTextArea1);

        getContentPane().add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(23, 90, 396, 230));

        btn5shadow.setIcon(new javax.swing.ImageIcon(getClass().getResource("/JD/images/buttonFrame-wide.png"))); // NOI18N
        btn5shadow.setToolTipText(null);
        getContentPane().add(btn5shadow, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 330, -1, -1));

        btn6shadow.setIcon(new javax.swing.ImageIcon(getClass().getResource("/JD/images/buttonFrame-box2.png"))); // NOI18N
        btn6shadow.setToolTipText(null);
        getContentPane().add(btn6shadow, new org.netbeans.lib.awtextra.AbsoluteConstraints(65, 453, -1, -1));

        btn4shadow.setIcon(new javax.swing.ImageIcon(getClass().getResource("/JD/images/buttonFrame.png"))); // NOI18N
        btn4shadow.setToolTipText(null);
        getContentPane().add(btn4shadow, new org.netbeans.lib.awtextra.AbsoluteConstraints(223, 410, -1, -1));

        btn3shadow.setIcon(new javax.swing.ImageIcon(getClass().getResource("/JD/images/buttonFrame.png"))); // NOI18N
        btn3shadow.setToolTipText(null);
        getContentPane().add(btn3shadow, new org.netbeans.lib.awtextra.AbsoluteConstraints(223, 370, -1, -1));

        btn2shadow.setIcon(new javax.swing.ImageIcon(getClass().getResource("/JD/images/buttonFrame.png"))); // NOI18N
        btn2shadow.setToolTipText(null);
        getContentPane().add(btn2shadow, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 410, -1, -1));

        btn1shadow.setIcon(new javax.swing.ImageIcon(getClass().getResource("/JD/images/buttonFrame.png"))); // NOI18N
        btn1shadow.setToolTipText(null);
        getContentPane().add(btn1shadow, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 370, -1, -1));

        textShadow.setIcon(new javax.swing.ImageIcon(getClass().getResource("/JD/images/frame light 2.png"))); // NOI18N
        textShadow.setToolTipText(null);
        // Added after jScrollPane1, so this frame image lies behind the log.
        getContentPane().add(textShadow, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 410, 250));

        textShadow1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/JD/images/frame light 2.png"))); // NOI18N
        textShadow1.setToolTipText(null);
        getContentPane().add(textShadow1, new org.netbeans.lib.awtextra.AbsoluteConstraints(414, 80, 12, 250));

        key_art.setIcon(new javax.swing.ImageIcon(getClass().getResource("/JD/images/macroframe-icon.png"))); // NOI18N
        key_art.setToolTipText("Click to enable & disable debugging mode");
        getContentPane().add(key_art, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 10, 60, 60));

        keyboard_logo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/JD/images/miniKB.png"))); // NOI18N
        keyboard_logo.setToolTipText("About");
        keyboard_logo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                keyboard_logoMouseClicked(evt);
            }
        });
        getContentPane().add(keyboard_logo, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

        background.setIcon(new javax.swing.ImageIcon(getClass().getResource("/JD/images/parchment.png"))); // NOI18N
        background.setToolTipText(null);
        // Added last, so the background lies beneath every other component.
        getContentPane().add(background, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, -1, -1));
        getContentPane().add(jSeparator7, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 30, -1, -1));

        AppMenu.setText("App");

        aboutMI.setText("About WoW G910");
        aboutMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMIActionPerformed(evt);
            }
        });
        AppMenu.add(aboutMI);

        versionMI.setText("Download Web Page…");
        versionMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                versionMIActionPerformed(evt);
            }
        });
        AppMenu.add(versionMI);
        AppMenu.add(jSeparator1);

        helpMI.setText("View Help");
        helpMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                helpMIActionPerformed(evt);
            }
        });
        AppMenu.add(helpMI);
        AppMenu.add(jSeparator2);

        quitMI.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F4, java.awt.event.InputEvent.ALT_MASK));
        quitMI.setText("Exit");
        quitMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                quitMIActionPerformed(evt);
            }
        });
        AppMenu.add(quitMI);

        MainMenubar.add(AppMenu);

        LightsMenu.setText("Lights");

        programMI.setText("Setup Colors and Keys");
        programMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                programMIActionPerformed(evt);
            }
        });
        LightsMenu.add(programMI);

        testMI.setText("Test Lights");
        testMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                testMIActionPerformed(evt);
            }
        });
        LightsMenu.add(testMI);

        resetMI.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_R, java.awt.event.InputEvent.CTRL_MASK));
        resetMI.setText("Stop Effects / Reset");
        resetMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetMIActionPerformed(evt);
            }
        });
        LightsMenu.add(resetMI);
        LightsMenu.add(jSeparator8);

        importMI.setText("Import Color Profiles");
        importMI.setActionCommand("ImportMenu");
        importMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importMIActionPerformed(evt);
            }
        });
        LightsMenu.add(importMI);

        exportMI.setText("Export Color Profiles");
        exportMI.setActionCommand("ExportMenu");
        exportMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportMIActionPerformed(evt);
            }
        });
        LightsMenu.add(exportMI);

        MainMenubar.add(LightsMenu);

        LaunchMenu.setText("Launch");

        bnetMI.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_B, java.awt.event.InputEvent.CTRL_MASK));
        bnetMI.setIcon(new javax.swing.ImageIcon(getClass().getResource("/JD/images/battlenet_iconMenu.png"))); // NOI18N
        bnetMI.setText("Open Battle.net");
        bnetMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bnetMIActionPerformed(evt);
            }
        });
        LaunchMenu.add(bnetMI);

        wowMI.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_W, java.awt.event.InputEvent.CTRL_MASK));
        wowMI.setIcon(new javax.swing.ImageIcon(getClass().getResource("/JD/images/wow_icon16.png"))); // NOI18N
        wowMI.setText("Open World of Warcraft");
        wowMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                wowMIActionPerformed(evt);
            }
        });
        LaunchMenu.add(wowMI);

        classicMI.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Z, java.awt.event.InputEvent.CTRL_MASK));
        classicMI.setIcon(new javax.swing.ImageIcon(getClass().getResource("/JD/images/wow_icon16.png"))); // NOI18N
        classicMI.setText("Open World of Warcraft Classic");
        classicMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                classicMIActionPerformed(evt);
            }
        });
        LaunchMenu.add(classicMI);
        LaunchMenu.add(jSeparator3);

        autorunMI.setText("Automatic Launch");

        autoNoneMI.setSelected(true);
        autoNoneMI.setText("None");
        autoNoneMI.setName("none"); // NOI18N
        autoNoneMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoNoneMIActionPerformed(evt);
            }
        });
        autorunMI.add(autoNoneMI);

        autoBattleMI.setText("Battle.Net");
        autoBattleMI.setName("bn"); // NOI18N
        autoBattleMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoBattleMIActionPerformed(evt);
            }
        });
        autorunMI.add(autoBattleMI);

        autoWowMI.setText("WoW");
        autoWowMI.setName("wow"); // NOI18N
        autoWowMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoWowMIActionPerformed(evt);
            }
        });
        autorunMI.add(autoWowMI);

        autoClassicMI.setText("WoW Classic");
        autoClassicMI.setName("classic"); // NOI18N
        autoClassicMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoClassicMIActionPerformed(evt);
            }
        });
        autorunMI.add(autoClassicMI);

        LaunchMenu.add(autorunMI);
        LaunchMenu.add(jSeparator6);

        pathsMI.setText("Edit Game Directories…");
        pathsMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pathsMIActionPerformed(evt);
            }
        });
        LaunchMenu.add(pathsMI);

        MainMenubar.add(LaunchMenu);

        ConfigMenu.setText("Configure");

        calibrateMI.setText("Calibrate Screen Scanner");
        calibrateMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                calibrateMIActionPerformed(evt);
            }
        });
        ConfigMenu.add(calibrateMI);
        ConfigMenu.add(jSeparator5);

        pathsMI2.setText("Edit Game Directories…");
        pathsMI2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pathsMIActionPerformed(evt);
            }
        });
        ConfigMenu.add(pathsMI2);

        screensMI.setText("Choose Game Screen…");
        screensMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                screensMIActionPerformed(evt);
            }
        });
        ConfigMenu.add(screensMI);
        ConfigMenu.add(jSeparator4);

        debugMI.setText("Debug Mode");
        debugMI.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                debugMIActionPerformed(evt);
            }
        });
        ConfigMenu.add(debugMI);

        MainMenubar.add(ConfigMenu);

        setJMenuBar(MainMenubar);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void helpBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_helpBtnActionPerformed
        helpAction();
    }//GEN-LAST:event_helpBtnActionPerformed

    private void testBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_testBtnActionPerformed
        testAction();
    }//GEN-LAST:event_testBtnActionPerformed

    private void calBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_calBtnActionPerformed
        calibrateAction();
    }//GEN-LAST:event_calBtnActionPerformed

    /**
     * Stop and reset all animations.
     *
     * Other code invokes this through doReset() with its own ActionCommand; the command "silent"
     * skips the log message.
     *
     * @param evt the ActionEvent of the button, menu item or doReset() call
     */
    private void resetBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resetBtnActionPerformed

        // From the button or menu item the command is the component's text. Only a doReset call
        // with "silent" suppresses the log line. getActionCommand must not return null here.
        if (! evt.getActionCommand().contentEquals("silent"))  {
            updateText("Reset the message queue, color profile, and animated keys.");
        }

        theScanner.messageQueue = "";                // Empty the message queue
        currentMessage = "";

        // Turn off all animations now running
        combatAnimationPlaying = false;
        deadAnimationPlaying = false;
        shadowAnimationPlaying = false;
        theSender.resetAllFlashers(useSingleColorMode);

        confirmCalibrate = true;

        // Go back to profile 1
        activeColorProfile = 1;
        // This loads profile 1 into keyboardColorSet and keyToColorMap, so keyboardColorSet[4]
        // below is profile 1's slot 4.
        loadColorProfileDataWithDimming(1);

        // The lights get profile 1's bitmap, built just above.
        colorPreferences.applyExpandedKeyColors(keyboardColorBitmap[activeColorProfile]);


        // In single color mode every key then gets palette slot 4.
        if ( useSingleColorMode ) theSender.putColorOnAllKeys(keyboardColorSet[Constants.colorAIndex]);

    }//GEN-LAST:event_resetBtnActionPerformed

    /** This is also on the main menu for keyboard launch.
     */
    private void colorsBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_colorsBtnActionPerformed

        // Start with all controls and profiles up to date (particularly when a new profile is made)
        loadColorProfileData(activeColorProfile);
        // These assign the same array objects, not copies, so edits in the dialog change this
        // window's working profile directly.
        colorPreferences.keyColorSet = keyboardColorSet;
        colorPreferences.keysToColors = keyToColorMap;
        // The selector is zero-based, so profile 1 is index 0.
        colorPreferences.profileSelectorBox.setSelectedIndex(activeColorProfile - 1);

        colorPreferences.theKeyPaintingPanel.keyColorSet = keyboardColorSet;
        colorPreferences.theKeyPaintingPanel.keysToColors = keyToColorMap;
        colorPreferences.setColorWellsAndPaintbrush();

        // Slot 0 holds the flag of the profile just loaded above.
        colorPreferences.useCooldownsCheckbox.setSelected(useSpellCooldowns[0]);
        // Rebuilds the active bitmap and saves the auto-toggle and single color settings before
        // the dialog opens.
        controlAllLightsCheck(true);

        if (useSingleColorMode) {
            colorPreferences.doSingleColorCheckboxClicked();
        }

        colorPreferences.setVisible(true);
        confirmCalibrate = true;
    }//GEN-LAST:event_colorsBtnActionPerformed

    private void combatChatAlertActionPerformed(ActionEvent evt) {//GEN-FIRST:event_combatChatAlertActionPerformed
        useCombatChatWarningCheckboxAction();
    }//GEN-LAST:event_combatChatAlertActionPerformed

    private void bnLaunchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bnLaunchActionPerformed
        // Holding Alt while clicking opens the path editor instead of launching. The menu items
        // always launch.
        launchBNaction((evt.getModifiers() & ActionEvent.ALT_MASK) > 0);
    }//GEN-LAST:event_bnLaunchActionPerformed

    private void wowLaunchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_wowLaunchActionPerformed
        launchWowAction((evt.getModifiers() & ActionEvent.ALT_MASK) > 0);
    }//GEN-LAST:event_wowLaunchActionPerformed

    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // Runs on window close and from Exit. System.exit does not send windowClosing, so quitMI
        // calls this first itself.
        appPrefs.putInt(Constants.windowXcoordKey, evt.getWindow().getX());
        appPrefs.putInt(Constants.windowYcoordKey, evt.getWindow().getY());
    }//GEN-LAST:event_formWindowClosing

    private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
    	// Re-applies the saved position once the window is shown.
    	evt.getWindow().setLocation(appPrefs.getInt(Constants.windowXcoordKey, 100),appPrefs.getInt(Constants.windowYcoordKey, 100));
        evt.getWindow().setVisible(true);
   }//GEN-LAST:event_formWindowOpened

    private void keyboard_logoMouseClicked(MouseEvent evt) {//GEN-FIRST:event_keyboard_logoMouseClicked
        AboutBox ab = new AboutBox(this, true);
        ab.setVisible(true);
    }//GEN-LAST:event_keyboard_logoMouseClicked

    private void wowClassicLaunchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_wowClassicLaunchActionPerformed
        launchWowClassicAction((evt.getModifiers() & ActionEvent.ALT_MASK) > 0);
    }//GEN-LAST:event_wowClassicLaunchActionPerformed

    private void aboutMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_aboutMIActionPerformed
        AboutBox ab = new AboutBox(this, true);
        ab.setVisible(true);
    }//GEN-LAST:event_aboutMIActionPerformed

    private void versionMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_versionMIActionPerformed
        AboutBox ab = new AboutBox(this, false);
        ab.openDownloadPage();
    }//GEN-LAST:event_versionMIActionPerformed

    private void helpMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_helpMIActionPerformed
        helpAction();
    }//GEN-LAST:event_helpMIActionPerformed

    private void quitMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_quitMIActionPerformed
      formWindowClosing(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
      System.exit(0);
    }//GEN-LAST:event_quitMIActionPerformed

    private void programMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_programMIActionPerformed
        colorsBtnActionPerformed(evt);  // Alias of the Setup Colors and Keys button
    }//GEN-LAST:event_programMIActionPerformed

    private void testMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_testMIActionPerformed
        testAction();
    }//GEN-LAST:event_testMIActionPerformed

    private void resetMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resetMIActionPerformed
        resetBtnActionPerformed(evt);  // They're actually aliases
    }//GEN-LAST:event_resetMIActionPerformed

    private void bnetMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bnetMIActionPerformed
        launchBNaction(false);
    }//GEN-LAST:event_bnetMIActionPerformed

    private void wowMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_wowMIActionPerformed
        launchWowAction(false);
    }//GEN-LAST:event_wowMIActionPerformed

    private void classicMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_classicMIActionPerformed
        launchWowClassicAction(false);
    }//GEN-LAST:event_classicMIActionPerformed

    private void pathsMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pathsMIActionPerformed
        // Both Edit Game Directories items pass true, so they open the path editor.
        launchWowAction(true);
    }//GEN-LAST:event_pathsMIActionPerformed

    private void calibrateMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_calibrateMIActionPerformed
        calibrateAction();
    }//GEN-LAST:event_calibrateMIActionPerformed

    private void screensMIActionPerformed(ActionEvent evt) {
        // The dialog is modal, so setVisible blocks until it is hidden. Its closing listener only
        // hides it.
        PickScreenDialog dialog = new PickScreenDialog(new Frame(), true);
        dialog.theUI = this;

        // Closing the dialog only hides it
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dialog.setVisible(false);
            }
        });
        dialog.setVisible(true);
        // Once hidden, the dialog and its frame are released.
        dialog.getOwner().dispose();
    }

    private void debugMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_debugMIActionPerformed
        // Toggle debug mode and log the current scan rectangle
        debugMode = ! debugMode;
        if (debugMode) {
            Rectangle r = theScanner.myScanRect;
            updateText("Debug mode is on.\nScanRect is  x:" + r.x +"   y:"+ r.y +"   w:"+ r.width +"   h:"+ r.height);
            debugMI.setSelected(true);
        } else {
            updateText("Debug mode is off");
            debugMI.setSelected(false);
        }
    }//GEN-LAST:event_debugMIActionPerformed

    private void autoNoneMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_autoNoneMIActionPerformed
        // An empty path means no autorun.
        handleAutorunSelection(evt, "");
    }//GEN-LAST:event_autoNoneMIActionPerformed

    private void autoBattleMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_autoBattleMIActionPerformed
        handleAutorunSelection(evt,BNAppName);
    }//GEN-LAST:event_autoBattleMIActionPerformed

    private void autoWowMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_autoWowMIActionPerformed
        handleAutorunSelection(evt,WowAppName);
    }//GEN-LAST:event_autoWowMIActionPerformed

    private void autoClassicMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_autoClassicMIActionPerformed
        handleAutorunSelection(evt,WowClassicAppName);
    }//GEN-LAST:event_autoClassicMIActionPerformed

    private void importMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_importMIActionPerformed
        handleImportSettings(evt);
    }//GEN-LAST:event_importMIActionPerformed

    private void exportMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_exportMIActionPerformed
        handleExportSettings(evt);
    }//GEN-LAST:event_exportMIActionPerformed

    /**
     * Main method. Uses the Nimbus look and feel when it is installed, then opens the UI.
     *
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // If Nimbus is not installed, the loop changes nothing and the default look and feel
        // stays. Errors while setting it are logged and startup continues.
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(WoWG910UI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(WoWG910UI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(WoWG910UI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(WoWG910UI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        // The window is built on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new WoWG910UI().setVisible(true);
            }
        });
    }

    /**
     * Tasks needed to set the app up just before our custom code begins executing.
     */
    private void welcomeAndInitialize()
    {
        updateText("WoW G910 for Windows version " + Constants.appVersionNumber);

        try {
            // A false result is only logged, and the app keeps running without the driver. A
            // missing native library throws UnsatisfiedLinkError instead, and the process then
            // exits with status 9 after the dialog.
            if (LogiLED.LogiLedInit()) {
                updateText("Logitech LED driver initialized successfully.\n");
            } else {
                 updateText("**Unable to start the Logitech LED driver. Please ensure LGS or G-Hub is installed and running, then restart WoW G910.**\n\n");
            }
        } catch (UnsatisfiedLinkError e) {
            String errorMsg  = "Error: Unable to startup to the Logitech LED code. \nExact error: " + e.getMessage();
            JOptionPane.showMessageDialog(null, errorMsg, "Cannot launch WoW G910", JOptionPane.ERROR_MESSAGE); // Now in modal pop-up
            System.exit(9);
        }

        // Get the preferences node corresponding to the class.
        appPrefs = Preferences.userRoot().node(this.getClass().getName());

        // These dialogs get this window and appPrefs, and they are created before the color arrays
        // are preset.
        theLaunchOptions = new LaunchOptions(this);
        colorPreferences = new CooldownColors(this, appPrefs);
        actionbarKeyEditor = new ActionbarEditor(this, appPrefs);

        // Preset the keyboardColorSet array and the keyToColorMap.
        // Start with Cyan, which is probably an unseen color
        Arrays.fill(keyboardColorSet, Color.CYAN);
        // Every key points to palette slot 4 until the profiles are read.
        Arrays.fill(keyToColorMap, Constants.colorAIndex);

        // Fill the bitmaps of profiles 1 to 9 with -1, then mark the first byte of slot 0
        for(int i = 1; i < 10; i++) {
            // Rows 1 to 9 start as all -1. Row 0 is not a profile bitmap, and only its first byte
            // is set.
            Arrays.fill(keyboardColorBitmap[i], (byte) -1);
        }
        keyboardColorBitmap[0][0] = 69;

        // The actionbar mapping is a different pref
        actionbarKeyEditor.loadActionBarToKeyMapping();

        // Load the profiles in reverse order so profile 1 is loaded last
        for(int i = 9; i > 0; i--) {
            // Loading from 9 down to 1 leaves profile 1 in the shared arrays and its flag in
            // useSpellCooldowns[0]. This matches activeColorProfile = 1 set next.
            loadColorProfileData(i);
        }
        activeColorProfile = 1;

        // Load some other preferences that are seperate from the color profiles
        useSingleColorMode = appPrefs.getBoolean(Constants.useSingleColorKey,false);
        colorPreferences.singleColorCheckbox.setSelected(useSingleColorMode);
        autoToggleProfile2 = appPrefs.getBoolean(Constants.autoToggleProfileKey, false);
        colorPreferences.chatAuto2checkbox.setSelected(autoToggleProfile2);
        colorPreferences.blinkTimeTextbox.setText(appPrefs.get(Constants.blinkTimeKey,"1.5"));

        // The stored text is the blink time in seconds, "1.5" by default. At startup, values of 0
        // or below become 0.01.
        float blinktime = Float.parseFloat(colorPreferences.blinkTimeTextbox.getText());
        if (blinktime <= 0) { blinktime = 0.01f; }  // Keep the blink time positive

        // The Edit Color dialog's key list is linked to the main controller's key list
        colorPreferences.keyColorSet = keyboardColorSet;
        colorPreferences.keysToColors = keyToColorMap;

        dimmedKeys = new MutableListOfKeys();

        WowAppName = appPrefs.get(Constants.WowAppNameKey,Constants.defaultWoWAppName);
        WowClassicAppName = appPrefs.get(Constants.WowClassicAppNameKey,Constants.defaultWowClassicAppName);

        // Hand the loaded paths to the launch options dialog
        theLaunchOptions.setWowName(WowAppName);
        theLaunchOptions.setWowClassicName(WowClassicAppName);

        // lastIndexOf finds the last backslash. With none it returns -1, and +1 keeps the whole
        // string. "c:\...\_retail_\Wow.exe" gives "Wow.exe".
        shortWowAppName = WowAppName.substring(WowAppName.lastIndexOf("\\", WowAppName.length()) + 1);

        // The comparison is made in lowercase, so "Wow-64.exe" also becomes "wow.exe". Other names
        // keep their case.
        if ("wow-64.exe".equals(shortWowAppName.toLowerCase())) {  // Treat as wow.exe if x64 version is used
            shortWowAppName = "wow.exe";
        }

        // Same cut as above, with no 64-bit mapping.
        shortWowClassicAppName = WowClassicAppName.substring(WowClassicAppName.lastIndexOf("\\", WowClassicAppName.length()) + 1);
        BNAppName = appPrefs.get(Constants.BNAppNameKey,Constants.defaultBNAppName);
        theLaunchOptions.setBNName(BNAppName);

        // Mark the saved autorun menu item as checked and clear the others
        String nameToMark = appPrefs.get(Constants.AutorunMenuNameKey,"none");   // checks for: none, bn, wow or classic
        // The names set in initComponents ("none", "bn", "wow", "classic") are compared without
        // regard to case. A saved name that matches none of them leaves every item unchecked.
        JCheckBoxMenuItem[] menus = { autoNoneMI,  autoBattleMI, autoWowMI, autoClassicMI };
        for (JCheckBoxMenuItem menu : menus) {
            String menuName = menu.getName();
            if (menuName.equalsIgnoreCase(nameToMark)){
                menu.setSelected(true);
            } else {
                menu.setSelected(false);
            }
        }

        // Launch the saved autorun app, if any
        String autorunApp = appPrefs.get(Constants.AutorunNameKey,"");
        // An empty path means no autorun. The log shows only the part after the last backslash.
        if (!autorunApp.isEmpty() ) {
            Runtime runTime = Runtime.getRuntime();
            try {
                runTime.exec(autorunApp);
                updateText("Launching " + autorunApp.substring(1 + autorunApp.lastIndexOf("\\")));
            } catch (IOException e) {
                updateText("\nError: Unable to autolaunch " + autorunApp);
            }
        }

        // Track state for the combat chat checkbox
        combatChatWarning = appPrefs.getBoolean(Constants.combatChatWarnKey, true);
        combatChatAlert.setSelected(combatChatWarning);

        currentMessage = "";
        confirmCalibrate = true;

        // Thread that scans the game screen
        theScanner = new ScreenScanner(this);
        // The scanner thread starts before theSender is created.
        new Thread(theScanner).start();

        // Thread that sends the lights to the Logitech LED driver
        theSender = new QueueProcessor(this);
        // Set before the sender thread starts.
        theSender.blinkDuration = blinktime; // Tell the sender how long to blink
        new Thread(theSender).start();

    } // welcomeAndInitialize(): End of UI setup !

    /**
     * Add debug text to the visible app log. Only shown while debug mode is on.
     *
     * @param theMessage text to add to the log
     */
    public void updateTextDB(String theMessage)
    {
        // While debug mode is off, messages are dropped, not kept for later.
        if (debugMode) {
            jTextArea1.append(theMessage +"\n");
            jTextArea1.setCaretPosition(jTextArea1.getText().length());  // Scroll to end
        }
    }
    /**
     * Appends a String to the visible app log. Scrolls to the bottom of the window.
     *
     * @param theMessage written as a single line beneath the prior log entry
     */
     public void updateText(String theMessage)
     {
        jTextArea1.append(theMessage +"\n");
        jTextArea1.setCaretPosition(jTextArea1.getText().length());  // Scroll to end
     }

    /**
     * Manages the two-step process of screen calibration.
     * This method is called when the user hits Calibrate on the UI or via the menu option.
     * Please see calibrateScreen for the complete description of the process. Upon success,
     * the ScreenScanner is told to fix its pixel offsets.
     */
    private void calibrateAction()
    {
        // Ask for confirmation, in case they hit calibrate by accident
        if (confirmCalibrate) {
            updateText("\nAre you sure you want to calibrate now?  This will erase your current screen calibration, if any.\n"+
                "The app will beep to indicate it's working but will otherwise appear frozen for up to 90 seconds.\n"+
                "** Click Calibrate again to begin **\n");
            confirmCalibrate = false;
        } else {
            // Once the user has been warned and explicitly asks to Calibrate, evaluate the screen.
            inCalibrationMode = true;
            updateText("\n**** ATTEMPTING TO CALIBRATE ****\nSwitch back to WoW and type /g910cal\n\n");
            // calibrateScreen runs on the calling thread and returns only when it is finished. The
            // log text warns that this can take up to 90 seconds.
            if ( theScanner.calibrateScreen() ) {
                updateText("Calibration successful! (H-offset "+ theScanner.scanOffset +", width "+ theScanner.scanWidth +")");
                theScanner.fixPixelOffsets();
                // Success re-arms the warning. After a failure confirmCalibrate stays false, so
                // the next click retries at once without warning again.
                confirmCalibrate = true;
            } else {
                updateText("Calibration failed. Please try again. Click the Help button for more tips. WoW must be in \"Windowed (Fullscreen)\" display mode.");
            }
            // Cleared after both outcomes.
            inCalibrationMode = false;
        }
    }

    /**
     * Copies a bundled resource file into a temp file on disk.
     *
     * @param theFile name of resource file requested by calling method
     * @return the absolute path to the temp file, or "" on error
     */
    private String extractResource(String theFile)
    {
        try {
            byte[] buffer = new byte[1024];
            int read = -1;
            // The resource is read from /JD/files/ on the class path.
            InputStream istempfile = getClass().getResourceAsStream("/JD/files/"+ theFile);
            // createTempFile puts a random number between the prefix and the suffix. With "" it
            // adds no extension, so "HelpText.rtf" yields a name like "HelpText.rtf1234567". The
            // prefix must be at least 3 characters long.
            File tempfile = File.createTempFile(theFile,"");
            FileOutputStream ostempfile = new FileOutputStream(tempfile);

            // Only the count returned by read is written. -1 marks the end of the stream.
            while ((read = istempfile.read(buffer)) != -1) {
                ostempfile.write(buffer, 0, read);
            }
            ostempfile.close();
            istempfile.close();
            System.out.println(tempfile.getAbsolutePath());
            return tempfile.getAbsolutePath();
        } catch (IOException e) {
            updateText("Error: Unable to extract the resourse file " + theFile + ".");
            // The empty string tells the caller that extraction failed.
            return "";
        }
    }

    /**
     * Lights the keyboard in the test pattern by putting its message on the scanner's queue.
     */
    private void testAction()
    {
            updateText("Showing test pattern on the keyboard.");
            theScanner.putMessageIntoQueue("H");  // put on test pattern
            confirmCalibrate = true;
    }

    /**
     * Plays a sound effect from an external .wav file.
     *
     * @param filename full path to the sound file.
     */
    public void playSound(String filename)
    {
        try {
            Clip clip = AudioSystem.getClip();
            try (AudioInputStream sound = AudioSystem.getAudioInputStream(new File (filename))) {
                clip.open(sound);
            }
            // The clip frees its line once it has played.
            clip.addLineListener(e -> { if (e.getType() == LineEvent.Type.STOP) { clip.close(); } });
            clip.start();
        } catch (LineUnavailableException | UnsupportedAudioFileException | IOException exc) {
            // Failures are only logged.
            updateText("Error playing audio file "+ filename);
        }
    }

    /**
     * Opens the help file with the desktop's default handler.
     * The help file is bundled in the resources and is saved
     * to temp storage prior to each invocation.
     */
    private void helpAction()
    {
        // Extract the temporary rtf file out of resources and open it
        String thePath = extractResource("HelpText.rtf");
        String theFixedPath = thePath;
        if (!thePath.isEmpty()) {
            // Cut the temp file name back to end in "rtf"
            int realSuffixPosition = thePath.lastIndexOf("rtf");
            // "HelpText.rtf1234567" is cut just after "rtf" to give "HelpText.rtf", so the file
            // opens by its extension. A position of 0 or -1 leaves the path as it is.
            if (realSuffixPosition > 0) {
                theFixedPath = thePath.substring(0,realSuffixPosition+3);
            }
            File theOldFile = new File(thePath);
            File theNewFile = new File(theFixedPath);
            // A copy left from an earlier run is deleted first, since renameTo may fail when the
            // target already exists.
            if (theNewFile.exists()) {
                theNewFile.delete();
            }
            theOldFile.renameTo(theNewFile);

            try {
                // With a scheme given, the URI path must begin with a slash, or the constructor
                // throws URISyntaxException.
                URI theURI = new URI("file", null, theNewFile.toURI().getPath(), null);
                try {
                    Desktop.getDesktop().browse(theURI);
                } catch ( IOException ex ) {
                    updateText("Error: Unable to tell Windows to open "+ theURI);
                }
            } catch( URISyntaxException ex ) {
                updateText("Error: Unable to create URI from "+ theNewFile);
            }
        } else {
            updateText("Error: Cannot locate the help file. Please reinstall the application.");
        }
        confirmCalibrate = true;
    }

    /**
     * Opens the Battle.net launcher app. Alt-click opens the LaunchOptions window to edit the application paths.
     *
     * @param altDown Alt is held down. Show the LaunchOptions window instead.
     */
    private void launchBNaction(boolean altDown)
    {
        if (altDown) {
            theLaunchOptions.setVisible(true);
        } else {
            // The sound plays before the launch. A missing sound file is only logged.
            playSound("C:\\WINDOWS\\Media\\Windows Default.wav");

            Runtime runTime = Runtime.getRuntime();
            try {
                // A launch failure is only logged. The path is not checked beforehand.
                runTime.exec(BNAppName);
            } catch (IOException e) {
                updateText("Error: Unable to launch "+ BNAppName);
            }
        }
        // Any action other than Calibrate re-arms the calibrate warning.
        confirmCalibrate = true;
    }

    /**
     * Opens WoW Retail. Alt-click opens the LaunchOptions window to edit the application paths.
     *
     * @param altDown Alt is held down. Show the LaunchOptions window instead.
     */
    private void launchWowAction(boolean altDown)
    {
        if (altDown) {
            theLaunchOptions.setVisible(true);
        } else {
            playSound("C:\\WINDOWS\\Media\\Windows Default.wav");
            Runtime runTime = Runtime.getRuntime();
            try {
                runTime.exec(WowAppName);
            } catch (IOException e) {
                updateText("Error: Unable to launch "+ WowAppName);
            }
        }
        confirmCalibrate = true;
    }

    /**
     * Opens WoW Classic. Alt-click opens the LaunchOptions window to edit the application paths.
     *
     * @param altDown Alt is held down. Show the LaunchOptions window instead.
     */
    private void launchWowClassicAction(boolean altDown)
    {
        if (altDown) {
            theLaunchOptions.setVisible(true);
        } else {
            playSound("C:\\WINDOWS\\Media\\Windows Default.wav");
            Runtime runTime = Runtime.getRuntime();
            try {
                runTime.exec(WowClassicAppName);
            } catch (IOException e) {
                updateText("Error: Unable to launch "+ WowClassicAppName);
            }
        }
        confirmCalibrate = true;
    }

    /**
     * Reacts to the autorun pick (or not) and updates the prefs.
     *
     * @param evt the javax ActionEvent represented by the selected menu item
     * @param appPath full path to the app, or "" for none
     */
    private void handleAutorunSelection(ActionEvent evt, String appPath)
    {
        // These items behave as a radio group: only the clicked item stays checked.
        JCheckBoxMenuItem[] menus = { autoNoneMI,  autoBattleMI, autoWowMI, autoClassicMI };
        for (JCheckBoxMenuItem menu : menus) {
            if (menu.equals(evt.getSource())) {
                menu.setSelected(true);
                // The path is stored as it is at click time, and later path edits do not change
                // it. welcomeAndInitialize reads both keys back at startup.
                appPrefs.put(Constants.AutorunNameKey, appPath);
                appPrefs.put(Constants.AutorunMenuNameKey, menu.getName());
                ImageIcon wgIcon = new ImageIcon(this.getClass().getResource("/JD/images/appIcon64.PNG"));
                if (appPath.isEmpty()) {
                    JOptionPane.showMessageDialog(this, "No app will automatically launch.", "Autorun Preference", JOptionPane.INFORMATION_MESSAGE, wgIcon);
                } else {
                    // Only the part after the last backslash is shown.
                    String trimmed = appPath.substring(appPath.lastIndexOf("\\", appPath.length()) + 1);
                    JOptionPane.showMessageDialog(this, "Each time WoW G910 opens, it will automatically launch \n"+ trimmed, "Autorun Preference", JOptionPane.INFORMATION_MESSAGE, wgIcon);
                }
            } else {
                menu.setSelected(false);
            }
        }
    }

    /**
     * Exports the current color profile settings to disk.
     *
     * @param evt generic ActionEvent to determine which window spawned the action
     */
    public void handleExportSettings(ActionEvent evt)
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Frame bindTo = this;
        // The colors dialog sends commands ending in "Btn", and then that dialog owns the file
        // chooser and the messages. The menu items send "ExportMenu" and "ImportMenu", so this
        // window owns them.
        if (evt.getActionCommand().endsWith("Btn")) {
            bindTo = colorPreferences;
        }
        // Any result not listed here is reported as success.
        switch (PreferencesInOut.exportPrefsToDisk(appPrefs, bindTo)) {

            case too_little_storage_error:
                updateText("Error: Profile data is too big. Contact support@g910-lights.example for an update.");
                break;
            case user_cancel:
                updateText("Export cancelled.");
                break;
            case write_data_error:
                updateText("Error: Could not save the file.");
                break;
            default:
                updateText("Color profiles exported.");
        }
        // The cursor is restored after every outcome of the switch.
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Manages the process of importing color profile settings, invoked from Import Color Profiles
     * option on main menubar. The Colors dialog is refreshed with the imported data.
     *
     * @param evt generic ActionEvent to determine which window spawned the action
     */
    public void handleImportSettings(ActionEvent evt)
    {
        Frame bindTo = this;
        if (evt.getActionCommand().endsWith("Btn")) {
            bindTo = colorPreferences;
        }

        // useSpellCooldowns has 10 slots and slot 0 is the working copy, so the message says 9.
        JOptionPane.showMessageDialog(bindTo, "Import will replace all " + (useSpellCooldowns.length - 1) + " of your current color settings.\nClick cancel on the next screen if you want to export them first.", "Import warning", JOptionPane.WARNING_MESSAGE);
        // Any result not listed here is treated as success.
        switch (PreferencesInOut.importPrefsFromDisk(appPrefs, bindTo)) {
            case user_cancel:
                updateText("Import cancelled.");
                break;
            case file_access_error:
                updateText("Error: Unable to access that file or folder.");
                break;
            case bad_file_format:
                updateText("Error: File does not contain valid color presets for this version of WoW G910.");
                break;
            default:
                // Import_Success
                updateText("Color profiles imported.");

                colorPreferences.blinkTimeTextbox.setText(appPrefs.get(Constants.blinkTimeKey,"1.5"));
                // As at startup, an imported blink time of 0 or below becomes 0.01.
                float blinktime = Float.parseFloat(colorPreferences.blinkTimeTextbox.getText());
                if (blinktime <= 0) { blinktime = 0.01f; }  // Keep the blink time positive
                theSender.blinkDuration = blinktime;

                // Refresh all of this to reflect the values just loaded from disk
                for(int i = 9; i > 0; i--) {
                    // Rows 9 down to 1 are rebuilt from the imported preferences. Loading the
                    // active profile again afterwards leaves its data in the shared arrays.
                    loadColorProfileData(i);
                }
                loadColorProfileData(activeColorProfile);

                colorPreferences.setColorWellsAndPaintbrush();
                // Assigned again so the dialog points at the shared arrays after the reload.
                colorPreferences.keyColorSet = keyboardColorSet;
                colorPreferences.keysToColors = keyToColorMap;
                colorPreferences.useCooldownsCheckbox.setSelected(useSpellCooldowns[0]);

                repaintTheKeyboard();
                colorPreferences.theKeyPaintingPanel.repaint();
                // The data just imported counts as unchanged.
                colorPreferences.profileTouched = false;
        }
    }

    /**
     * This method handles the Use Cooldowns checkbox interface for the UI and for the registry.
     * It sets slot 0 and also saves to the current profile.
     *
     * @param checkBoxIsSet whether the checkbox is checked
     */
    public void useCooldownsCheckboxAction(boolean checkBoxIsSet)
    {
        // Slot 0 is the working copy. The bitmap is rebuilt using the new flag.
        useSpellCooldowns[0] = checkBoxIsSet;
        keyboardColorBitmap[activeColorProfile] = createLogiBitmapFromColorKeyMap(keyboardColorSet, keyToColorMap, useSpellCooldowns[0]);

        // Copied into the profile's own slot, so the flag survives a switch away and back.
        useSpellCooldowns[activeColorProfile] = useSpellCooldowns[0];
        colorPreferences.applyExpandedKeyColors(keyboardColorBitmap[activeColorProfile]);
        if ( useSingleColorMode ) theSender.putColorOnAllKeys(keyboardColorSet[Constants.colorAIndex]);

        // And immediately save the flag of the profile being altered
        String suffix = ""+ activeColorProfile;
        // For profile 3 the key is "actionbarCooldowns3", the same key loadColorProfileData reads.
        appPrefs.putBoolean(Constants.useActionCooldownsKey+suffix, useSpellCooldowns[activeColorProfile]);
    }

    /**
     * Rebuilds the active profile's bitmap, updates the dialog controls and saves the
     * auto-toggle and single color mode settings.
     *
     * @param buttonIsChecked not used
     */
    public void controlAllLightsCheck(boolean buttonIsChecked)
    {
        // The bitmap is built from the shared arrays and slot 0, so they must hold
        // activeColorProfile's data.
        keyboardColorBitmap[activeColorProfile] = createLogiBitmapFromColorKeyMap(keyboardColorSet, keyToColorMap, useSpellCooldowns[0]);
        // In single color mode the bitmap is still rebuilt, but it is not sent to the lights.
        if ( ! useSingleColorMode) {
            colorPreferences.applyExpandedKeyColors(keyboardColorBitmap[activeColorProfile]);
        }
        colorPreferences.chatAuto2checkbox.setEnabled(true);
        colorPreferences.singleColorCheckbox.setEnabled(true);

        // Save the new state of the Combat Chat profile auto-swap checkbox
        appPrefs.putBoolean(Constants.autoToggleProfileKey, autoToggleProfile2);

        // Save the single color mode setting
        appPrefs.putBoolean(Constants.useSingleColorKey, useSingleColorMode);
    }

    /**
     * Handler for the Combat Chat Warning checkbox. When this is on, the user sees flashing white lights
     * instead of pulsing red lights if she starts to chat while in combat.
     */
    private void useCombatChatWarningCheckboxAction() {
        combatChatWarning = combatChatAlert.isSelected();
        appPrefs.putBoolean(Constants.combatChatWarnKey, combatChatWarning);
    }

    /**
     * Centralizes Reset command
     */
    public void doReset(String rule) {
        // resetBtnActionPerformed needs an ActionEvent. This one carries rule as its command, so
        // doReset("silent") resets without a log line.
        Button dummyBtn = new Button();
        ActionEvent evt = new ActionEvent(dummyBtn, ActionEvent.ACTION_PERFORMED, rule);
        resetBtnActionPerformed(evt);
        confirmCalibrate = true;
    }

    // Re-applies the lights that fit the current animation state and color mode
    public void repaintTheKeyboard() {
        // A dead state takes priority over every other state. While cinematicDark is set, the keys
        // are left as they are.
        if ( deadAnimationPlaying ) {
            if ( ! cinematicDark ) {
                theSender.LEDmode_refreshDead();
            }
        } else if ( useSingleColorMode )  {
            // In single color mode, combat shows red on all keys. A one-shot timer restores slot
            // 4 on the event dispatch thread 500 ms later, without holding that thread meanwhile.
            if ( combatAnimationPlaying ) {
                theSender.putColorOnAllKeys(Color.RED);
                javax.swing.Timer restoreColor = new javax.swing.Timer(500, new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        theSender.putColorOnAllKeys(keyboardColorSet[Constants.colorAIndex]);
                    }
                });
                restoreColor.setRepeats(false);
                restoreColor.start();
            } else {
                theSender.putColorOnAllKeys(keyboardColorSet[Constants.colorAIndex]);
            }
        } else if ( ! shadowAnimationPlaying )  {
            colorPreferences.applyExpandedKeyColors(keyboardColorBitmap[activeColorProfile]);
        }
    }

    /**
     * Shows profile 1 to 9. It loads the profile into the shared arrays, so the colors dialog sees
     * the new profile too.
     */
    public void switchToShowingProfile(int profile)
    {
        // Set before loading, so anything reading activeColorProfile already sees the new number.
        activeColorProfile = profile;
        loadColorProfileDataWithDimming(profile);
        if ( useSingleColorMode ) {
            theSender.putColorOnAllKeys(keyboardColorSet[Constants.colorAIndex]);
        } else {
            colorPreferences.applyExpandedKeyColors(keyboardColorBitmap[profile]);
        }
    }


    /**
     * Builds the byte array for the Logitech driver (blue, green, red per key) from
     * the palette and the key-to-color map.
     * This method must be called every time the colors change.
     *
     * @param keyColorSet the 13-slot color palette for the current profile
     * @param keysToColors the primary data record for the current profile
     * @param usingActionbarCooldowns not used here
     * @return the byte array recognized natively by Logitech
     */
    public byte[] createLogiBitmapFromColorKeyMap(Color[] keyColorSet, int[] keysToColors, boolean usingActionbarCooldowns)
    {
        // 504 bytes at 4 bytes per record gives 126 LED records. The size matches the rows of
        // keyboardColorBitmap.
        byte[] LogiBits = new byte[504];
        // Every byte starts as -1 (0xFF). LEDs with no entry in Constants.logikeyToBits, and the
        // fourth byte of every record, keep that value.
        Arrays.fill(LogiBits, (byte) -1);

        for(Map.Entry<Integer,Integer> entry : Constants.logikeyToBits.entrySet()) {
            int keyValue = entry.getKey();
            int bitOffset = entry.getValue();
            // keysToColors[keyValue] must be a palette index from 0 to 12, and keyValue must be
            // below 528. Otherwise this throws ArrayIndexOutOfBoundsException.
            Color theColor = keyColorSet[keysToColors[keyValue]];

            // Each LED record starts at bitOffset and holds blue, green and red in that order. The
            // cast keeps the low 8 bits, so a channel value of 200 is stored as the signed byte
            // -56 and is read back as 200 when treated as unsigned.
            LogiBits[bitOffset]   = (byte) theColor.getBlue();
            LogiBits[bitOffset+1] = (byte) theColor.getGreen();
            LogiBits[bitOffset+2] = (byte) theColor.getRed();

            // Key 40 also writes the LED record 4 bytes further on. With a bitOffset of 100, bytes
            // 104, 105 and 106 get the same color. The 4-byte stride means the fourth byte of each
            // record is never written and keeps the -1 from the fill.
            if (keyValue == 40)  {
                LogiBits[bitOffset+4]   = (byte) theColor.getBlue();  // this key also colors the following LED
                LogiBits[bitOffset+5] = (byte) theColor.getGreen();
                LogiBits[bitOffset+6]  = (byte) theColor.getRed();
            }

            // Key 44 also writes the LED record 4 bytes earlier. With a bitOffset of 108, bytes
            // 104, 105 and 106 get the same color. This key's offset must be at least 4, or the
            // write lands before the start of the array.
            if (keyValue == 44)  {
                LogiBits[bitOffset-4]   = (byte) theColor.getBlue();  // this key also colors the preceding LED
                LogiBits[bitOffset-3] = (byte) theColor.getGreen();
                LogiBits[bitOffset-2]  = (byte) theColor.getRed();
            }
        }
        return LogiBits;
    }

    /**
     * Equivalent of createLogiBitmapFromColorKeyMap, but keys in dimmedKeys get the dimmed color
     * when action bar cooldowns are in use.
     *
     * @param keyColorSet the 13-slot color palette for the current profile
     * @param keysToColors the primary data record for the current profile
     * @param usingActionbarCooldowns set true to show dimmed keys in the dimmed color
     * @return the byte array recognized natively by Logitech
     */
    public byte[] createLogiBitmapFromColorKeyMapWithDimming(Color[] keyColorSet, int[] keysToColors, boolean usingActionbarCooldowns)
    {
        byte[] LogiBits = new byte[504];
        Arrays.fill(LogiBits, (byte) -1);

        for(Map.Entry<Integer,Integer> entry : Constants.logikeyToBits.entrySet()) {
            int keyValue = entry.getKey();
            int bitOffset = entry.getValue();

            Color theColor;
            // When the profile uses action bar cooldowns, dimmed keys take palette slot 1 instead
            // of their mapped slot. dimmedKeys is read at the time of the call, so the bitmap only
            // reflects changes to that list once it is rebuilt.
            if (usingActionbarCooldowns && dimmedKeys.contains(keyValue)) {
                theColor = keyColorSet[Constants.coolingKeyColorIndex];
            } else {
                theColor = keyColorSet[keysToColors[keyValue]];
            }

            LogiBits[bitOffset]   = (byte) theColor.getBlue();
            LogiBits[bitOffset+1] = (byte) theColor.getGreen();
            LogiBits[bitOffset+2] = (byte) theColor.getRed();

            if (keyValue == 40)  {
                LogiBits[bitOffset+4]   = (byte) theColor.getBlue();  // this key also colors the following LED
                LogiBits[bitOffset+5] = (byte) theColor.getGreen();
                LogiBits[bitOffset+6]  = (byte) theColor.getRed();
            }

            if (keyValue == 44)  {
                LogiBits[bitOffset-4]   = (byte) theColor.getBlue();  // this key also colors the preceding LED
                LogiBits[bitOffset-3] = (byte) theColor.getGreen();
                LogiBits[bitOffset-2]  = (byte) theColor.getRed();
            }
        }
        return LogiBits;
    }


    /**
     * Saves the game and launcher paths to the preferences.
     */
    public void saveAppPathData()
    {
        // These keys are the ones welcomeAndInitialize reads at startup.
        appPrefs.put(Constants.WowAppNameKey,WowAppName);
        appPrefs.put(Constants.BNAppNameKey,BNAppName);
        appPrefs.put(Constants.WowClassicAppNameKey,WowClassicAppName);
    }

    /**
     * Loads a profile's colors, key map and cooldown flag from the preferences and builds its bitmap.
     *
     * @param profile index of the slot the profile will take in the array of current profiles
     */
    public void loadColorProfileData(int profile)
    {
        String suffix=Integer.toString(profile);
        // This overwrites the shared keyboardColorSet and keyToColorMap, so whoever loads several
        // profiles must load the one to be shown last.
        colorPreferences.readColorsFromPrefs(keyboardColorSet, profile);
        colorPreferences.loadKeyToColorMap(keyToColorMap, profile);
        // A missing key reads as false. For profile 3 the key is "actionbarCooldowns3".
        useSpellCooldowns[0] = appPrefs.getBoolean(Constants.useActionCooldownsKey+suffix, false);
        keyboardColorBitmap[profile] = createLogiBitmapFromColorKeyMap(keyboardColorSet, keyToColorMap, useSpellCooldowns[0]);
        useSpellCooldowns[profile] = useSpellCooldowns[0];
    }

    /**
     * Same as loadColorProfileData, except that the bitmap shows the keys in dimmedKeys in palette
     * slot 1 when the profile's cooldown flag is on.
     */
    public void loadColorProfileDataWithDimming(int profile)  // uses dimmedKeys
    {
        String suffix=""+ profile;

        colorPreferences.readColorsFromPrefs(keyboardColorSet, profile);
        colorPreferences.loadKeyToColorMap(keyToColorMap, profile);
        useSpellCooldowns[0] = appPrefs.getBoolean(Constants.useActionCooldownsKey+suffix, false);
        keyboardColorBitmap[profile] = createLogiBitmapFromColorKeyMapWithDimming(keyboardColorSet, keyToColorMap, useSpellCooldowns[0]);
        useSpellCooldowns[profile] = useSpellCooldowns[0];
    }

    /**
     * The inverse of loadColorProfileData: saves the profile to the preferences and rebuilds its bitmap.
     */
    public void saveColorProfileData(int profile)
    {
        // This saves whatever the shared arrays and slot 0 hold, so they must hold this profile's
        // data when it is called.
        String suffix = ""+ profile;

        colorPreferences.saveColorsToPrefs(keyboardColorSet, profile);
        colorPreferences.saveKeyToColorMap(keyToColorMap, profile);
        appPrefs.putBoolean(Constants.useActionCooldownsKey+suffix, useSpellCooldowns[0]);
        keyboardColorBitmap[profile] = createLogiBitmapFromColorKeyMap(keyboardColorSet, keyToColorMap, useSpellCooldowns[0]);

    }

}
