// Stand-in for the study-guidance library's wish service (see BackendServer): the luoma collegemajor
// endpoints behind three_lib's college and major recommendations and wish lists, computed from the
// admission rows (Admissions) and the recommended subjects and score of a stored assessment, which
// the library passes on. Each user's wishes are kept while the server runs.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Lists come wrapped twice, {code:1, data:{code:1, data:{data:[…], total, …}}}, as the library reads
 * them; adding and removing a wish answer code 1.
 */
final class Wishes {
    private static final String BASE = "/luoma/api/collegemajor/";
    /** uid → college_id (or major number) → what the wish was added with, in the order added */
    private static final Map<String, Map<String, Map<String, String>>> COLLEGES = new HashMap<>();
    private static final Map<String, Map<String, Map<String, String>>> MAJORS = new HashMap<>();

    static void register() {
        on("getcollegelist", Wishes::collegeList);
        on("getmajorlist", req -> wrapped(req, majors(Admissions.select(req, true), Exams.user(req))));
        on("getcollegedetail", req -> {
            Catalog.college(req.required("college_id"));
            return wrapped(req, majors(Admissions.select(req, true), Exams.user(req)));
        });
        on("getMajorCollegeList", req -> {
            req.required("major_number");
            return wrapped(req, colleges(Admissions.select(req, true), Exams.user(req)));
        });
        on("addcollegecollection", req -> {
            String id = Catalog.college(req.required("college_id")).college_id;
            return add(COLLEGES, req, id, "subject", "subject_id", "report_id", "tag", "tag_name");
        });
        on("cancelcollegecollection", req -> cancel(COLLEGES, req, req.required("college_id")));
        on("addmajorcollection", req -> {
            String number = req.required("major_number");
            if (Admissions.majorByNumber(number) == null) {
                throw Api.error(910201, "专业不存在");
            }
            return add(MAJORS, req, number, "all_subject", "all_subject_id", "require_name", "report_id",
                    "subject", "subject_id", "major_type_zh", "major_jump");
        });
        on("cancelmajorcollection", req -> cancel(MAJORS, req, req.required("major_number")));
        on("getcollegecollectionlist", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, Map<String, String>> entry : wishes(COLLEGES, Exams.user(req)).entrySet()) {
                Map<String, String> wish = entry.getValue();
                Map<String, Object> row = college(Catalog.college(entry.getKey()), null, 1);
                row.put("tag", number(wish.get("tag")));
                row.put("tag_name", wish.get("tag_name"));
                row.put("subject", wish.get("subject"));
                row.put("subject_id", wish.get("subject_id"));
                row.put("report_id", number(wish.get("report_id")));
                rows.add(row);
            }
            return wrapped(req, rows);
        });
        on("getcollectionmajorlist", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            wishes(MAJORS, Exams.user(req)).forEach((number, wish) -> {
                Catalog.Major m = Admissions.majorByNumber(number);
                Admissions.Require require = new Admissions.Require(m.subject);
                Map<String, Object> row = major(m, require.text(), require.ids(), require, 1);
                row.put("all_subject", wish.getOrDefault("all_subject", require.text()));
                row.put("subject_id", wish.getOrDefault("all_subject_id", require.ids()));
                row.put("require_name", wish.getOrDefault("require_name", require.name()));
                row.put("report_id", number(wish.get("report_id")));
                rows.add(row);
            });
            return wrapped(req, rows);
        });
        String proxy = BASE + "proxysaasurl?method=";
        BackendServer.on(Assessments.HOSTS, proxy + "subject.report.province", req -> {
            List<Object> rows = new ArrayList<>();
            provinces(true).forEach(p -> rows.add(Api.map("province_id", Integer.valueOf(p.get("province_id")),
                    "province_name", p.get("name"))));
            return Api.ok(rows);
        });
        BackendServer.on(Assessments.HOSTS, proxy + "base.area.dropDownList", req -> {
            List<Object> rows = new ArrayList<>();
            provinces(false).forEach(p -> rows.add(Api.map("id", Integer.valueOf(p.get("province_id")),
                    "area_name", p.get("name"))));
            return Api.ok(rows);
        });
        BackendServer.on(Assessments.HOSTS, proxy + "subject.report.requireList",
                req -> Api.ok(Admissions.seed.requires));
    }

    private static void on(String path, BackendServer.Handler handler) {
        BackendServer.on(Assessments.HOSTS, BASE + path, handler);
    }

    /** The catalogue's provinces; with admitted only those whose students have admission rows. */
    private static List<Map<String, String>> provinces(boolean admitted) {
        return Catalog.seed.provinces.stream().filter(p -> !admitted || Admissions.ADMISSIONS.stream()
                .anyMatch(a -> a.province.equals(p.get("province_id")))).collect(Collectors.toList());
    }

    private static Object number(String value) {
        return value != null && value.matches("\\d{1,9}") ? Integer.valueOf(value) : 0;
    }

    /** A page of rows in the library's double wrapping. */
    private static Object wrapped(Request req, List<Map<String, Object>> rows) {
        int page = req.intParam("page", 1);
        int size = Math.max(1, req.intParam("pagesize", 10));
        Map<String, Object> list = Api.page(rows, page, size);
        list.put("current_page", page);
        list.put("per_page", size);
        list.put("last_page", Math.max(1, (rows.size() + size - 1) / size));
        return Api.envelope(Api.SUCCESS, 1, "ok", Api.envelope(Api.SUCCESS, 1, "ok", list));
    }

    private static Map<String, Map<String, String>> wishes(Map<String, Map<String, Map<String, String>>> all, String user) {
        Map<String, Map<String, String>> mine = new LinkedHashMap<>();
        List<String> keys = new ArrayList<>(all.getOrDefault(user, Map.of()).keySet());
        Collections.reverse(keys);
        keys.forEach(k -> mine.put(k, all.get(user).get(k)));
        return mine;
    }

    private static boolean wished(Map<String, Map<String, Map<String, String>>> all, String user, String key) {
        return all.containsKey(user) && all.get(user).containsKey(key);
    }

    private static Object add(Map<String, Map<String, Map<String, String>>> all, Request req, String key,
                              String... fields) throws Api.Error {
        Map<String, String> wish = new HashMap<>();
        for (String field : fields) {
            if (req.param(field) != null) {
                wish.put(field, req.param(field));
            }
        }
        Map<String, Map<String, String>> mine = all.computeIfAbsent(Exams.user(req), u -> new LinkedHashMap<>());
        mine.remove(key);
        mine.put(key, wish);
        return Api.envelope(Api.SUCCESS, 1, "已加入心愿", List.of());
    }

    private static Object cancel(Map<String, Map<String, Map<String, String>>> all, Request req, String key)
            throws Api.Error {
        Map<String, Map<String, String>> mine = all.get(Exams.user(req));
        if (mine == null || mine.remove(key) == null) {
            throw Api.error(910201, "心愿中没有该项");
        }
        return Api.envelope(Api.SUCCESS, 1, "已移出心愿", List.of());
    }

    /**
     * Colleges whose majors the student's electives (subject) allow, admitting students of province
     * from, located in province to (0: anywhere), each tagged risk, match or safe by the score
     * against its lowest average admission score of the latest year; tags picks one kind.
     */
    private static Object collegeList(Request req) throws Api.Error {
        int score = Admissions.score(req);
        Set<Integer> chosen = Admissions.chosen(req.param("subject"));
        String from = req.required("from");
        String to = req.param("to");
        int tags = req.intParam("tags", 0);
        String user = Exams.user(req);
        List<Admissions.Admission> rows = Admissions.ADMISSIONS.stream().filter(a -> a.province.equals(from)
                && a.require.allows(chosen) && Admissions.scienceFits(chosen, a.science)
                && (Admissions.blank(to) || a.college.province_id.equals(to))).collect(Collectors.toList());
        int latest = rows.stream().mapToInt(a -> a.year).max().orElse(0);
        List<Map<String, Object>> out = new ArrayList<>();
        Admissions.group(rows, a -> a.college.college_id).forEach((id, list) -> {
            Admissions.Admission lowest = list.stream().filter(a -> a.year == latest)
                    .min(Comparator.comparingInt(a -> a.avg)).orElse(null);
            int level = lowest == null ? 0 : Admissions.level(score - lowest.avg);
            if (level > 0 && (tags == 0 || tags == level)) {
                Map<String, Object> row = college(lowest.college, lowest, wished(COLLEGES, user, id) ? 1 : 0);
                row.put("tag", level);
                row.put("tag_name", Admissions.LEVELS[level]);
                row.put("report_id", number(req.param("id")));
                out.add(row);
            }
        });
        out.sort(Comparator.comparing((Map<String, Object> r) -> (Integer) r.get("avg")).reversed());
        return wrapped(req, out);
    }

    /** A CollegeData row; with an admission row, that row's requirement and average score. */
    private static Map<String, Object> college(Catalog.College c, Admissions.Admission a, int wished) {
        return new LinkedHashMap<>(Api.map("id", Integer.valueOf(c.college_id), "college_id", Integer.valueOf(c.college_id),
                "collegeName", c.title, "college_name", c.title, "thumb", Catalog.img(c.thumb),
                "province", c.province, "region_id", Integer.valueOf(c.province_id), "school_level", c.school_level,
                "school_tags", c.school_tags, "tag", 0, "tag_name", "", "checkCollection", wished,
                "avg", a == null ? 0 : a.avg, "subject", a == null ? "" : a.require.text(),
                "subject_id", a == null ? "" : a.require.ids(), "require_name", a == null ? "" : a.require.name(),
                "require_id", a == null ? 0 : a.require.kind));
    }

    /** The colleges of the rows (one major's), highest average first. */
    private static List<Map<String, Object>> colleges(List<Admissions.Admission> rows, String user) {
        List<Map<String, Object>> out = new ArrayList<>();
        Admissions.group(rows, a -> a.college.college_id).forEach((id, list) -> {
            Admissions.Admission a = list.stream().min(Comparator.comparingInt(x -> x.avg)).get();
            out.add(college(a.college, a, wished(COLLEGES, user, id) ? 1 : 0));
        });
        out.sort(Comparator.comparing((Map<String, Object> r) -> (Integer) r.get("avg")).reversed());
        return out;
    }

    /** A MajorData row. */
    private static Map<String, Object> major(Catalog.Major m, String subjects, String subjectIds,
                                             Admissions.Require require, int wished) {
        return new LinkedHashMap<>(Api.map("major_code", m.majorNumber, "major_number", m.majorNumber,
                "major_name", m.majorName, "major_type_zh", Admissions.type(m).majorTypeName, "type_id", m.type_id,
                "major_jump", "1", "all_subject", subjects, "all_subject_id", subjectIds, "subject_id", subjectIds,
                "require_name", require.name(), "require_id", require.kind, "pic_url", Catalog.img(m.pic_url),
                "level", "B".equals(m.educationType) ? "本科" : "专科", "checkCollection", wished));
    }

    /** The majors of the rows, by number, with the requirements they have at their colleges. */
    private static List<Map<String, Object>> majors(List<Admissions.Admission> rows, String user) {
        List<Map<String, Object>> out = new ArrayList<>();
        Admissions.group(rows, a -> a.major.majorNumber).forEach((number, list) -> {
            Set<String> texts = new LinkedHashSet<>();
            list.forEach(a -> texts.add(a.require.text()));
            Admissions.Admission a = list.get(0);
            Map<String, Object> row = major(a.major, String.join("；", texts), a.require.ids(), a.require,
                    wished(MAJORS, user, number) ? 1 : 0);
            row.put("where_year", a.year);
            out.add(row);
        });
        return out;
    }
}
