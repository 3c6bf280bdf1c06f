/*
 * Lets the user pick, for each of thirty action bar slots, which key should follow that slot, and
 * keeps those picks in three shared static maps from Constants and in a Preferences node.
 * loadActionBarToKeyMapping fills the maps from preferences or from per-slot defaults.
 * setupActionKeyMenus fills every drop-down with sorted key names, selects each slot's current key
 * and snapshots all thirty values into theUI.saveActionBarKeyMap. Each drop-down writes its new
 * key into the shared map as soon as its popup closes, so edits are live; OK then writes the maps
 * to preferences, while Cancel or closing the window copies the snapshot back. Slot order is the
 * same everywhere: bar1 slots one to twelve, then bar5 slots one to six, then bar6 slots one to
 * twelve.
 */
package JD.WowG910;

import static JD.WowG910.Constants.KeyNameValToMenuString;
import static JD.WowG910.Constants.bar1spellKeysForDimming;
import static JD.WowG910.Constants.bar5spellKeysForDimming;
import static JD.WowG910.Constants.bar6spellKeysForDimming;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A plain, non-modal frame. The maps must be loaded and setupActionKeyMenus called before it is
 * shown. Otherwise the menus still hold their three initial items, and picking one stores NO_KEY
 * because no key name matches it.
 */
