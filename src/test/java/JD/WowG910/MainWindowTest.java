package JD.WowG910;

import static JD.WowG910.Program.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The main window's own jobs. */
class MainWindowTest {

    static WoWG910UI ui;

    @BeforeAll
    static void start() throws Exception {
        Program.clearSettings();
        ui = Program.start();
    }

    @Test
    void helpOpensTheExtractedHelpFileWithTheDesktopsHandler() throws Exception {
        Program.click(ui, "helpBtn");
        ProcessHandle viewer = waitFor("the help viewer", () -> ProcessHandle.allProcesses()
                .filter(p -> p.info().commandLine().orElse("").matches(".*xmessage -file .*HelpText\\.rtf")).findFirst().orElse(null));
        String file = viewer.info().arguments().get()[1];
        byte[] resource = WoWG910UI.class.getResourceAsStream("/JD/files/HelpText.rtf").readAllBytes();
        assertArrayEquals(resource, Files.readAllBytes(Path.of(file)));
        viewer.destroy();
    }

    @Test
    void aboutBoxLinkRunsCmdStartWithTheDownloadPage() throws Exception {
        Path bin = Files.createDirectories(Path.of("target", "test-bin"));
        Path opened = bin.resolve("opened").toAbsolutePath();
        Files.deleteIfExists(opened);
        Path handler = bin.resolve("xdg-open");
        Files.writeString(handler, "#!/bin/sh\necho \"$1\" > " + opened + "\n");
        handler.toFile().setExecutable(true);

        JLabel logo = Program.get(ui, "keyboard_logo");
        Program.later(() -> Program.mouse(logo, MouseEvent.MOUSE_CLICKED, 5, 5));
        JLabel update = Program.inDialog(JLabel.class, l -> "Check for update".equals(l.getText()));
        Program.edt(() -> Program.mouse(update, MouseEvent.MOUSE_CLICKED, 5, 5));
        String url = waitFor("the page opened", () -> Files.exists(opened) && Files.size(opened) > 0 ? Files.readString(opened).trim() : null);
        assertEquals(Constants.openDownloadCommand, "cmd /c start " + url);
        Program.edt(() -> ((Window) update.getTopLevelAncestor()).dispose());
    }
}
