/*
 * Runs commands in a child "sh" or "su" process by writing them to its stdin, and returns what the
 * shell printed to stdout. Root detection first checks whether an su binary exists on disk. It
 * then tries each su command in turn, running "id" through it and looking for uid 0. The command
 * that works is cached in the static shell field, which every later root run and getProcess(true)
 * use. getProcess, sendToProcess and exitProcess instead hand the caller a long-lived process to
 * drive and clean up.
 */
package com.cynebex.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShellInterface {
    private static final String TAG = "ShellInterface";
    /**
     * Null until checkSu succeeds or setShell is called. While checkSu is probing, it holds each
     * candidate in turn. It goes back to null when every candidate fails, so a later isSuAvailable
     * call probes again.
     */
    private static String shell = null;
    /**
     * matches() needs the whole string to fit, and "." does not match a newline. This works
     * because isRootUid joins lines with "". For example, "uid=0(root) gid=0(root)" gives group 1
     * = "0".
     */
    private static final Pattern UID_PATTERN = Pattern.compile("^uid=(\\d+).*?");

    private static final String[] SU_COMMANDS = {
            "su",
            "/system/xbin/su",
            "/system/bin/su"
    };

    private static final String[] SU_FILES = {

            "/system/xbin/su",
            "/system/bin/su"
    };

    private static final String[] TEST_COMMANDS = {
            "id",
            "/system/xbin/id",
            "/system/bin/id"
    };

    static enum OUTPUT {
        STDOUT, STDERR, BOTH
    }

    public synchronized static boolean doesSuExist() {
        boolean suFound = false;

        // Checks every path instead of stopping at the first match. The result is true if any of
        // them exists. The bare "su" command in SU_COMMANDS is not checked on disk.
        for (String files : SU_FILES) {
            if (new File(files).exists()) {
                suFound = true;
            }
        }

        return suFound;
    }

    public synchronized static boolean isSuAvailable() {
        // Without an su file on disk, this returns false even if setShell was called. Once shell
        // is set, it is not probed again.
        if (doesSuExist()) {
            if (shell == null) {
                checkSu();
            }

            if (shell != null) {
                return true;
            }
        }

        return false;
    }

    public synchronized static void setShell(String shell) {
        ShellInterface.shell = shell;
    }

    private static boolean checkSu() {
        for (String command : SU_COMMANDS) {
            shell = command;
            if (isRootUid()) {
                return true;
            }
        }

        shell = null;
        return false;
    }

    // Runs "id" as root and checks that the reported uid is 0
    private static boolean isRootUid() {
        String out = null;
        // Uses the first test command that prints something, run as root through whichever
        // candidate shell checkSu has just set.
        for (String s : TEST_COMMANDS) {
            out = getProcessOutput(s, "", true);
            if (out == null || out.length() <= 0) {
                continue;
            }

            break;
        }

        if (out == null || out.length() == 0) {
            return false;
        }

        Matcher regex = UID_PATTERN.matcher(out);

        return regex.matches() && "0".equals(regex.group(1));
    }

    /**
     * Returns null instead of throwing when the shell cannot be started or waited on. Lines are
     * joined with no separator.
     */
    public static String getProcessOutput(String command, boolean asRoot) {
        String output = null;

        try {
            output = _runCommand(command, "", asRoot);
        } catch (IOException e) {
            Log.debug(e.toString());
        }

        return output;
    }

    public static String getProcessOutput(String command, String seperator, boolean asRoot) {
        String output = null;

        try {
            output = _runCommand(command, seperator, asRoot);
        } catch (IOException e) {
            Log.debug(e.toString());
        }

        return output;
    }

    /**
     * True only means the shell started and exited without an exception. The command's exit status
     * is never checked.
     */
    public static boolean runCommand(String command, boolean asRoot) {
        try {
            _runCommand(command, "", asRoot);
            return true;
        } catch (IOException e) {
            Log.debug(e.toString());
            return false;
        }
    }

    private static String _runCommand(String command, String seperator, boolean asRoot) throws IOException {
        Process process = null;
        try {
            if (asRoot) {
                // The su that checkSu is testing or setShell gave; plain su before either.
                process = Runtime.getRuntime().exec(shell == null ? "su" : shell);
            } else {
                process = Runtime.getRuntime().exec("sh");
            }

            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            // The reader threads start before the command is written, so stdout and stderr are
            // drained while the shell runs and a full pipe cannot stall it. Stderr is discarded.
            InputStreamHandler sh = new InputStreamHandler(process.getInputStream(), false, seperator);
            InputStreamHandler errorSink = new InputStreamHandler(process.getErrorStream(), true, seperator);

            // The trailing "exit" ends the shell so waitFor returns. A command that never finishes
            // blocks this call indefinitely.
            os.writeBytes(command + "\nexit\n");
            os.flush();

            process.waitFor();
            // The readers may still be draining after the shell exits.
            sh.join();
            errorSink.join();

            // Holds every stdout line, each followed by the separator. With "\n", lines "a" and
            // "b" give "a\nb\n".
            return sh.getOutput();
        } catch (Exception e) {
            String msg = e.getMessage();

            Log.debug("runCommand error: " + msg);

            // Every failure, including an interrupted wait, reaches callers as an IOException that
            // carries only the message.
            throw new IOException(msg);
        } finally {
            // destroy also closes the process's streams.
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * No reader threads are started here. The caller must consume the process's output, end it,
     * for example with exitProcess, and destroy it. Returns null if the shell cannot be started.
     */
    public static Process getProcess(boolean asRoot) {
        try {
            Process process;

            if (asRoot) {
                process = Runtime.getRuntime().exec(shell == null ? "su" : shell);
            } else {
                process = Runtime.getRuntime().exec("sh");
            }

            return process;
        } catch (Exception e) {
            String msg = e.getMessage();

            Log.debug("getProcess error: " + msg);

            return null;
        }
    }

    public static void exitProcess(Process process) {
        sendToProcess(process, "exit\n");
    }

    /**
     * Appends a newline so the shell runs the text as one command. Each call wraps the same output
     * stream in a new DataOutputStream. A write to a process that has ended is logged, and false
     * is returned.
     */
    public static boolean sendToProcess(Process process, String command) {
        try {
            DataOutputStream os = new DataOutputStream(process.getOutputStream());

            os.writeBytes(command + "\n");
            os.flush();

            return true;
        } catch (Exception e) {
            String msg = e.getMessage();

            Log.debug("sendToProcess error: " + msg);

            return false;
        }
    }

    // Reads a process stream on its own thread, either collecting the lines or discarding them
    private static class InputStreamHandler extends Thread {
        private final InputStream stream;
        private final boolean sink;
        /**
         * Stays null for a sink handler, and is set only once run starts reading. Call getOutput
         * only on a non-sink handler, and only after join.
         */
        StringBuffer output;
        String seperator;

        public String getOutput() {
            return output.toString();
        }

        InputStreamHandler(InputStream stream, boolean sink, String seperator) {
            this.sink = sink;
            this.stream = stream;
            this.seperator = seperator;
            // The thread starts at the end of the constructor, after every field has been
            // assigned, so run always sees them set.
            start();
        }

        @Override
        public void run() {
            try {
                if (!sink) {
                    String line;

                    output = new StringBuffer();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

                    while ((line = reader.readLine()) != null) {
                        output.append(line + seperator);
                    }
                } else {
                    while (stream.read() != -1) ;
                }
            } catch (IOException e) {
                Log.debug(e.toString());
            }
        }
    }
}
