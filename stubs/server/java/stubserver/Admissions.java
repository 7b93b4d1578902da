// Stand-in for the study-guidance library's admission services (see BackendServer): who admits
// whom with which elective subjects and scores. It reads the college/major catalogue
// (stubs/server/seed/catalog.json) and adds stubs/server/seed/elective.json: the elective subjects,
// the subject-requirement kinds, per-college requirement exceptions and more admission score lines.
// Serves the college service's ElectiveManage (subject-selection lookup) and willManage (majors by
// score) endpoints; Wishes and Assessments compute their recommendations from the same rows.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

final class Admissions {
    static final String[] HOSTS = {"saas.service-c.example", "saas.api-host.example"};
    static final int RISK = 1, MATCH = 2, SAFE = 3;
    static final String[] LEVELS = {"全部", "风险", "推荐", "保底"};
    /** A college or major more than this many points above the student is left out. */
    static final int REACH = 20;

    static final class Override {
        String college_id, subject;
        long type_id;
    }

    static final class Seed {
        List<Map<String, Object>> subjects, requires;
        List<Override> require_overrides;
        /** more admission lines, shaped as the catalogue's */
        List<Catalog.Lines> major_lines;
    }

    /** A major's subject requirement: none (1), any one of (2) or all of (3) the subjects. */
    static final class Require {
        final int kind;
        final List<Integer> subjects = new ArrayList<>();

        Require(String text) {
            String[] names = text == null ? new String[0] : text.split("[+/]");
            for (String name : names) {
                Integer id = subjectId(name.trim());
                if (id != null && id != 1) {
                    subjects.add(id);
                }
            }
            kind = subjects.isEmpty() ? 1 : text.contains("/") ? 2 : 3;
        }

        boolean allows(Set<Integer> chosen) {
            return chosen == null || kind == 1 || (kind == 2 ? subjects.stream().anyMatch(chosen::contains)
                    : chosen.containsAll(subjects));
        }

        String text() {
            return kind == 1 ? "不限" : subjects.stream().map(Admissions::subjectName)
                    .collect(Collectors.joining(kind == 2 ? "或" : "、"));
        }

        String ids() {
            return subjects.stream().map(String::valueOf).collect(Collectors.joining(","));
        }

        String name() {
            return requireName(kind);
        }
    }

    /** One year's admission of a major at a college for the students of one province. */
    static final class Admission {
        Catalog.College college;
        Catalog.Major major;
        Require require;
        String province, batch, science;
        int year, max, min, avg, admitted;

        /** The province's line of this batch that year; 0 where there is none. */
        int line() {
            return Admissions.line(province, year, batch, science);
        }
    }

    static Seed seed;
    static final List<Admission> ADMISSIONS = new ArrayList<>();

