/*
 * Runs real shell commands through ShellInterface and checks the text it returns. getProcessOutput
 * puts the separator after each output line, or joins lines with nothing when called without one.
 * The root flag sends the command to whatever su path setShell last named.
 */
package com.cynebex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cynebex.example.ExampleApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ShellInterfaceTest {
    @Test
    public void returnsTheWholeOutputEveryTime() {
        StringBuilder expected = new StringBuilder();
        for (int i = 1; i <= 2000; i++) {
            expected.append(i).append('\n');
        }
        for (int run = 0; run < 30; run++) {
            assertEquals(expected.toString(), ShellInterface.getProcessOutput("seq 1 2000", "\n", false));
        }
        assertEquals("a,b,", ShellInterface.getProcessOutput("echo a; echo b", ",", false));
        assertEquals("ab", ShellInterface.getProcessOutput("echo a; echo b", false));
    }

    @Test
    public void failingCommandsAndSu() throws Exception {
        // A command that only prints an error gives an empty string; the error text does not
        // appear in the result.
        assertEquals("", ShellInterface.getProcessOutput("ls /no/such/dir", "\n", false));
        // runCommand returns true even though the command exits with status 3, so its result does
        // not reflect the exit code.
        assertTrue(ShellInterface.runCommand("exit 3", false));
        // This machine has no su in /system.
        assertFalse(ShellInterface.doesSuExist());
        assertFalse(ShellInterface.isSuAvailable());

        // A root command runs the su given to setShell, here one outside the PATH that marks its output.
        File su = File.createTempFile("su-", null);
        Files.write(su.toPath(), "#!/bin/sh\necho marked\nexec sh\n".getBytes());
        assertTrue(su.setExecutable(true));
        ShellInterface.setShell(su.getPath());
        try {
            // The script prints "marked" and then execs sh, which reads "echo x" from its input,
            // so the expected text proves the command went through that su.
            assertEquals("marked\nx\n", ShellInterface.getProcessOutput("echo x", "\n", true));
        } finally {
            // Done in finally so later tests do not run root commands through a deleted script.
            ShellInterface.setShell(null);
            assertTrue(su.delete());
        }
    }
}
