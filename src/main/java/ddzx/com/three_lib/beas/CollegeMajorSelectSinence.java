package ddzx.com.three_lib.beas;

/**
 * Science filter option; isSelect is client-side selection.
 */
public class CollegeMajorSelectSinence {
    public String science;
    public String name;
    public boolean isSelect;
}
