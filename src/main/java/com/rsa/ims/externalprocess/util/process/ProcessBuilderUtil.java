package com.rsa.ims.externalprocess.util.process;

import com.rsa.ims.externalprocess.util.process.handler.impl.CollectingProcessOutputHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs an operating system command and collects its output.
 */
public final class ProcessBuilderUtil {

    private ProcessBuilderUtil() {
    }

    /**
     * @param environment extra environment, may be null
     * @param directory working directory, null for the current one
     * @param input written to the command's input, may be null
     * @param timeoutMillis how long the command may run
     * @return the exit code
     * @throws TimeoutException when the command runs longer (it is then ended)
     */
    public static int executeOSCommand(String command, List<String> arguments, Map<String, String> environment,
            File directory, String input, CollectingProcessOutputHandler output, int timeoutMillis)
            throws ExecutionException, TimeoutException {
        List<String> cmd = new ArrayList<String>();
        cmd.add(command);
        cmd.addAll(arguments);
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).directory(directory);
        if (environment != null) {
            pb.environment().putAll(environment);
        }
        try {
            final Process process = pb.start();
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                        for (String line; (line = in.readLine()) != null;) {
                            output.handleLine(line);
                        }
                    } catch (IOException e) {
                        // the process ended
                    }
                }
            });
            reader.start();
            if (input != null) {
                process.getOutputStream().write(input.getBytes());
            }
            process.getOutputStream().close();
            if (!process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS)) {
                process.destroyForcibly();
                throw new TimeoutException(command + " ran longer than " + timeoutMillis + " ms");
            }
            reader.join();
            return process.exitValue();
        } catch (IOException e) {
            throw new ExecutionException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ExecutionException(e);
        }
    }
}
