/*
 * Decides whether the device can run the app's own player. It checks the 64-bit ABI list first and
 * then the processor features read from /proc/cpuinfo. isCdelPlayerSupport also requires the build
 * flag.
 */
package com.obdera.chinaacc.lplayer.utils;

import android.os.Build;

import com.obdera.frame.extra.BaseConfig;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * What the device's processor can play: the app's own (encrypted, high definition) player needs
 * a 64-bit processor or one with NEON / ASIMD.
 */
public class CPUUtils {

    public static boolean checkFeature() {
        // Any non-empty 64-bit ABI name is enough; devices that list only 32-bit ABIs fall through
        // to the cpuinfo check.
        for (String abi : Build.SUPPORTED_64_BIT_ABIS) {
            if (abi != null && abi.length() > 0) {
                return true;
            }
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lower-cased so that both "Features" and "features" lines match.
                String l = line.toLowerCase();
                if (l.startsWith("features") && (l.contains("neon") || l.contains("asimd"))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
            // no cpuinfo: treat as unsupported
        } finally {
            // Closes the reader on every path, including the early return once a match is found.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ignored) {
            }
        }
        // Reached when no line matched or the file could not be read.
        return false;
    }

    /** the own player is part of this build (config "hasCdelPlayer") and the processor suits it */
    public static boolean isCdelPlayerSupport() {
        // The flag is tested first, so cpuinfo is not read when the build lacks the player. The
        // comparison ignores case, and a missing property gives false.
        return "true".equalsIgnoreCase(BaseConfig.getInstance().getProperties().getProperty("hasCdelPlayer"))
                && checkFeature();
    }
}
