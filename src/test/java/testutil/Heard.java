package testutil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** What a test's listeners heard, a line each, and waits for the SDKs' background calls. */
public class Heard {

    /**
     * Copy-on-write, because SDK callbacks may add lines from other threads while find iterates.
     */
    public final List<String> calls = new CopyOnWriteArrayList<String>();

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void idleUntil(Callable<Boolean> condition) {
        try {
            // Checks the condition before each idle. It sleeps 10 ms between rounds so background
            // threads can post to the main looper.
            for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(10)) {
                if (System.currentTimeMillis() > end) fail("timed out");
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            // This wraps exceptions from the condition or an interrupted sleep. fail's
            // AssertionError is an Error, not an Exception, so it passes through unwrapped.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until a call starting with prefix has come, and returns it. */
    public String await(final String prefix) {
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return find(prefix) != null;
            }
        });
        return find(prefix);
    }

    /**
     * Gives the oldest match, unlike UnionChannelTest's newest-first search. Gives null if nothing
     * matches.
     */
    public String find(String prefix) {
        for (String call : calls) {
            if (call.startsWith(prefix)) return call;
        }
        return null;
    }

    /** Whether a log line under the tag holds the text. */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A substring match anywhere in the message, not a prefix.
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    public void add(String call) {
        calls.add(call);
    }
}
