package ddzx.com.three_lib.beas;

import java.io.Serializable;

/**
 * One year of a college's score-line chart; a score of 0 means the year has none.
 */
public class CollegeEnrollChartPojo implements Serializable {
    private int enrollmentYear;
    /**
     * Each score is 0 on its own when missing, so a year can lack one series and still have the
     * others.
     */
    private float min;
    private float avg;
    private float shengkong;

    public int getEnrollmentYear() {
        return enrollmentYear;
    }

    public float getMin() {
        return min;
    }

    public float getAvg() {
        return avg;
    }

    public float getShengkong() {
        return shengkong;
    }
}
