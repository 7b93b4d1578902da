package ddzx.com.three_lib.beas;

import java.io.Serializable;
import java.util.List;

/*
 * 专业数据结构体
 * */
public class MajorInfo implements Serializable {
    public String id;//专业簇id
    public String type_id;//专业id
    public String majorNumber;//专业类别代码
    public String majorName;//名称
    public String majorTypeNumber;//专业编码
    public String majorTypeName;//专业名称
    public String professionalIntroduction;//专业介绍
    public String training_target;//培养目标
    public String grantDegree;//授予学位
    public String needYear;//学制
    public String subject;//选课建议
    public String coreDisciplines;//主要学科
    public String direction_of_employment;//就业方向
    public String video_url;//介绍视频
    /**
     * An int, unlike follow_id. It defaults to 0 when the field is absent.
     */
    public int is_follow;//是否收藏
    public String follow_id;//收藏Id
    public List<MajorItem> data;//课程
    public String pic_url;
    public String department_id;
    public String department_name;
    public String major_id;
    /**
     * Defaults to 0, which means not hot, when the value is missing.
     */
    public int is_hot;//1:热门 0：不热门
    public String type_name;//最小领域名称
    public String top_name;//门类名称
    public String major_top_number;//门类编号
    public String major_top_type;//门类type

    /**
     * An inner class tied to its outer MajorInfo. A standalone copy cannot be created without one.
     */
    public class MajorItem implements Serializable {
        /**
         * Client-side expand state for the text. It is not part of the server data.
         */
        public boolean isBriefReadMore;
        public String title;
        public String content;

    }
}
