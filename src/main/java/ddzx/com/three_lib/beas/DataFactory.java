/*
 * Builds a fixed list of nine SubjectKind entries, each pairing a key code of the form sb plus
 * four digits with a display name given as Unicode escapes. The order of the list is the insertion
 * order below, so an index always maps to the same subject.
 */
package ddzx.com.three_lib.beas;

import java.util.ArrayList;
import java.util.List;

public class DataFactory {
    /**
     * Each call makes new SubjectKind objects in a new list, so changes to one caller's result
     * never reach another. Keys are not sorted: sb0307 is added after sb0403.
     */
    public static List<SubjectKind> getSubjectKinds() {
        List<SubjectKind> list = new ArrayList<>();
        SubjectKind yuwen = new SubjectKind();
        yuwen.key = "sb0101";
        yuwen.name = "\u8bed\u6587";
        list.add(yuwen);
        SubjectKind yingyu = new SubjectKind();
        yingyu.key = "sb0102";
        yingyu.name = "\u82f1\u8bed";
        list.add(yingyu);
        SubjectKind shuxue = new SubjectKind();
        shuxue.key = "sb0201";
        shuxue.name = "\u6570\u5b66";
        list.add(shuxue);
        SubjectKind wuli = new SubjectKind();
        wuli.key = "sb0401";
        wuli.name = "\u7269\u7406";
        list.add(wuli);
        SubjectKind huaxue = new SubjectKind();
        huaxue.key = "sb0402";
        huaxue.name = "\u5316\u5b66";
        list.add(huaxue);
        SubjectKind shengwu = new SubjectKind();
        shengwu.key = "sb0403";
        shengwu.name = "\u751f\u7269";
        list.add(shengwu);
        SubjectKind lishi = new SubjectKind();
        lishi.key = "sb0307";
        lishi.name = "\u5386\u53f2";
        list.add(lishi);
        SubjectKind zhengzhi = new SubjectKind();
        zhengzhi.key = "sb0301";
        zhengzhi.name = "\u653f\u6cbb";
        list.add(zhengzhi);
        SubjectKind dili = new SubjectKind();
        dili.key = "sb0308";
        dili.name = "\u5730\u7406";
        list.add(dili);
        return list;
    }
}
