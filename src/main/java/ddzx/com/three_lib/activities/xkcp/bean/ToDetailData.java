/*
 * Serializable carrier of fields for either a college or a major entry, with id kept as a String;
 * the constructors fill only type, id, checkCollection and optionally pos, and every other field
 * is set directly.
 */
package ddzx.com.three_lib.activities.xkcp.bean;

import java.io.Serializable;

public class ToDetailData  implements Serializable{

    public int type;
    public String id;
    public int checkCollection;

    public String tag;
    public String tag_name;
    public String address;

    public String report_id;


    public String allSubject;
    public String allSubjectId;
    public String majorIdMix;
    public int reformId;
    public String reformName;
    public String majorMix;
    public String majorTypeZh;
    public String majorJump;
    public String name;
    public int pos;

    public String typeId;

    public String majorText;

    public String requireName;

    public String thumb;

    /**
     * Leaves every field at its default, so callers assign the public fields themselves.
     */
    public ToDetailData(){ }

    public ToDetailData(int type, String id, int checkCollection){
        this.type = type;
        this.id = id;
        this.checkCollection = checkCollection;
    }

    /**
     * Same as the three-argument form but also records pos; without this form pos stays 0.
     */
    public ToDetailData(int type, String id, int checkCollection,int pos){
        this.type = type;
        this.id = id;
        this.checkCollection = checkCollection;
        this.pos = pos;
    }


    public static final int HEART_TYPE_COLLEGE = 1;
    public static final int HEART_TYPE_MAJOR = 2;
}
