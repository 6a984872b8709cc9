/*
 * Runs the song server as a separate JVM for a test class and offers a small HTTP client for
 * talking to it. before() calls start(), which refuses to run if port 8089 already accepts
 * connections, launches the server, and polls the port until it answers. after() calls stop(),
 * which destroys the process and waits for it to exit. Each instance makes its own temporary
 * reports file and passes its path to the server. The static call() and token() methods only reach
 * the server between start() and stop().
 */
package com.classic.piano.lessons.teacher.Vivaldi.service;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Runs stubs/songserver/SongServer.java on port 8089 for a test class (the port must be free) and
 * stops it afterwards. Also a plain HTTP client for reading the server's state.
 */
public class SongServerProcess extends ExternalResource {

    /**
     * Base address; callers append a path without a leading slash, as in "token".
     */
    static final String URL = "http://localhost:8089/";
    private Process process;
    final File reports;

    public SongServerProcess() {
        try {
            // createTempFile throws a checked IOException; wrapping it lets the constructor need
            // no throws clause.
            reports = File.createTempFile("songserver-reports", ".txt");
            reports.deleteOnExit();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    void start() throws Exception {
        // Without this check, the readiness loop below would succeed at once against whatever
        // already holds the port.
        if (listening())
            throw new IllegalStateException("port 8089 is taken: stop the song server running there");
        // Uses the java binary of the JVM running the tests to launch the server from its source
        // file, with the port, songs directory and reports path as arguments; relative paths
        // resolve against the working directory, and inheritIO sends the server's output to the
        // test output.
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/songserver/SongServer.java", "8089", "stubs/songserver/songs", reports.getPath())
                .inheritIO().start();
        // Polls every 100 ms for up to 30 s, and gives up early if the process has already exited.
        for (long end = System.currentTimeMillis() + 30000; !listening(); Thread.sleep(100)) {
            if (System.currentTimeMillis() > end || !process.isAlive())
                throw new IllegalStateException("song server did not start");
        }
    }

    void stop() {
        if (process != null) {
            process.destroy();
            try {
                // Waiting for the exit frees the port before a later start() runs its listening()
                // check.
                process.waitFor();
            } catch (InterruptedException ignored) {
            }
            // Clearing the field makes a second stop() do nothing.
            process = null;
        }
    }

    static boolean listening() {
        // Any failure to connect, whether refused or unresolved, counts as not listening.
        try (Socket s = new Socket("localhost", 8089)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The answer's body; token may be null, form null for a GET. */
    static String call(String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(URL + path).openConnection();
        if (token != null)
            c.setRequestProperty("Authorization", token);
        if (form != null) {
            c.setDoOutput(true);
            // Setting doOutput and writing the body makes HttpURLConnection send a POST; an empty
            // form still posts an empty body.
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Replies of 400 or more are read from the error stream, so their bodies are returned
        // instead of raising an exception; the result is the status code, a space, then the body.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return c.getResponseCode() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String token() throws Exception {
        // Extracts the message field's value from the reply, so "200 {\"message\":\"abc\"}" gives
        // "abc"; if the pattern does not match, replaceAll returns the whole reply unchanged.
        return call("token", null, "").replaceAll(".*\"message\":\"([^\"]+)\".*", "$1");
    }
}