    /** Needs the catalogue (Catalog) loaded. */
    static void register() throws Exception {
        seed = Api.seed("elective", Seed.class);
        List<Catalog.Lines> lines = new ArrayList<>(Catalog.seed.major_lines);
        lines.addAll(seed.major_lines);
        for (Catalog.Lines line : lines) {
            Catalog.College college = Catalog.college(line.college_id);
            for (int[] row : line.rows) {
                Admission a = new Admission();
                a.college = college;
                a.major = Catalog.major(String.valueOf(row[0]));
                String text = a.major.subject;
                for (Override o : seed.require_overrides) {
                    if (o.college_id.equals(college.college_id) && o.type_id == a.major.type_id) {
                        text = o.subject;
                    }
                }
                a.require = new Require(text);
                a.province = line.province_id;
                a.batch = line.batch;
                a.science = line.science;
                a.year = line.year;
                a.max = row[1];
                a.min = row[2];
                a.avg = row[3];
                a.admitted = row[4];
                ADMISSIONS.add(a);
            }
        }
        String base = "/college/api/";
        BackendServer.on(HOSTS, base + "ElectiveManage/getBaseInfoV45", req -> Api.ok(baseInfo()));
        BackendServer.on(HOSTS, base + "ElectiveManage/getMajorOrCollegeV45", Admissions::lookup);
        BackendServer.on(HOSTS, base + "ElectiveManage/getCollegeOrMajorTypeV45",
                req -> Api.ok(majorTypes(select(req, false))));
        BackendServer.on(HOSTS, base + "ElectiveManage/getRequireListV45", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            seed.requires.forEach(r -> rows.add(Api.map("require_id", String.valueOf(r.get("id")),
                    "require_name", r.get("title"))));
            return Api.ok(rows);
        });
        BackendServer.on(HOSTS, base + "willManage/getReportV45", Admissions::scoreLines);
        BackendServer.on(HOSTS, base + "willManage/getWillMajor", Admissions::willMajors);
        BackendServer.on(HOSTS, base + "willManage/getMajorType", req -> {
            List<Object> rows = new ArrayList<>(List.of(Api.map("majorTypeName", "全部", "majorTypeNumber", "",
                    "list", List.of())));
            for (Catalog.Node c : Catalog.seed.major_categories) {
                List<Object> types = new ArrayList<>();
                c.types.forEach(t -> types.add(Api.map("major_number", t.majorTypeNumber,
                        "major_number_name", t.majorTypeName)));
                rows.add(Api.map("majorTypeName", c.majorTypeName, "majorTypeNumber", c.majorTypeNumber, "list", types));
            }
            return Api.ok(rows);
        });
    }

    // ---- the catalogue

    static Catalog.Major majorByNumber(String number) {
        return Catalog.seed.majors.stream().filter(m -> m.majorNumber.equals(number)).findFirst().orElse(null);
    }

    static Catalog.Major majorByName(String name) {
        return Catalog.seed.majors.stream().filter(m -> m.majorName.equals(name)).findFirst().orElse(null);
    }

    /** The major's 专业类 (second level of the tree). */
    static Catalog.Node type(Catalog.Major major) {
        for (Catalog.Node c : Catalog.seed.major_categories) {
            for (Catalog.Node t : c.types) {
                if (t.type_id == major.parent_id) {
                    return t;
                }
            }
        }
        return null;
    }

    static Integer subjectId(String nameOrId) {
        for (Map<String, Object> s : seed.subjects) {
            if (s.get("subject_name").equals(nameOrId) || String.valueOf(s.get("subject_id")).equals(nameOrId)) {
                return ((Number) s.get("subject_id")).intValue();
            }
        }
        return null;
    }

    static String subjectName(int id) {
        return seed.subjects.stream().filter(s -> ((Number) s.get("subject_id")).intValue() == id)
                .map(s -> (String) s.get("subject_name")).findFirst().orElse("");
    }

    static String requireName(int kind) {
        return seed.requires.stream().filter(r -> ((Number) r.get("id")).intValue() == kind)
                .map(r -> (String) r.get("title")).findFirst().orElse("");
    }

    /**
     * The chosen elective subjects from ids or names, comma separated; null (no limit) when absent,
     * "不限" (id 1) or naming no subject.
     */
    static Set<Integer> chosen(String param) {
        if (param == null) {
            return null;
        }
        Set<Integer> ids = new TreeSet<>();
        for (String part : param.split("[,，、]")) {
            Integer id = subjectId(part.trim());
            if (id != null) {
                if (id == 1) {
                    return null;
                }
                ids.add(id);
            }
        }
        return ids.isEmpty() ? null : ids;
    }

    /** Physics students are admitted as 理科, history students as 文科; otherwise either. */
    static boolean scienceFits(Set<Integer> chosen, String science) {
        if (chosen == null || chosen.contains(2) == chosen.contains(5)) {
            return true;
        }
        return science.equals(chosen.contains(2) ? "理科" : "文科");
    }

    static int line(String province, int year, String batch, String science) {
        return provinceLines(province, science).stream().filter(l -> year(l) == year && l.get("batch").equals(batch))
                .mapToInt(l -> ((Number) l.get("score")).intValue()).findFirst().orElse(0);
    }

    /** The catalogue's batch lines of a province and science. */
    static List<Map<String, Object>> provinceLines(String province, String science) {
        return Catalog.seed.province_lines.stream().filter(l -> l.get("province_id").equals(province)
                && (science == null || l.get("science").equals(science))).collect(Collectors.toList());
    }

    static int year(Map<String, Object> line) {
        return ((Number) line.get("year")).intValue();
    }

    /** A science given as its code (wenli: 1 理科, 2 文科) or its name. */
    static String scienceName(String param) {
        return Catalog.seed.sciences.stream().filter(s -> s.get("science").equals(param) || s.get("name").equals(param))
                .map(s -> s.get("name")).findFirst().orElse(null);
    }

    /** 1 risk, 2 match, 3 safe for a student this many points above (below, when negative) the bar; 0 out of reach. */
    static int level(int margin) {
        return margin < -REACH ? 0 : margin < 0 ? RISK : margin < REACH ? MATCH : SAFE;
    }

    // ---- the subject-selection lookup

    static boolean blank(String value) {
        return value == null || "0".equals(value) || "-100".equals(value) || "null".equals(value);
    }

    /**
     * The admission rows the request's filters keep: province_region (the students' province; one
     * without admissions, such as the screens' placeholder 1, filters nothing),
     * subject (their electives), educationType (1/B 本科, 0/C 专科), select_region (the college's
     * province), college_id, major_number (a major's or a category's number), require_id, where_year
     * (else the latest year).
     */
    static List<Admission> select(Request req, boolean byMajor) {
        String given = req.param("province_region");
        String province = ADMISSIONS.stream().anyMatch(a -> a.province.equals(given)) ? given : null;
        Set<Integer> chosen = chosen(req.param("subject"));
        String education = req.param("educationType");
        String level = "1".equals(education) || "B".equals(education) ? "B"
                : "0".equals(education) || "C".equals(education) ? "C" : null;
        String region = req.param("select_region");
        String college = req.param("college_id");
        String number = byMajor ? req.param("major_number") : null;
        String require = req.param("require_id");
        String year = req.param("where_year");
        List<Admission> rows = ADMISSIONS.stream().filter(a -> (province == null || a.province.equals(province))
                && a.require.allows(chosen) && scienceFits(chosen, a.science)
                && (level == null || level.equals(a.major.educationType))
                && (blank(region) || a.college.province_id.equals(region))
                && (blank(college) || a.college.college_id.equals(college))
                && (blank(number) || a.major.majorNumber.startsWith(number))
                && (blank(require) || String.valueOf(a.require.kind).equals(require))
                && (year == null || String.valueOf(a.year).equals(year))).collect(Collectors.toList());
        int latest = rows.stream().mapToInt(a -> a.year).max().orElse(0);
        rows.removeIf(a -> a.year != latest);
        return rows;
    }

    private static Map<String, Object> baseInfo() {
        List<Object> provinces = new ArrayList<>();
        for (Map<String, String> p : Catalog.seed.provinces) {
            String id = p.get("province_id");
            Set<String> years = new TreeSet<>(Comparator.reverseOrder());
            provinceLines(id, null).forEach(l -> years.add(String.valueOf(year(l))));
            if (!years.isEmpty()) {
                List<Object> subjects = new ArrayList<>();
                seed.subjects.forEach(s -> subjects.add(Api.map("province_id", id, "subject_name", s.get("subject_name"),
                        "subject_id", s.get("subject_id"), "is_checked", ((Number) s.get("subject_id")).intValue() == 1 ? 1 : 0)));
                provinces.add(Api.map("province_id", id, "province_name", p.get("name"), "year", years, "subject", subjects));
            }
        }
        List<Object> regions = new ArrayList<>(List.of(Api.map("province_id", "0", "province_name", "全国")));
        Catalog.seed.provinces.forEach(p -> regions.add(Api.map("province_id", p.get("province_id"), "province_name", p.get("name"))));
        return Api.map("province_region", provinces, "select_region", regions,
                "desc", List.of(Api.map("value", "0", "name", "院校优先"), Api.map("value", "1", "name", "专业优先")),
                "educationType", List.of(Api.map("value", "-100", "name", "本科/专科"), Api.map("value", "1", "name", "本科"),
                        Api.map("value", "0", "name", "专科")));
    }

    /**
     * desc 0: the colleges (or, given college_id, that college's majors under a heading row);
     * desc 1: the majors. A page of pagesize rows.
     */
    private static Object lookup(Request req) {
        List<Admission> rows = select(req, true);
        List<Map<String, Object>> out = new ArrayList<>();
        if ("1".equals(req.param("desc"))) {
            group(rows, a -> a.major.majorNumber).forEach((number, list) -> out.add(majorRow(list)));
        } else if (!blank(req.param("college_id"))) {
            out.add(Api.map("major_name", "专业名称", "subject", "选考科目", "require_name", "选考要求", "major_jump", 0));
            group(rows, a -> a.major.majorNumber).forEach((number, list) -> out.add(majorRow(list)));
        } else {
            List<Admission> lowest = new ArrayList<>();
            group(rows, a -> a.college.college_id).forEach((id, list) ->
                    lowest.add(list.stream().min(Comparator.comparingInt(a -> a.avg)).get()));
            lowest.sort(Comparator.comparingInt((Admission a) -> a.avg).reversed());
            for (Admission a : lowest) {
                Map<String, Object> row = collegeRow(a);
                if (!blank(req.param("major_number"))) {
                    row.putAll(majorRow(List.of(a)));
                }
                out.add(row);
            }
        }
        return Api.ok(Api.page(out, req.intParam("page", 1), Math.max(1, req.intParam("pagesize", 30))).get("data"));
    }

    static <K> Map<K, List<Admission>> group(List<Admission> rows, Function<Admission, K> key) {
        Map<K, List<Admission>> groups = new TreeMap<>();
        rows.forEach(a -> groups.computeIfAbsent(key.apply(a), k -> new ArrayList<>()).add(a));
        return groups;
    }

    /** A CollegeOrMajorItem of a college, with the scores of the given row. */
    static Map<String, Object> collegeRow(Admission a) {
        return new LinkedHashMap<>(Api.map("college_id", a.college.college_id, "college_name", a.college.title,
                "college_code", a.college.college_code, "thumb", Catalog.img(a.college.thumb), "province", a.college.province,
                "region_name", a.college.province + " " + a.college.city, "area_id", a.college.province_id,
                "school_tags", a.college.school_tags, "level", a.college.school_level,
                "where_year", String.valueOf(a.year), "science", a.science, "min", String.valueOf(a.min),
                "avg", String.valueOf(a.avg), "rank", ""));
    }

    /** A CollegeOrMajorItem of a major, its requirements joined where they differ between colleges. */
    static Map<String, Object> majorRow(List<Admission> list) {
        Admission a = list.get(0);
        Set<String> texts = new LinkedHashSet<>(), names = new LinkedHashSet<>();
        list.forEach(x -> {
            texts.add(x.require.text());
            names.add(x.require.name());
        });
        return Api.map("major_name", a.major.majorName, "major_code", a.major.majorNumber, "type_id", a.major.type_id,
                "major_jump", 1, "subject", String.join("；", texts), "require_name", String.join("；", names),
                "require_id", String.valueOf(a.require.kind), "xk_id", a.require.ids(), "science", a.science,
                "where_year", String.valueOf(a.year), "min", String.valueOf(list.stream().mapToInt(x -> x.min).min().getAsInt()),
                "avg", String.valueOf(list.stream().mapToInt(x -> x.avg).min().getAsInt()));
    }

    /** The 专业类 of the rows, each with its majors: [{majorTypeName, majorTypeNumber, list}]. */
    static List<Object> majorTypes(List<Admission> rows) {
        Map<String, Map<String, Object>> types = new TreeMap<>();
        for (Admission a : rows) {
            Catalog.Node t = type(a.major);
            Map<String, Object> type = types.computeIfAbsent(t.majorTypeNumber, n -> Api.map("majorTypeName",
                    t.majorTypeName, "majorTypeNumber", t.majorTypeNumber, "list", new ArrayList<>()));
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> list = (List<Map<String, Object>>) type.get("list");
            if (list.stream().noneMatch(m -> m.get("major_number").equals(a.major.majorNumber))) {
                list.add(Api.map("major_number", a.major.majorNumber, "major_number_name", a.major.majorName));
            }
        }
        return new ArrayList<>(types.values());
    }

    // ---- majors by score

    /** The province's batch lines of the latest year for a science, highest first. */
    static List<Map<String, Object>> lines(String province, String science) {
        List<Map<String, Object>> lines = provinceLines(province, science);
        int latest = lines.stream().mapToInt(Admissions::year).max().orElse(0);
        lines.removeIf(l -> year(l) != latest);
        lines.sort(Comparator.comparingInt((Map<String, Object> l) -> score(l)).reversed());
        return lines;
    }

    static int score(Map<String, Object> line) {
        return ((Number) line.get("score")).intValue();
    }

    private static Object scoreLines(Request req) throws Api.Error {
        String science = scienceName(req.required("wenli"));
        int score = score(req);
        List<Map<String, Object>> lines = lines(req.required("from"), science);
        if (lines.isEmpty()) {
            throw Api.error(910201, "暂无该省份的分数线");
        }
        Map<String, Object> reached = lines.stream().filter(l -> score(l) <= score).findFirst()
                .orElse(lines.get(lines.size() - 1));
        List<Object> rows = new ArrayList<>();
        lines.forEach(l -> rows.add(Api.map("batch", l.get("batch"), "science", l.get("science"),
                "line", String.valueOf(score(l)), "pitch_diff", String.valueOf(score - score(l)),
                "is_select", l == reached ? "1" : "0")));
        return Api.ok(Api.map("year", String.valueOf(year(reached)), "batch", reached.get("batch"),
                "line", String.valueOf(score(reached)), "pitch_diff", String.valueOf(score - score(reached)),
                "score", String.valueOf(score), "score_line", rows));
    }

    static int score(Request req) throws Api.Error {
        try {
            return (int) Math.round(Double.parseDouble(req.required("score")));
        } catch (NumberFormatException e) {
            throw Api.error(910201, "请填写正确的分数");
        }
    }

    /**
     * Majors the student's score reaches in their province (from) and science (wenli), at colleges
     * in province to (or all): per major its colleges grouped by level, each with its yearly scores
     * and its average margin over the batch line against the student's own margin.
     */
    private static Object willMajors(Request req) throws Api.Error {
        String from = req.required("from");
        String science = scienceName(req.required("wenli"));
        int score = score(req);
        String to = req.param("to");
        String typeNumber = req.param("majorTypeNumber");
        List<Admission> rows = ADMISSIONS.stream().filter(a -> a.province.equals(from) && a.science.equals(science)
                && (blank(to) || a.college.province_id.equals(to))
                && (typeNumber == null || a.major.majorNumber.startsWith(typeNumber))).collect(Collectors.toList());
        List<Map<String, Object>> majors = new ArrayList<>();
        group(rows, a -> a.major.majorNumber).forEach((number, list) -> {
            Catalog.Major major = list.get(0).major;
            Map<Integer, List<Map<String, Object>>> byLevel = new TreeMap<>();
            group(list, a -> a.college.college_id).forEach((id, years) -> {
                Admission latest = years.stream().max(Comparator.comparingInt(a -> a.year)).get();
                int margin = score - line(from, latest.year, latest.batch, science);
                int average = (int) Math.round(years.stream().mapToInt(a -> a.avg - a.line()).average().getAsDouble());
                int level = level(margin - average);
                if (level > 0) {
                    List<Object> table = new ArrayList<>();
                    years.stream().sorted(Comparator.comparingInt((Admission a) -> a.year).reversed()).forEach(a ->
                            table.add(Api.map("year", String.valueOf(a.year), "max", String.valueOf(a.max),
                                    "min", String.valueOf(a.min), "avg", String.valueOf(a.avg),
                                    "shengkong", String.valueOf(a.line()), "pitch_diff", String.valueOf(a.avg - a.line()))));
                    byLevel.computeIfAbsent(level, l -> new ArrayList<>()).add(Api.map("title", latest.college.title,
                            "college_id", id, "thumb", Catalog.img(latest.college.thumb), "province", latest.college.province,
                            "city", latest.college.city, "school_tags", latest.college.school_tags,
                            "batch", latest.batch, "sci", science, "major_name", major.majorName,
                            "major_code", major.majorNumber, "pitch_diff", String.valueOf(average),
                            "score_differ", LEVELS[level], "score_differ_num", String.valueOf(level),
                            "score_differ_score", String.valueOf(margin - average), "table", table));
                }
            });
            if (!byLevel.isEmpty()) {
                List<Object> subList = new ArrayList<>();
                List<String> names = new ArrayList<>();
                byLevel.forEach((level, colleges) -> {
                    subList.add(Api.map("score_differ", LEVELS[level], "score_differ_num", String.valueOf(level),
                            "list", colleges));
                    colleges.forEach(c -> names.add((String) c.get("title")));
                });
                Catalog.Node type = type(major);
                majors.add(Api.map("type_id", String.valueOf(major.type_id), "major_name", major.majorName,
                        "major_code", major.majorNumber, "major_number", major.majorNumber,
                        "majorTypeName", type.majorTypeName, "majorTypeNumber", type.majorTypeNumber,
                        "pic_url", Catalog.img(major.pic_url), "sci", science,
                        "college_list", String.join("、", names.subList(0, Math.min(3, names.size())))
                                + (names.size() > 3 ? "等" : ""),
                        "college_count", String.valueOf(names.size()), "sub_list", subList));
            }
        });
        List<?> page = (List<?>) Api.page(majors, req.intParam("page", 1), Math.max(1, req.intParam("pagesize", 30))).get("data");
        return page.isEmpty() ? Api.envelope(Api.SUCCESS, 11001, "没有查到符合条件的专业", page) : Api.ok(page);
    }
}
