/*
 * Holds five version numbers that are fixed at construction. parse reads them from dotted text and
 * toString writes them back in the same order, so "8.1" parses to 8.1.0.0.0.
 */
package com.rsa.ims.common;

import java.io.Serializable;

/**
 * The version of the product an instance runs: major.minor, service pack, patch, hot fix.
 */
public class ReadOnlyProductVersion implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int major;

    private final int minor;

    private final int servicePack;

    private final int patch;

    private final int hotFix;

    public ReadOnlyProductVersion(int major, int minor, int servicePack, int patch, int hotFix) {
        this.major = major;
        this.minor = minor;
        this.servicePack = servicePack;
        this.patch = patch;
        this.hotFix = hotFix;
    }

    /** @param version "major.minor.servicePack.patch.hotFix", missing parts being 0 */
    public static ReadOnlyProductVersion parse(String version) {
        int[] v = new int[5];
        // split takes a regex, which is why the dot is escaped. It also drops trailing empty
        // strings, so "8.1." yields two parts.
        String[] parts = version.split("\\.");
        // Parts beyond the fifth are ignored, so "1.2.3.4.5.6" gives 1.2.3.4.5. A part that is not
        // a number throws NumberFormatException.
        for (int i = 0; i < parts.length && i < v.length; i++) {
            v[i] = Integer.parseInt(parts[i].trim());
        }
        return new ReadOnlyProductVersion(v[0], v[1], v[2], v[3], v[4]);
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getServicePack() {
        return servicePack;
    }

    public int getPatch() {
        return patch;
    }

    public int getHotFix() {
        return hotFix;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + servicePack + "." + patch + "." + hotFix;
    }
}
