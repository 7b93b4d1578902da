/*
 * Groups the option lists for a college-major filter: years, batches, science choices and
 * provinces, each held as a list of its own bean type.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;
import java.util.List;

public class CollegeMajorSelectInfo implements Serializable {
    public List<CollegeMajorSelectYear> year;
    public List<CollegeMajorSelectBatch> batch;
    public List<CollegeMajorSelectSinence> science;
    public List<RegionInfo> province;
}
