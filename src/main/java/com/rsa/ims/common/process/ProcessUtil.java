package com.rsa.ims.common.process;

import com.rsa.tools.common.CommandNotFoundException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs command lines as external processes.
 */
public final class ProcessUtil {

    private ProcessUtil() {
    }

    /**
     * Runs the command line (split at blanks, double quotes grouping) in the directory (null: the
     * current one) with the extra environment, and hands each output line to the filter, which
     * passes it on to the output.
     *
     * @return the exit code
     */
    public static int executeCommand(String directory, ProcessOutput output, Map<String, String> environment,
            ProcessOutputLineFilter filter, String commandLine) throws IOException, InterruptedException {
        return executeCommand(directory, output, environment, filter, commandLine, null);
    }

    /**
     * Runs the command line as above, first writing the input (unless null) to the process's
     * standard input and closing it.
     */
    public static int executeCommand(String directory, ProcessOutput output, Map<String, String> environment,
            ProcessOutputLineFilter filter, String commandLine, String input) throws IOException, InterruptedException {
        ProcessBuilder pb = new ProcessBuilder(split(commandLine)).redirectErrorStream(true);
        if (directory != null) {
            pb.directory(new File(directory));
        }
        if (environment != null) {
            pb.environment().putAll(environment);
        }
        Process process = pb.start();
        if (input != null) {
            process.getOutputStream().write(input.getBytes());
            process.getOutputStream().close();
        }
        filter.setProcess(process);
        filter.setProcessOutput(output);
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line; (line = in.readLine()) != null;) {
                filter.processLine(line);
            }
            return process.waitFor();
        } finally {
            cleanupCommand(process);
        }
    }

    /**
     * Runs the command line (e.g. a program's help) to check that its program can be started.
     */
    public static void checkCommandInPath(ProcessOutputLineFilter filter, String commandLine)
            throws CommandNotFoundException {
        checkCommandInPath(filter, commandLine, null);
    }

    public static void checkCommandInPath(ProcessOutputLineFilter filter, String commandLine,
            Map<String, String> environment) throws CommandNotFoundException {
        try {
            executeCommand(null, new IgnoreOutput(), environment, filter, commandLine);
        } catch (IOException e) {
            throw new CommandNotFoundException(commandLine, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new CommandNotFoundException(commandLine, e);
        }
    }

    /**
     * Runs the command line that stops a job, answering its prompt with "KILL_JOB".
     */
    public static void killJob(Map<String, String> environment, String commandLine)
            throws IOException, InterruptedException {
        ProcessBuilder pb = new ProcessBuilder(split(commandLine)).redirectErrorStream(true);
        if (environment != null) {
            pb.environment().putAll(environment);
        }
        Process process = pb.start();
        try {
            process.getOutputStream().write("KILL_JOB\nyes\n".getBytes());
            process.getOutputStream().close();
            process.waitFor();
        } finally {
            cleanupCommand(process);
        }
    }

    /** Ends the process and closes its streams. */
    public static void cleanupCommand(Process process) {
        if (process == null) {
            return;
        }
        process.destroy();
        try {
            process.getInputStream().close();
            process.getOutputStream().close();
            process.getErrorStream().close();
        } catch (IOException e) {
            // the process is gone either way
        }
    }

    static List<String> split(String commandLine) {
        List<String> args = new ArrayList<String>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        boolean inArg = false;
        for (char c : commandLine.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                inArg = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (inArg) {
                    args.add(current.toString());
                    current.setLength(0);
                    inArg = false;
                }
            } else {
                current.append(c);
                inArg = true;
            }
        }
        if (inArg) {
            args.add(current.toString());
        }
        return args;
    }
}
