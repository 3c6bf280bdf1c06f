/*
 * Shows a modal copy dialog with two nine-entry choosers and maps between profile numbers and list
 * positions, where profile n sits at index n-1. setSource and setDestination turn a profile number
 * into a preselected entry. The Copy handler turns the two chosen entries back into profile
 * numbers, sets doACopy and hides the dialog. Cancel and the window's close button only hide it.
 * Because the dialog is modal, hiding it is what returns control to the code that showed it.
 */
package JD.WowG910;

/**
 * Asks which profile to copy onto which. The caller presets both, shows the dialog, and reads
 * doACopy, sourceProfile and destinationProfile once setVisible returns.
 */
public class ProfileCopy extends javax.swing.JDialog {

    /**
     * Only the Copy handler sets this to true, and nothing in the class sets it back, so it stays
     * true on later showings of the same instance.
     */
    public boolean doACopy = false;
    /**
     * Holds a profile number from 1 to 9 once Copy is pressed; before that it is 0.
     */
    public int sourceProfile;
    public int destinationProfile;

    /**
     * With modal true, setVisible(true) blocks until the dialog is hidden, so the caller reads the
     * public fields only after a button or the close box has hidden it.
     */
    public ProfileCopy(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {

        sourceLabel = new javax.swing.JLabel();
        sourceBox = new javax.swing.JComboBox<>();
        destinationLabel = new javax.swing.JLabel();
        destinationBox = new javax.swing.JComboBox<>();
        copyBtn = new javax.swing.JButton();
        cancelBtn = new javax.swing.JButton();

        // Closing the window only hides it, leaving doACopy false
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("Copy Profile");
        setResizable(false);
        // Each component is placed by fixed pixel coordinates; a width or height of -1 keeps that
        // component's preferred size.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        sourceLabel.setText("Copy from:");
        getContentPane().add(sourceLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

        // The entry order is load-bearing: position i must be profile i+1, because the Copy
        // handler and setSource convert by adding or subtracting one.
        sourceBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Profile 1", "Profile 2", "Profile 3", "Profile 4", "Profile 5", "Profile 6", "Profile 7", "Profile 8", "Profile 9" }));
        getContentPane().add(sourceBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 16, 120, -1));

        destinationLabel.setText("Copy to:");
        getContentPane().add(destinationLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 55, -1, -1));

        destinationBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Profile 1", "Profile 2", "Profile 3", "Profile 4", "Profile 5", "Profile 6", "Profile 7", "Profile 8", "Profile 9" }));
        getContentPane().add(destinationBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 51, 120, -1));

        copyBtn.setText("Copy");
        copyBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyBtnActionPerformed(evt);
            }
        });
        getContentPane().add(copyBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 100, 80, -1));

        cancelBtn.setText("Cancel");
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });
        getContentPane().add(cancelBtn, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 100, 80, -1));

        // Fixes the content area at 260 by 145 so that pack sizes the window around the absolute
        // positions.
        getContentPane().setPreferredSize(new java.awt.Dimension(260, 145));
        pack();
    }

    private void copyBtnActionPerformed(java.awt.event.ActionEvent evt) {
        // The choosers are zero-based, so index 0 is profile 1.
        sourceProfile = sourceBox.getSelectedIndex() + 1;
        destinationProfile = destinationBox.getSelectedIndex() + 1;
        doACopy = true;
        // Hiding the dialog ends the blocking setVisible call in the caller, which then finds
        // doACopy true.
        setVisible(false);
    }

    private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {
        // Leaves the profile fields and doACopy as they were, so the caller sees no request unless
        // Copy was pressed earlier on this instance.
        setVisible(false);
    }

    /**
     * For example, setSource(3) selects index 2, "Profile 3". setSource(0) passes -1, which clears
     * the selection, and numbers above 9 make JComboBox throw IllegalArgumentException.
     */
    public void setSource(int profile) {
        sourceBox.setSelectedIndex(profile - 1);
    }

    public void setDestination(int profile) {
        // Converts the same way as setSource, so setDestination(2) selects index 1.
        destinationBox.setSelectedIndex(profile - 1);
    }

    private javax.swing.JButton cancelBtn;
    private javax.swing.JButton copyBtn;
    private javax.swing.JComboBox<String> destinationBox;
    private javax.swing.JLabel destinationLabel;
    private javax.swing.JComboBox<String> sourceBox;
    private javax.swing.JLabel sourceLabel;
}
