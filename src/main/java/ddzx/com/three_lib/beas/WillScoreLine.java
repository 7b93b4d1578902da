/*
 * Serializable score-line record for one year. score_line holds WillScoreLineItem entries, each
 * with its own subject type and batch.
 */
package ddzx.com.three_lib.beas;

import java.io.Serializable;
import java.util.List;

public class WillScoreLine implements Serializable {

    public String year;//年份
    public String pitch_diff;//异段线
    public String line;//本科线
    public List<WillScoreLineItem> score_line;
    public String batch;
    public String difference;
    public String same_score_people;
    public String score;
}
