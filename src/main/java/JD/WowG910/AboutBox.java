/*
 * Builds a fixed-size modal About dialog whose labels sit at absolute pixel positions, and opens
 * web pages by running shell commands. The constructor runs initComponents once to create, place
 * and pack every label. Two labels get mouse listeners that pass clicks through small private
 * handlers into doOpenLink. openDownloadPage also calls doOpenLink, so other code can open the
 * download page without any click.
 */
package JD.WowG910;

import java.io.IOException;

public class AboutBox extends javax.swing.JDialog {
    /**
     * Each label is created and placed in initComponents; nothing else in this class changes them
     * afterwards.
     */
    private javax.swing.JLabel aboutLink;
    private javax.swing.JLabel author;
    private javax.swing.JLabel company;
    private javax.swing.JLabel headline;
    private javax.swing.JLabel tag;
    private javax.swing.JLabel updatesLink;
    private javax.swing.JLabel version;

    /** Creates new form AboutBox */
    public AboutBox(java.awt.Frame parent, boolean modal) {
        // The modal flag passed here is set again by setModal(true) in initComponents, so the
        // dialog ends up modal whatever the caller passes.
        super(parent, modal);
        initComponents();

    }

private void initComponents() {

        headline = new javax.swing.JLabel();
        tag = new javax.swing.JLabel();
        author = new javax.swing.JLabel();
        company = new javax.swing.JLabel();
        aboutLink = new javax.swing.JLabel();
        updatesLink = new javax.swing.JLabel();
        version = new javax.swing.JLabel();

        setTitle("About");
        setBackground(new java.awt.Color(153, 153, 153));
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setModal(true);
        setName("aboutBox"); // NOI18N
        // pack below sizes the dialog from this preferred size of 400 by 340, and
        // setResizable(false) keeps it there; the absolute coordinates used for the labels depend
        // on that size.
        setPreferredSize(new java.awt.Dimension(400, 340));
        setResizable(false);
        // AbsoluteLayout places each child at the x, y, width and height given in its
        // AbsoluteConstraints, and a height of -1 lets the label use its preferred height. Every
        // label starts at x 0 and is 400 wide, so centre alignment centres its text across the
        // whole dialog.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        headline.setFont(new java.awt.Font("Impact", 0, 48)); // NOI18N
        headline.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        headline.setIcon(new javax.swing.ImageIcon(getClass().getResource("/JD/images/appIcon64.PNG"))); // NOI18N
        headline.setText("WoW G910");
        headline.setIconTextGap(15);
        getContentPane().add(headline, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 30, 400, 64));

        tag.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        tag.setText("World of Warcraft Lighting for Logitech RGB Keyboards.");
        getContentPane().add(tag, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 120, 400, -1));

        author.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        author.setText("Written by Alex Sample");
        getContentPane().add(author, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 150, 400, -1));

        company.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        company.setText("brought to you by Sample Studio");
        getContentPane().add(company, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 190, 400, -1));

        aboutLink.setForeground(new java.awt.Color(51, 51, 255));
        aboutLink.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        aboutLink.setText("www.samplestudio.example");
        aboutLink.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        // Clicks go to a private handler rather than being handled inline, so both link labels end
        // in the same doOpenLink path.
        aboutLink.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                aboutLinkMouseClicked(evt);
            }
        });
        getContentPane().add(aboutLink, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 210, 400, -1));

        updatesLink.setForeground(new java.awt.Color(51, 51, 255));
        updatesLink.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        updatesLink.setText("Check for update");
        updatesLink.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        updatesLink.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                updatesLinkMouseClicked(evt);
            }
        });
        getContentPane().add(updatesLink, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 230, 400, -1));

        version.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // The text is fixed when the dialog is built, from the version in Constants and the
        // running JVM's java.runtime.version property. If that property is absent, string
        // concatenation shows it as "null".
        version.setText("Version " + Constants.appVersionNumber + " on Java v" + System.getProperty("java.runtime.version") + "   © 2016-20");
        getContentPane().add(version, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 270, 400, -1));

        pack();
        // Passing null centres the packed dialog on the screen rather than over the parent frame.
        setLocationRelativeTo(null);

    }

    private void updatesLinkMouseClicked(java.awt.event.MouseEvent evt)                                         {
        doOpenLink(Constants.openDownloadCommand);
    }

    private void aboutLinkMouseClicked(java.awt.event.MouseEvent evt)                                       {
        doOpenLink(Constants.openHomepageCommand);
    }

    /**
     * Opens the download page without showing the dialog, using the same command as the update
     * label.
     */
    public void openDownloadPage()
    {
        doOpenLink(Constants.openDownloadCommand);
    }
    /**
     * Runs the given command line as a new process and returns at once without waiting for it. For
     * the Constants commands, this asks the Windows shell to start the default handler for a web
     * address.
     */
    private static void doOpenLink(String command) {
        Runtime runTime = Runtime.getRuntime();
        try{
            runTime.exec(command);

        }
        catch (IOException e)
        {
            // A failure to start the process is only printed to standard output, so callers never
            // see an exception and the dialog stays as it was.
            System.out.println("Error: Unable to open " + command +" because " + e.getLocalizedMessage());

        }
    }

}
