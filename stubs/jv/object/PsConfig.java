// Stand-in for JavaView's PsConfig, written for this project (not the real library).
package jv.object;

/** Run-time configuration. */
public final class PsConfig {
    private PsConfig() {}

    /** Always false: the displays sit inside the program's own window, not in frames of their own. */
    public static boolean isApplication() { return false; }
}
