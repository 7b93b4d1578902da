/*
 * Serializable batch filter option with two name fields, a batch value and an isSelect flag.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;

public class CollegeMajorSelectBatch implements Serializable {
    public String name;
    public String enrollmentBatch;
    public String batch;
    public boolean isSelect;
}