public class ActionbarEditor
    extends JFrame
{

    /**
     * Owner of saveActionBarKeyMap, the snapshot that setupActionKeyMenus writes and
     * doCancelAction reads back. Indices 0 to 29 are used, so the array must hold at least thirty
     * entries.
     */
    public WoWG910UI theUI;
    /**
     * Preferences node handed in by the caller. saveActionBarToKeyMapping writes and
     * loadActionBarToKeyMapping reads the thirty entries key101 to key112, key501 to key506 and
     * key601 to key612 in it.
     */
    Preferences myDefaults;

    /**
     * Builds the widgets only. The shared maps are not touched here, and the drop-downs keep their
     * three initial items until setupActionKeyMenus replaces them.
     */
    public ActionbarEditor(WoWG910UI aUI, Preferences parentDefaults)
    {
        theUI = aUI;
        myDefaults = parentDefaults;
        initComponents();
    }

    /**
     * Creates every widget and places it at fixed pixel positions on an AbsoluteLayout. Each
     * drop-down's popup-close event is wired to the handler for its own slot, then the frame is
     * packed and centred.
     */
    private void initComponents()
    {
        okBtn = new JButton();
        cancelBtn = new JButton();
        words = new JScrollPane();
        jTextArea1 = new JTextArea();
        words1 = new JScrollPane();
        jTextArea2 = new JTextArea();
        // Thirty drop-downs: menu601 to menu612 feed bar6, menu501 to menu506 feed bar5 and
        // menu101 to menu112 feed bar1, with the last two digits giving the slot number.
        menu601 = new JComboBox<>();
        menu602 = new JComboBox<>();
        menu603 = new JComboBox<>();
        menu604 = new JComboBox<>();
        menu605 = new JComboBox<>();
        menu606 = new JComboBox<>();
        menu607 = new JComboBox<>();
        menu608 = new JComboBox<>();
        menu609 = new JComboBox<>();
        menu610 = new JComboBox<>();
        menu611 = new JComboBox<>();
        menu612 = new JComboBox<>();
        menu501 = new JComboBox<>();
        menu502 = new JComboBox<>();
        menu503 = new JComboBox<>();
        menu504 = new JComboBox<>();
        menu505 = new JComboBox<>();
        menu506 = new JComboBox<>();
        menu101 = new JComboBox<>();
        menu102 = new JComboBox<>();
        menu103 = new JComboBox<>();
        menu104 = new JComboBox<>();
        menu105 = new JComboBox<>();
        menu106 = new JComboBox<>();
        menu107 = new JComboBox<>();
        menu108 = new JComboBox<>();
        menu109 = new JComboBox<>();
        menu110 = new JComboBox<>();
        menu111 = new JComboBox<>();
        menu112 = new JComboBox<>();
        graphic = new JLabel();
        setTitle("Configure Cooldown Keys");
        // The fixed 656 by 600 size and the disabled resizing keep the absolute coordinates used
        // below lined up with the background image.
        setPreferredSize(new Dimension(656, 600));
        setResizable(false);
        // Closing the window hides it, and like Cancel puts back the keys from before.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                doCancelAction();
            }
        });
        // Each AbsoluteConstraints gives x and y, then width and height. A width or height of -1
        // means the component's preferred size is used, as for both buttons.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        okBtn.setText("OK");
        okBtn.setPreferredSize(new Dimension(70, 23));
        okBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt)
            {
                okBtnActionPerformed(evt);
            }

        }
);
        // OK sits at (560, 520) in the lower right corner, with Cancel 40 pixels above it at (560,
        // 480).
        getContentPane().add(okBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 520, -1, -1));
        cancelBtn.setText("Cancel");
        cancelBtn.setPreferredSize(new Dimension(70, 23));
        cancelBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt)
            {
                cancelBtnActionPerformed(evt);
            }

        }
);
        getContentPane().add(cancelBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 480, -1, -1));
        // The border is removed and the scroll pane and text area are both made non-opaque, so the
        // note reads as plain text on the frame rather than as an input box.
        words.setBorder(null);
        words.setOpaque(false);
        jTextArea1.setEditable(false);
        // An alpha of 0 makes the background fully transparent, which works together with
        // setOpaque(false) below to let the frame show through.
        jTextArea1.setBackground(new Color(0, 0, 0, 0));
        jTextArea1.setColumns(20);
        jTextArea1.setFont(new Font("Tahoma", 0, 12));
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jTextArea1.setText("The \251 symbol appears on key names that pulse red during combat. These keys will not show cooldown colors during combat.");
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setBorder(null);
        jTextArea1.setOpaque(false);
        words.setViewportView(jTextArea1);
        // The first note sits at the top right, clear of the arch of bar6 menus, in a 190 by 80
        // area.
        getContentPane().add(words, new org.netbeans.lib.awtextra.AbsoluteConstraints(435, 25, 190, 80));
        words1.setBorder(null);
        words1.setOpaque(false);
        jTextArea2.setEditable(false);
        jTextArea2.setBackground(new Color(0, 0, 0, 0));
        jTextArea2.setColumns(20);
        jTextArea2.setFont(new Font("Tahoma", 0, 12));
        jTextArea2.setLineWrap(true);
        jTextArea2.setRows(5);
        jTextArea2.setText("Choose a key to change color in sync with each action bar slot.\nChoose \u201dNo Key\u201c to ignore that slot.\n\nBind your keys in game to match.\n\nSee Help for info on showing and assigning spells to thee extra action bars.");
        jTextArea2.setWrapStyleWord(true);
        jTextArea2.setBorder(null);
        jTextArea2.setOpaque(false);
        words1.setViewportView(jTextArea2);
        // The second note spans the bottom left at 500 by 100, beside the OK and Cancel buttons.
        getContentPane().add(words1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 450, 500, 100));
        // Every drop-down gets the same setup: a 10-point font and up to thirty visible rows
        // before the list scrolls.
        menu601.setFont(new Font("Tahoma", 0, 10));
        menu601.setMaximumRowCount(30);
        // These three items only fill the model until setupActionKeyMenus removes them and adds
        // the sorted key names. Every drop-down starts with the same three items.
        menu601.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        // Only the popup closing is acted on. By then the user's pick is the selected item, so the
        // handler reads a settled value. The slot's map entry is rewritten from the current
        // selection each time the popup closes, even if the choice did not change.
        menu601.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu601PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        // The bar6 menus trace an arch over the picture. Slot one is at (40, 125); slots one to
        // six step up and to the right to (154, 25), and slots seven to twelve step back down from
        // (248, 25) to (360, 125).
        getContentPane().add(menu601, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 125, 100, -1));
        menu602.setFont(new Font("Tahoma", 0, 10));
        menu602.setMaximumRowCount(30);
        menu602.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu602.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu602PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        // Each step of the arch moves about 22 pixels across and 20 pixels up.
        getContentPane().add(menu602, new org.netbeans.lib.awtextra.AbsoluteConstraints(62, 105, 100, -1));
        menu603.setFont(new Font("Tahoma", 0, 10));
        menu603.setMaximumRowCount(30);
        menu603.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu603.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu603PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu603, new org.netbeans.lib.awtextra.AbsoluteConstraints(84, 85, 100, -1));
        menu604.setFont(new Font("Tahoma", 0, 10));
        menu604.setMaximumRowCount(30);
        menu604.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu604.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu604PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu604, new org.netbeans.lib.awtextra.AbsoluteConstraints(108, 65, 100, -1));
        menu605.setFont(new Font("Tahoma", 0, 10));
        menu605.setMaximumRowCount(30);
        menu605.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu605.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu605PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu605, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 45, 100, -1));
        menu606.setFont(new Font("Tahoma", 0, 10));
        menu606.setMaximumRowCount(30);
        menu606.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu606.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu606PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        // Slot six and slot seven share y 25 at the top of the arch, with a gap between x 154 and
        // x 248.
        getContentPane().add(menu606, new org.netbeans.lib.awtextra.AbsoluteConstraints(154, 25, 100, -1));
        menu607.setFont(new Font("Tahoma", 0, 10));
        menu607.setMaximumRowCount(30);
        menu607.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu607.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu607PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        // From slot seven on, the arch comes back down by 20 pixels per slot.
        getContentPane().add(menu607, new org.netbeans.lib.awtextra.AbsoluteConstraints(248, 25, 100, -1));
        menu608.setFont(new Font("Tahoma", 0, 10));
        menu608.setMaximumRowCount(30);
        menu608.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu608.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu608PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu608, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 45, 100, -1));
        menu609.setFont(new Font("Tahoma", 0, 10));
        menu609.setMaximumRowCount(30);
        menu609.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu609.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu609PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu609, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 65, 100, -1));
        menu610.setFont(new Font("Tahoma", 0, 10));
        menu610.setMaximumRowCount(30);
        menu610.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu610.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu610PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu610, new org.netbeans.lib.awtextra.AbsoluteConstraints(312, 85, 100, -1));
        menu611.setFont(new Font("Tahoma", 0, 10));
        menu611.setMaximumRowCount(30);
        menu611.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu611.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu611PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu611, new org.netbeans.lib.awtextra.AbsoluteConstraints(338, 105, 100, -1));
        menu612.setFont(new Font("Tahoma", 0, 10));
        menu612.setMaximumRowCount(30);
        menu612.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu612.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu612PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu612, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 125, 100, -1));
        menu501.setFont(new Font("Tahoma", 0, 10));
        menu501.setMaximumRowCount(30);
        menu501.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu501.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu501PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        // The bar5 menus form a diagonal on the right. Slot one is lowest at (402, 326), and each
        // later slot moves up 20 pixels and right by about 24, ending at (518, 226).
        getContentPane().add(menu501, new org.netbeans.lib.awtextra.AbsoluteConstraints(402, 326, 100, -1));
        menu502.setFont(new Font("Tahoma", 0, 10));
        menu502.setMaximumRowCount(30);
        menu502.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu502.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu502PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu502, new org.netbeans.lib.awtextra.AbsoluteConstraints(426, 306, 100, -1));
        menu503.setFont(new Font("Tahoma", 0, 10));
        menu503.setMaximumRowCount(30);
        menu503.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu503.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu503PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu503, new org.netbeans.lib.awtextra.AbsoluteConstraints(450, 286, 100, -1));
        menu504.setFont(new Font("Tahoma", 0, 10));
        menu504.setMaximumRowCount(30);
        menu504.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu504.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu504PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu504, new org.netbeans.lib.awtextra.AbsoluteConstraints(470, 266, 100, -1));
        menu505.setFont(new Font("Tahoma", 0, 10));
        menu505.setMaximumRowCount(30);
        menu505.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu505.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu505PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu505, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 246, 100, -1));
        menu506.setFont(new Font("Tahoma", 0, 10));
        menu506.setMaximumRowCount(30);
        menu506.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu506.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu506PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu506, new org.netbeans.lib.awtextra.AbsoluteConstraints(518, 226, 100, -1));
        menu101.setFont(new Font("Tahoma", 0, 10));
        menu101.setMaximumRowCount(30);
        menu101.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu101.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu101PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        // The bar1 menus form a bowl below the arch. Slots one to nine step down and to the right
        // from (40, 226) to (220, 386), and slots ten to twelve climb back up from (316, 386) to
        // (360, 346).
        getContentPane().add(menu101, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 226, 100, -1));
        menu102.setFont(new Font("Tahoma", 0, 10));
        menu102.setMaximumRowCount(30);
        menu102.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu102.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu102PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu102, new org.netbeans.lib.awtextra.AbsoluteConstraints(62, 246, 100, -1));
        menu103.setFont(new Font("Tahoma", 0, 10));
        menu103.setMaximumRowCount(30);
        menu103.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu103.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu103PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu103, new org.netbeans.lib.awtextra.AbsoluteConstraints(84, 266, 100, -1));
        menu104.setFont(new Font("Tahoma", 0, 10));
        menu104.setMaximumRowCount(30);
        menu104.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu104.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu104PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu104, new org.netbeans.lib.awtextra.AbsoluteConstraints(108, 286, 100, -1));
        menu105.setFont(new Font("Tahoma", 0, 10));
        menu105.setMaximumRowCount(30);
        menu105.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu105.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu105PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu105, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 306, 100, -1));
        menu106.setFont(new Font("Tahoma", 0, 10));
        menu106.setMaximumRowCount(30);
        menu106.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu106.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu106PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu106, new org.netbeans.lib.awtextra.AbsoluteConstraints(154, 326, 100, -1));
        menu107.setFont(new Font("Tahoma", 0, 10));
        menu107.setMaximumRowCount(30);
        menu107.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu107.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu107PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu107, new org.netbeans.lib.awtextra.AbsoluteConstraints(175, 346, 100, -1));
        menu108.setFont(new Font("Tahoma", 0, 10));
        menu108.setMaximumRowCount(30);
        menu108.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu108.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu108PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu108, new org.netbeans.lib.awtextra.AbsoluteConstraints(198, 366, 100, -1));
        menu109.setFont(new Font("Tahoma", 0, 10));
        menu109.setMaximumRowCount(30);
        menu109.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu109.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu109PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        // Slots nine and ten share the bowl's bottom row at y 386, with a wider gap between them.
        getContentPane().add(menu109, new org.netbeans.lib.awtextra.AbsoluteConstraints(220, 386, 100, -1));
        menu110.setFont(new Font("Tahoma", 0, 10));
        menu110.setMaximumRowCount(30);
        menu110.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu110.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu110PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu110, new org.netbeans.lib.awtextra.AbsoluteConstraints(316, 386, 100, -1));
        menu111.setFont(new Font("Tahoma", 0, 10));
        menu111.setMaximumRowCount(30);
        menu111.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu111.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu111PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu111, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 366, 100, -1));
        menu112.setFont(new Font("Tahoma", 0, 10));
        menu112.setMaximumRowCount(30);
        menu112.setModel(new DefaultComboBoxModel<>(new String[] {
            "Context Menu", "Item2", "Item3"
        }
));
        menu112.addPopupMenuListener(new PopupMenuListener() {

            public void popupMenuCanceled(PopupMenuEvent evt)
            {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                menu112PopupMenuWillBecomeInvisible(evt);
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
            {
            }

        }
);
        getContentPane().add(menu112, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 346, 100, -1));
        // The image is read from the classpath at this absolute resource path, so the file must be
        // packaged under JD/images.
        graphic.setIcon(new ImageIcon(getClass().getResource("/JD/images/newActionBarForApp2.png")));
        // The label is added after every drop-down. Swing paints earlier-added children on top, so
        // the menus stay above the picture.
        getContentPane().add(graphic, new org.netbeans.lib.awtextra.AbsoluteConstraints(53, 30, -1, -1));
        // pack() applies the 656 by 600 preferred size, and setLocationRelativeTo(null) centres
        // the frame on the screen.
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * The maps already hold every edit made through the popups, so OK only has to write them to
     * preferences. The snapshot in theUI stays as it is until setupActionKeyMenus runs again.
     */
    private void okBtnActionPerformed(ActionEvent evt)
    {
        saveActionBarToKeyMapping();
        setVisible(false);
    }

    /**
     * Restores the snapshot before hiding, which undoes every popup edit made since
     * setupActionKeyMenus last ran.
     */
    private void cancelBtnActionPerformed(ActionEvent evt)
    {
        doCancelAction();
        setVisible(false);
    }

    /**
     * Bar1 slot one: finds the key value for the chosen name and stores it under map key "1" at
     * once. get("1") must not return null, or intValue throws, so the map must already be filled,
     * for example by loadActionBarToKeyMapping.
     */
    private void menu101PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar1spellKeysForDimming.put("1", updateActionKeyArray((JComboBox)evt.getSource(), bar1spellKeysForDimming.get("1").intValue()));
    }

    /**
     * Bar1 slot two, stored under map key "2"; it matches snapshot index 1 and preference key102.
     */
    private void menu102PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar1spellKeysForDimming.put("2", updateActionKeyArray((JComboBox)evt.getSource(), bar1spellKeysForDimming.get("2").intValue()));
    }

    /**
     * Bar1 slot three, stored under map key "3"; it matches snapshot index 2 and preference
     * key103.
     */
    private void menu103PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar1spellKeysForDimming.put("3", updateActionKeyArray((JComboBox)evt.getSource(), bar1spellKeysForDimming.get("3").intValue()));
    }

    /**
     * Bar1 slot four, stored under map key "4"; it matches snapshot index 3 and preference key104.
     */
    private void menu104PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar1spellKeysForDimming.put("4", updateActionKeyArray((JComboBox)evt.getSource(), bar1spellKeysForDimming.get("4").intValue()));
    }

    /**
     * Bar1 slot five, stored under map key "5"; it matches snapshot index 4 and preference key105.
     */
    private void menu105PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar1spellKeysForDimming.put("5", updateActionKeyArray((JComboBox)evt.getSource(), bar1spellKeysForDimming.get("5").intValue()));
    }

    /**
     * Bar1 slot six, stored under map key "6"; it matches snapshot index 5 and preference key106.
     */
    private void menu106PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar1spellKeysForDimming.put("6", updateActionKeyArray((JComboBox)evt.getSource(), bar1spellKeysForDimming.get("6").intValue()));
    }

    /**
     * Bar1 slot seven, stored under map key "7"; it matches snapshot index 6 and preference
     * key107.
     */
    private void menu107PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar1spellKeysForDimming.put("7", updateActionKeyArray((JComboBox)evt.getSource(), bar1spellKeysForDimming.get("7").intValue()));
    }

    /**
     * Bar1 slot eight, stored under map key "8"; it matches snapshot index 7 and preference
     * key108.
     */
    private void menu108PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar1spellKeysForDimming.put("8", updateActionKeyArray((JComboBox)evt.getSource(), bar1spellKeysForDimming.get("8").intValue()));
    }

    /**
     * Bar1 slot nine, stored under map key "9"; it matches snapshot index 8 and preference key109.
     */
    private void menu109PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar1spellKeysForDimming.put("9", updateActionKeyArray((JComboBox)evt.getSource(), bar1spellKeysForDimming.get("9").intValue()));
    }

    /**
     * Bar1 slot ten is stored under map key ":", not "10". It matches snapshot index 9 and
     * preference key110, and every other method uses the same ":" key.
     */
    private void menu110PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar1spellKeysForDimming.put(":", updateActionKeyArray((JComboBox)evt.getSource(), bar1spellKeysForDimming.get(":").intValue()));
    }

    /**
     * Bar1 slot eleven is stored under map key ";"; it matches snapshot index 10 and preference
     * key111.
     */
    private void menu111PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar1spellKeysForDimming.put(";", updateActionKeyArray((JComboBox)evt.getSource(), bar1spellKeysForDimming.get(";").intValue()));
    }

    /**
     * Bar1 slot twelve is stored under map key "<"; it matches snapshot index 11 and preference
     * key112.
     */
    private void menu112PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar1spellKeysForDimming.put("<", updateActionKeyArray((JComboBox)evt.getSource(), bar1spellKeysForDimming.get("<").intValue()));
    }

    /**
     * Bar5 slot one goes into the bar5 map under "1". It is snapshot index 12, the first after the
     * twelve bar1 slots, and preference key501.
     */
    private void menu501PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar5spellKeysForDimming.put("1", updateActionKeyArray((JComboBox)evt.getSource(), bar5spellKeysForDimming.get("1").intValue()));
    }

    /**
     * Bar5 slot two, map key "2"; it matches snapshot index 13 and preference key502.
     */
    private void menu502PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar5spellKeysForDimming.put("2", updateActionKeyArray((JComboBox)evt.getSource(), bar5spellKeysForDimming.get("2").intValue()));
    }

    /**
     * Bar5 slot three, map key "3"; it matches snapshot index 14 and preference key503.
     */
    private void menu503PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar5spellKeysForDimming.put("3", updateActionKeyArray((JComboBox)evt.getSource(), bar5spellKeysForDimming.get("3").intValue()));
    }

    /**
     * Bar5 slot four, map key "4"; it matches snapshot index 15 and preference key504.
     */
    private void menu504PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar5spellKeysForDimming.put("4", updateActionKeyArray((JComboBox)evt.getSource(), bar5spellKeysForDimming.get("4").intValue()));
    }

    /**
     * Bar5 slot five, map key "5"; it matches snapshot index 16 and preference key505.
     */
    private void menu505PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar5spellKeysForDimming.put("5", updateActionKeyArray((JComboBox)evt.getSource(), bar5spellKeysForDimming.get("5").intValue()));
    }

    /**
     * Bar5 slot six, map key "6"; it matches snapshot index 17 and preference key506, the last
     * bar5 entry.
     */
    private void menu506PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar5spellKeysForDimming.put("6", updateActionKeyArray((JComboBox)evt.getSource(), bar5spellKeysForDimming.get("6").intValue()));
    }

    /**
     * Bar6 slot one goes into the bar6 map under "1". It is snapshot index 18, after the twelve
     * bar1 and six bar5 slots, and preference key601.
     */
    private void menu601PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar6spellKeysForDimming.put("1", updateActionKeyArray((JComboBox)evt.getSource(), bar6spellKeysForDimming.get("1").intValue()));
    }

    /**
     * Bar6 slot two, map key "2"; it matches snapshot index 19 and preference key602.
     */
    private void menu602PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar6spellKeysForDimming.put("2", updateActionKeyArray((JComboBox)evt.getSource(), bar6spellKeysForDimming.get("2").intValue()));
    }

    /**
     * Bar6 slot three, map key "3"; it matches snapshot index 20 and preference key603.
     */
    private void menu603PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar6spellKeysForDimming.put("3", updateActionKeyArray((JComboBox)evt.getSource(), bar6spellKeysForDimming.get("3").intValue()));
    }

    /**
     * Bar6 slot four, map key "4"; it matches snapshot index 21 and preference key604.
     */
    private void menu604PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar6spellKeysForDimming.put("4", updateActionKeyArray((JComboBox)evt.getSource(), bar6spellKeysForDimming.get("4").intValue()));
    }

    /**
     * Bar6 slot five, map key "5"; it matches snapshot index 22 and preference key605.
     */
    private void menu605PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar6spellKeysForDimming.put("5", updateActionKeyArray((JComboBox)evt.getSource(), bar6spellKeysForDimming.get("5").intValue()));
    }

    /**
     * Bar6 slot six, map key "6"; it matches snapshot index 23 and preference key606.
     */
    private void menu606PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar6spellKeysForDimming.put("6", updateActionKeyArray((JComboBox)evt.getSource(), bar6spellKeysForDimming.get("6").intValue()));
    }

    /**
     * Bar6 slot seven, map key "7"; it matches snapshot index 24 and preference key607.
     */
    private void menu607PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar6spellKeysForDimming.put("7", updateActionKeyArray((JComboBox)evt.getSource(), bar6spellKeysForDimming.get("7").intValue()));
    }

    /**
     * Bar6 slot eight, map key "8"; it matches snapshot index 25 and preference key608.
     */
    private void menu608PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar6spellKeysForDimming.put("8", updateActionKeyArray((JComboBox)evt.getSource(), bar6spellKeysForDimming.get("8").intValue()));
    }

    /**
     * Bar6 slot nine, map key "9"; it matches snapshot index 26 and preference key609.
     */
    private void menu609PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar6spellKeysForDimming.put("9", updateActionKeyArray((JComboBox)evt.getSource(), bar6spellKeysForDimming.get("9").intValue()));
    }

    /**
     * Bar6 slot ten uses map key ":", just as bar1 does; it matches snapshot index 27 and
     * preference key610.
     */
    private void menu610PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar6spellKeysForDimming.put(":", updateActionKeyArray((JComboBox)evt.getSource(), bar6spellKeysForDimming.get(":").intValue()));
    }

    /**
     * Bar6 slot eleven, map key ";"; it matches snapshot index 28 and preference key611.
     */
    private void menu611PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar6spellKeysForDimming.put(";", updateActionKeyArray((JComboBox)evt.getSource(), bar6spellKeysForDimming.get(";").intValue()));
    }

    /**
     * Bar6 slot twelve, map key "<"; it matches snapshot index 29 and preference key612, the last
     * entry in every list.
     */
    private void menu612PopupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
        bar6spellKeysForDimming.put("<", updateActionKeyArray((JComboBox)evt.getSource(), bar6spellKeysForDimming.get("<").intValue()));
    }

    /**
     * Must run after the maps are loaded and before the frame is shown. It refills every menu,
     * selects each slot's current key, and records the snapshot that Cancel and window closing
     * restore. Calling it again refreshes both the menus and the snapshot.
     */
    public void setupActionKeyMenus()
    {
        // Display names come from the values of KeyNameValToMenuString. A name shared by two key
        // values would appear twice in every menu.
        String names[] = KeyNameValToMenuString.values().toArray(new String[0]);
        // A null comparator sorts by natural String order, which is case-sensitive, so "Z" comes
        // before "a".
        Arrays.sort(names, null);
        // The same slot order as the snapshot indices and the preference keys: bar1 slots, then
        // bar5 slots, then bar6 slots.
        javax.swing.JComboBox theMenus[] = 
        {
            menu101, menu102, menu103, menu104, menu105, menu106, menu107, menu108, menu109, menu110, 
            menu111, menu112, menu501, menu502, menu503, menu504, menu505, menu506, menu601, menu602, 
            menu603, menu604, menu605, menu606, menu607, menu608, menu609, menu610, menu611, menu612
        };
        for(JComboBox menu : theMenus)
        {
            // The list is cleared first, so calling this method again does not stack a second copy
            // of the names. Every menu ends up with the same sorted list.
            menu.removeAllItems();
            for(String s : names)
            {
                menu.addItem(s);
            }

        }

        // Each stored number is turned into its display name before it is selected. For example,
        // if bar1 key "1" holds value v, menu101 shows KeyNameValToMenuString.get(v).
        // setSelectedItem fires no popup events, so these calls do not run the slot handlers or
        // write to the maps.
        menu101.setSelectedItem(KeyNameValToMenuString.get(bar1spellKeysForDimming.get("1")));
        menu102.setSelectedItem(KeyNameValToMenuString.get(bar1spellKeysForDimming.get("2")));
        menu103.setSelectedItem(KeyNameValToMenuString.get(bar1spellKeysForDimming.get("3")));
        menu104.setSelectedItem(KeyNameValToMenuString.get(bar1spellKeysForDimming.get("4")));
        menu105.setSelectedItem(KeyNameValToMenuString.get(bar1spellKeysForDimming.get("5")));
        menu106.setSelectedItem(KeyNameValToMenuString.get(bar1spellKeysForDimming.get("6")));
        menu107.setSelectedItem(KeyNameValToMenuString.get(bar1spellKeysForDimming.get("7")));
        menu108.setSelectedItem(KeyNameValToMenuString.get(bar1spellKeysForDimming.get("8")));
        menu109.setSelectedItem(KeyNameValToMenuString.get(bar1spellKeysForDimming.get("9")));
        menu110.setSelectedItem(KeyNameValToMenuString.get(bar1spellKeysForDimming.get(":")));
        menu111.setSelectedItem(KeyNameValToMenuString.get(bar1spellKeysForDimming.get(";")));
        menu112.setSelectedItem(KeyNameValToMenuString.get(bar1spellKeysForDimming.get("<")));
        menu501.setSelectedItem(KeyNameValToMenuString.get(bar5spellKeysForDimming.get("1")));
        menu502.setSelectedItem(KeyNameValToMenuString.get(bar5spellKeysForDimming.get("2")));
        menu503.setSelectedItem(KeyNameValToMenuString.get(bar5spellKeysForDimming.get("3")));
        menu504.setSelectedItem(KeyNameValToMenuString.get(bar5spellKeysForDimming.get("4")));
        menu505.setSelectedItem(KeyNameValToMenuString.get(bar5spellKeysForDimming.get("5")));
        menu506.setSelectedItem(KeyNameValToMenuString.get(bar5spellKeysForDimming.get("6")));
        menu601.setSelectedItem(KeyNameValToMenuString.get(bar6spellKeysForDimming.get("1")));
        menu602.setSelectedItem(KeyNameValToMenuString.get(bar6spellKeysForDimming.get("2")));
        menu603.setSelectedItem(KeyNameValToMenuString.get(bar6spellKeysForDimming.get("3")));
        menu604.setSelectedItem(KeyNameValToMenuString.get(bar6spellKeysForDimming.get("4")));
        menu605.setSelectedItem(KeyNameValToMenuString.get(bar6spellKeysForDimming.get("5")));
        menu606.setSelectedItem(KeyNameValToMenuString.get(bar6spellKeysForDimming.get("6")));
        menu607.setSelectedItem(KeyNameValToMenuString.get(bar6spellKeysForDimming.get("7")));
        menu608.setSelectedItem(KeyNameValToMenuString.get(bar6spellKeysForDimming.get("8")));
        menu609.setSelectedItem(KeyNameValToMenuString.get(bar6spellKeysForDimming.get("9")));
        menu610.setSelectedItem(KeyNameValToMenuString.get(bar6spellKeysForDimming.get(":")));
        menu611.setSelectedItem(KeyNameValToMenuString.get(bar6spellKeysForDimming.get(";")));
        menu612.setSelectedItem(KeyNameValToMenuString.get(bar6spellKeysForDimming.get("<")));
        // The snapshot is taken from the maps, not from the menus, so it holds exactly what was
        // loaded even if a stored value has no display name. Index 0 to 11 is bar1 slot one to
        // twelve.
        theUI.saveActionBarKeyMap[0] = bar1spellKeysForDimming.get("1").intValue();
        theUI.saveActionBarKeyMap[1] = bar1spellKeysForDimming.get("2").intValue();
        theUI.saveActionBarKeyMap[2] = bar1spellKeysForDimming.get("3").intValue();
        theUI.saveActionBarKeyMap[3] = bar1spellKeysForDimming.get("4").intValue();
        theUI.saveActionBarKeyMap[4] = bar1spellKeysForDimming.get("5").intValue();
        theUI.saveActionBarKeyMap[5] = bar1spellKeysForDimming.get("6").intValue();
        theUI.saveActionBarKeyMap[6] = bar1spellKeysForDimming.get("7").intValue();
        theUI.saveActionBarKeyMap[7] = bar1spellKeysForDimming.get("8").intValue();
        theUI.saveActionBarKeyMap[8] = bar1spellKeysForDimming.get("9").intValue();
        theUI.saveActionBarKeyMap[9] = bar1spellKeysForDimming.get(":").intValue();
        theUI.saveActionBarKeyMap[10] = bar1spellKeysForDimming.get(";").intValue();
        theUI.saveActionBarKeyMap[11] = bar1spellKeysForDimming.get("<").intValue();
        // Indices 12 to 17 hold bar5 slots one to six.
        theUI.saveActionBarKeyMap[12] = bar5spellKeysForDimming.get("1").intValue();
        theUI.saveActionBarKeyMap[13] = bar5spellKeysForDimming.get("2").intValue();
        theUI.saveActionBarKeyMap[14] = bar5spellKeysForDimming.get("3").intValue();
        theUI.saveActionBarKeyMap[15] = bar5spellKeysForDimming.get("4").intValue();
        theUI.saveActionBarKeyMap[16] = bar5spellKeysForDimming.get("5").intValue();
        theUI.saveActionBarKeyMap[17] = bar5spellKeysForDimming.get("6").intValue();
        // Indices 18 to 29 hold bar6 slots one to twelve.
        theUI.saveActionBarKeyMap[18] = bar6spellKeysForDimming.get("1").intValue();
        theUI.saveActionBarKeyMap[19] = bar6spellKeysForDimming.get("2").intValue();
        theUI.saveActionBarKeyMap[20] = bar6spellKeysForDimming.get("3").intValue();
        theUI.saveActionBarKeyMap[21] = bar6spellKeysForDimming.get("4").intValue();
        theUI.saveActionBarKeyMap[22] = bar6spellKeysForDimming.get("5").intValue();
        theUI.saveActionBarKeyMap[23] = bar6spellKeysForDimming.get("6").intValue();
        theUI.saveActionBarKeyMap[24] = bar6spellKeysForDimming.get("7").intValue();
        theUI.saveActionBarKeyMap[25] = bar6spellKeysForDimming.get("8").intValue();
        theUI.saveActionBarKeyMap[26] = bar6spellKeysForDimming.get("9").intValue();
        theUI.saveActionBarKeyMap[27] = bar6spellKeysForDimming.get(":").intValue();
        theUI.saveActionBarKeyMap[28] = bar6spellKeysForDimming.get(";").intValue();
        theUI.saveActionBarKeyMap[29] = bar6spellKeysForDimming.get("<").intValue();
    }

    // Maps the menu's selected text back to its key value; 0 when nothing matches.
    private int updateActionKeyArray(JComboBox sender, int KeyName)
    {
        // Linear search over every entry, comparing each name with the selected item. The first
        // match wins, so with duplicate names the result depends on the map's iteration order.
        // Example: if 42 maps to "X" and "X" is selected, 42 is returned.
        for(Map.Entry<Integer, String> entry : KeyNameValToMenuString.entrySet())
            if(entry.getValue().equals(sender.getSelectedItem()))
                return entry.getKey().intValue();

        // Reached when the selection matches no name, for example a null selection or one of the
        // three initial items chosen before setupActionKeyMenus has run.
        return Constants.NO_KEY;
    }

    /**
     * Copies the thirty snapshot values back into the three maps in slot order, undoing popup
     * edits. It restores whatever setupActionKeyMenus last recorded. Only the maps change; the
     * drop-downs keep their last choices until setupActionKeyMenus refills them.
     */
    public void doCancelAction()
    {
        bar1spellKeysForDimming.put("1", theUI.saveActionBarKeyMap[0]);
        bar1spellKeysForDimming.put("2", theUI.saveActionBarKeyMap[1]);
        bar1spellKeysForDimming.put("3", theUI.saveActionBarKeyMap[2]);
        bar1spellKeysForDimming.put("4", theUI.saveActionBarKeyMap[3]);
        bar1spellKeysForDimming.put("5", theUI.saveActionBarKeyMap[4]);
        bar1spellKeysForDimming.put("6", theUI.saveActionBarKeyMap[5]);
        bar1spellKeysForDimming.put("7", theUI.saveActionBarKeyMap[6]);
        bar1spellKeysForDimming.put("8", theUI.saveActionBarKeyMap[7]);
        bar1spellKeysForDimming.put("9", theUI.saveActionBarKeyMap[8]);
        bar1spellKeysForDimming.put(":", theUI.saveActionBarKeyMap[9]);
        bar1spellKeysForDimming.put(";", theUI.saveActionBarKeyMap[10]);
        bar1spellKeysForDimming.put("<", theUI.saveActionBarKeyMap[11]);
        // Snapshot indices 12 to 17 go back into bar5 slots one to six.
        bar5spellKeysForDimming.put("1", theUI.saveActionBarKeyMap[12]);
        bar5spellKeysForDimming.put("2", theUI.saveActionBarKeyMap[13]);
        bar5spellKeysForDimming.put("3", theUI.saveActionBarKeyMap[14]);
        bar5spellKeysForDimming.put("4", theUI.saveActionBarKeyMap[15]);
        bar5spellKeysForDimming.put("5", theUI.saveActionBarKeyMap[16]);
        bar5spellKeysForDimming.put("6", theUI.saveActionBarKeyMap[17]);
        // Snapshot indices 18 to 29 go back into bar6 slots one to twelve, with ":", ";" and "<"
        // for slots ten to twelve.
        bar6spellKeysForDimming.put("1", theUI.saveActionBarKeyMap[18]);
        bar6spellKeysForDimming.put("2", theUI.saveActionBarKeyMap[19]);
        bar6spellKeysForDimming.put("3", theUI.saveActionBarKeyMap[20]);
        bar6spellKeysForDimming.put("4", theUI.saveActionBarKeyMap[21]);
        bar6spellKeysForDimming.put("5", theUI.saveActionBarKeyMap[22]);
        bar6spellKeysForDimming.put("6", theUI.saveActionBarKeyMap[23]);
        bar6spellKeysForDimming.put("7", theUI.saveActionBarKeyMap[24]);
        bar6spellKeysForDimming.put("8", theUI.saveActionBarKeyMap[25]);
        bar6spellKeysForDimming.put("9", theUI.saveActionBarKeyMap[26]);
        bar6spellKeysForDimming.put(":", theUI.saveActionBarKeyMap[27]);
        bar6spellKeysForDimming.put(";", theUI.saveActionBarKeyMap[28]);
        bar6spellKeysForDimming.put("<", theUI.saveActionBarKeyMap[29]);
    }

    /**
     * Writes all thirty map values to the Preferences node. The names are "key" plus the bar
     * number plus a two-digit slot, the same names loadActionBarToKeyMapping reads. A missing map
     * entry makes intValue throw, and the keys after it are not written.
     */
    public void saveActionBarToKeyMapping()
    {
        myDefaults.putInt("key101", bar1spellKeysForDimming.get("1").intValue());
        myDefaults.putInt("key102", bar1spellKeysForDimming.get("2").intValue());
        myDefaults.putInt("key103", bar1spellKeysForDimming.get("3").intValue());
        myDefaults.putInt("key104", bar1spellKeysForDimming.get("4").intValue());
        myDefaults.putInt("key105", bar1spellKeysForDimming.get("5").intValue());
        myDefaults.putInt("key106", bar1spellKeysForDimming.get("6").intValue());
        myDefaults.putInt("key107", bar1spellKeysForDimming.get("7").intValue());
        myDefaults.putInt("key108", bar1spellKeysForDimming.get("8").intValue());
        myDefaults.putInt("key109", bar1spellKeysForDimming.get("9").intValue());
        // Slots ten to twelve are read from map keys ":", ";" and "<" but written as key110,
        // key111 and key112.
        myDefaults.putInt("key110", bar1spellKeysForDimming.get(":").intValue());
        myDefaults.putInt("key111", bar1spellKeysForDimming.get(";").intValue());
        myDefaults.putInt("key112", bar1spellKeysForDimming.get("<").intValue());
        myDefaults.putInt("key501", bar5spellKeysForDimming.get("1").intValue());
        myDefaults.putInt("key502", bar5spellKeysForDimming.get("2").intValue());
        myDefaults.putInt("key503", bar5spellKeysForDimming.get("3").intValue());
        myDefaults.putInt("key504", bar5spellKeysForDimming.get("4").intValue());
        myDefaults.putInt("key505", bar5spellKeysForDimming.get("5").intValue());
        myDefaults.putInt("key506", bar5spellKeysForDimming.get("6").intValue());
        myDefaults.putInt("key601", bar6spellKeysForDimming.get("1").intValue());
        myDefaults.putInt("key602", bar6spellKeysForDimming.get("2").intValue());
        myDefaults.putInt("key603", bar6spellKeysForDimming.get("3").intValue());
        myDefaults.putInt("key604", bar6spellKeysForDimming.get("4").intValue());
        myDefaults.putInt("key605", bar6spellKeysForDimming.get("5").intValue());
        myDefaults.putInt("key606", bar6spellKeysForDimming.get("6").intValue());
        myDefaults.putInt("key607", bar6spellKeysForDimming.get("7").intValue());
        myDefaults.putInt("key608", bar6spellKeysForDimming.get("8").intValue());
        myDefaults.putInt("key609", bar6spellKeysForDimming.get("9").intValue());
        myDefaults.putInt("key610", bar6spellKeysForDimming.get(":").intValue());
        myDefaults.putInt("key611", bar6spellKeysForDimming.get(";").intValue());
        myDefaults.putInt("key612", bar6spellKeysForDimming.get("<").intValue());
    }

    /**
     * Fills the three shared maps from preferences. getInt returns the given default when a key is
     * absent or its stored text is not a valid int, so a first run gets the defaults below.
     * Existing entries for these keys are overwritten.
     */
    public void loadActionBarToKeyMapping()
    {
        // The bar1 defaults run from 2 to 13 for slots one to twelve, so every bar1 slot has a key
        // on a first run.
        bar1spellKeysForDimming.put("1", myDefaults.getInt("key101", 2));
        bar1spellKeysForDimming.put("2", myDefaults.getInt("key102", 3));
        bar1spellKeysForDimming.put("3", myDefaults.getInt("key103", 4));
        bar1spellKeysForDimming.put("4", myDefaults.getInt("key104", 5));
        bar1spellKeysForDimming.put("5", myDefaults.getInt("key105", 6));
        bar1spellKeysForDimming.put("6", myDefaults.getInt("key106", 7));
        bar1spellKeysForDimming.put("7", myDefaults.getInt("key107", 8));
        bar1spellKeysForDimming.put("8", myDefaults.getInt("key108", 9));
        bar1spellKeysForDimming.put("9", myDefaults.getInt("key109", 10));
        bar1spellKeysForDimming.put(":", myDefaults.getInt("key110", 11));
        bar1spellKeysForDimming.put(";", myDefaults.getInt("key111", 12));
        bar1spellKeysForDimming.put("<", myDefaults.getInt("key112", 13));
        // Every bar5 slot defaults to NO_KEY, so bar5 stays unused until the user assigns keys.
        bar5spellKeysForDimming.put("1", myDefaults.getInt("key501", Constants.NO_KEY));
        bar5spellKeysForDimming.put("2", myDefaults.getInt("key502", Constants.NO_KEY));
        bar5spellKeysForDimming.put("3", myDefaults.getInt("key503", Constants.NO_KEY));
        bar5spellKeysForDimming.put("4", myDefaults.getInt("key504", Constants.NO_KEY));
        bar5spellKeysForDimming.put("5", myDefaults.getInt("key505", Constants.NO_KEY));
        bar5spellKeysForDimming.put("6", myDefaults.getInt("key506", Constants.NO_KEY));
        // The bar6 defaults 59 to 68 cover ten of the twelve slots. Slots five and ten default to
        // NO_KEY and the numbers skip them, so slot six gets 63 right after slot four's 62.
        bar6spellKeysForDimming.put("1", myDefaults.getInt("key601", 59));
        bar6spellKeysForDimming.put("2", myDefaults.getInt("key602", 60));
        bar6spellKeysForDimming.put("3", myDefaults.getInt("key603", 61));
        bar6spellKeysForDimming.put("4", myDefaults.getInt("key604", 62));
        bar6spellKeysForDimming.put("5", myDefaults.getInt("key605", Constants.NO_KEY));
        bar6spellKeysForDimming.put("6", myDefaults.getInt("key606", 63));
        bar6spellKeysForDimming.put("7", myDefaults.getInt("key607", 64));
        bar6spellKeysForDimming.put("8", myDefaults.getInt("key608", 65));
        bar6spellKeysForDimming.put("9", myDefaults.getInt("key609", 66));
        bar6spellKeysForDimming.put(":", myDefaults.getInt("key610", Constants.NO_KEY));
        bar6spellKeysForDimming.put(";", myDefaults.getInt("key611", 67));
        bar6spellKeysForDimming.put("<", myDefaults.getInt("key612", 68));
    }

    /**
     * Every widget field below is assigned in initComponents and stays null until the constructor
     * has called it.
     */
    private JButton cancelBtn;
    private JLabel graphic;
    private JTextArea jTextArea1;
    private JTextArea jTextArea2;
    /**
     * One drop-down per slot. For example, menu110 is bar1 slot ten, whose handler writes map key
     * ":".
     */
    private JComboBox<String> menu101;
    private JComboBox<String> menu102;
    private JComboBox<String> menu103;
    private JComboBox<String> menu104;
    private JComboBox<String> menu105;
    private JComboBox<String> menu106;
    private JComboBox<String> menu107;
    private JComboBox<String> menu108;
    private JComboBox<String> menu109;
    private JComboBox<String> menu110;
    private JComboBox<String> menu111;
    private JComboBox<String> menu112;
    private JComboBox<String> menu501;
    private JComboBox<String> menu502;
    private JComboBox<String> menu503;
    private JComboBox<String> menu504;
    private JComboBox<String> menu505;
    private JComboBox<String> menu506;
    private JComboBox<String> menu601;
    private JComboBox<String> menu602;
    private JComboBox<String> menu603;
    private JComboBox<String> menu604;
    private JComboBox<String> menu605;
    private JComboBox<String> menu606;
    private JComboBox<String> menu607;
    private JComboBox<String> menu608;
    private JComboBox<String> menu609;
    private JComboBox<String> menu610;
    private JComboBox<String> menu611;
    private JComboBox<String> menu612;
    private JButton okBtn;
    /**
     * The two scroll panes each hold one read-only note: words holds the combat note, words1 the
     * binding instructions.
     */
    private JScrollPane words;
    private JScrollPane words1;
}
