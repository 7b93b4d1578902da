package ddzx.com.three_lib.liseners;

/**
 * A score typed for the subject with the given key.
 */
public interface FillTextLisener {
    /**
     * value is passed as typed text. Any parsing into a number is left to the listener.
     */
    void fill(String key, String value);
}
