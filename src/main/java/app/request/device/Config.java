/*
 * Holds constants only; the private constructor stops anyone making an instance.
 */
package app.request.device;

/**
 * Values every request of the kit carries.
 */
public final class Config {
    public static final String SDK_VERSION = "1.0.0";

    private Config() {
    }
}
