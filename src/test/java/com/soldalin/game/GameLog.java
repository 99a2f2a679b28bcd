package com.soldalin.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Test rule: collects what the app evaluates through the Cocos bridge (the stand-in prints each
 * string as "[game] <js>"), after running the main looper.
 */
public class GameLog extends ExternalResource {

    private final ByteArrayOutputStream captured = new ByteArrayOutputStream();
    private PrintStream original;

    @Override
    protected void before() {
        original = System.out;
        System.setOut(new PrintStream(captured, true) {
            @Override
            public void println(String line) {
                super.println(line);
                original.println(line);
            }
        });
    }

    @Override
    protected void after() {
        System.setOut(original);
    }

    /** Everything the game received so far, one call a line. */
    public String game() {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder calls = new StringBuilder();
        for (String line : captured.toString().split("\n")) {
            if (line.startsWith("[game] ")) calls.append(line.substring(7)).append('\n');
        }
        return calls.toString();
    }

    /** Waits (real time) for work on other threads to come back to the main looper. */
    public String gameAfter(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return game();
    }
}
