package stub;

import android.util.Log;

import java.util.Arrays;

/**
 * What the ad tracker stand-ins do: log each call with its arguments under the tracker's tag.
 */
public class StubLog {

    public static void log(String tag, String call, Object... args) {
        Log.d(tag, call + Arrays.deepToString(args));
    }
}
