// Stand-in for the app's backend (see BackendServer): the study-guidance library's catalogue
// (ddzx.com.three_lib: colleges, majors, occupations, score lines) and each user's follows, over
// stubs/server/seed/catalog.json. The library calls the catalogue as
// {lmsy host}/luoma/api/collegemajor/proxysaasurl?methodtype=post&project_index=X and the follows
// under {host}/school/api/FollowManage/.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Colleges with their photos, the majors they open and their score lines; the major tree by level
 * (B 本科, C 专科); occupations by type with their related majors. Browse with filters, keyword
 * search and paging, details with the caller's follow state, and follows kept while it runs.
 */
final class Catalog {
    /** The library's hosts as the app sets them (service-e) and as its own defaults name them. */
    static final String[] HOSTS = {"api.service-e.example", "api.api-host.example", "api.major-host.example"};
    static final String FOLLOW_COLLEGE = "0", FOLLOW_MAJOR = "1", FOLLOW_OCCUPATION = "2";

    static final class College {
        String college_id, title, college_code, province, province_id, city, schools_type, school_level, school_tags, thumb;
        /** Every field of the seed entry (motto, numbers, address, ...), for the detail. */
        transient Map<String, Object> facts;
        List<String> photos;
        List<Long> majors;
    }

    static final class Major {
        long type_id, parent_id;
        String majorNumber, majorName, educationType, needYear, grantDegree, subject, professionalIntroduction,
                training_target, coreDisciplines, direction_of_employment, pic_url, video_url;
        int is_hot;
    }

    static final class Node {
        long type_id;
        String majorTypeNumber, majorTypeName, educationType;
        List<Node> types;
    }

    static final class Occupation {
        String occupation_id, type_id, occupation_name, avg_graduation, occupation_describe, job_content, about_skill,
                graduationRanking, pic_url;
        List<Long> majors;
    }

    /** One year's major score lines of a college in a province, batch and science. */
    static final class Lines {
        String college_id, province_id, batch, science;
        int year;
        /** [type_id, max, min, avg, admitted] */
        List<int[]> rows;
    }

    static final class Follow {
        String id, user_id, type, relevant_id, create_time;
    }

    static final class Seed {
        String img_base, video_base;
        List<Map<String, String>> sciences, provinces, college_tags, occupation_types;
        List<String> college_types, college_levels;
        List<College> colleges;
        List<Node> major_categories;
        List<Major> majors;
        List<Occupation> occupations;
        List<Map<String, Object>> province_lines;
        List<Lines> major_lines;
        List<Follow> follows;
    }

    static Seed seed;
    private static final Map<String, BackendServer.Handler> BY_INDEX = new HashMap<>();
    private static int nextFollowId = 1;

    static void register() throws Exception {
        seed = Api.seed("catalog", Seed.class);
        List<Map<String, Object>> facts = Api.seed("catalog", Raw.class).colleges;
        for (int i = 0; i < facts.size(); i++) {
            seed.colleges.get(i).facts = facts.get(i);
        }
        for (Follow follow : seed.follows) {
            follow.id = String.valueOf(nextFollowId++);
        }
        index("searchItemV2", Catalog::searchItems);
        index("collegeList", req -> Api.ok(slice(colleges(req), req).stream().map(Catalog::collegeRow).collect(Collectors.toList())));
        index("collegeInfo", Catalog::collegeInfo);
        index("collegePicList", Catalog::collegePhotos);
        index("aioCollegeMajorList", req -> Api.ok(majorRows(slice(college(req.required("college_id")).majors, req))));
        index("majorCollegeList", req -> {
            long major = major(req.required("type_id")).type_id;
            return Api.ok(slice(filter(seed.colleges, c -> c.majors.contains(major)), req).stream()
                    .map(Catalog::collegeRow).collect(Collectors.toList()));
        });
        index("majorInfo", Catalog::majorInfo);
        index("levelMajorList", Catalog::levelMajors);
        index("majorAllList", Catalog::searchMajors);
        index("occupationTypeList", req -> Api.ok(slice(seed.occupation_types, req).stream().map(t -> {
            Map<String, Object> type = new LinkedHashMap<>(t);
            type.put("pic_url", img(t.get("pic_url")));
            return type;
        }).collect(Collectors.toList())));
        index("occupationList", Catalog::occupations);
        index("occupationMajorList", req -> Api.ok(majorRows(slice(occupation(req.required("occupation_id")).majors, req))));
        index("occupationInfo", Catalog::occupationInfo);
        index("searchList", Catalog::scoreFilters);
        index("collegeBatch", req -> Api.ok(batches(lines(req.required("college_id"), req.param("province_id"), req.param("year")))));
        index("collegeScoreInfo", Catalog::majorScores);
        index("collegeScoreBatch", req -> Api.ok(batches(lines(req.required("college_id"), null, null))));
        index("collegeScoreScience", req -> Api.ok(lines(req.required("college_id"), null, null).stream()
                .map(l -> l.science).distinct().map(s -> Api.map("science", s, "name", s)).collect(Collectors.toList())));
        index("collegeScoreTable", Catalog::collegeScores);
        BackendServer.on(HOSTS, "/luoma/api/collegemajor/proxysaasurl", req -> {
            BackendServer.Handler handler = BY_INDEX.get(String.valueOf(req.param("project_index")));
            if (handler == null) {
                throw Api.error(404, "no such project_index: " + req.param("project_index"));
            }
            return handler.handle(req);
        });
        BackendServer.on(HOSTS, "/school/api/FollowManage/addInfo", Catalog::follow);
        BackendServer.on(HOSTS, "/school/api/FollowManage/delInfo", Catalog::unfollow);
        BackendServer.on(HOSTS, "/school/api/FollowManage/getList", Catalog::follows);
    }

    /** The colleges' remaining fields (motto, numbers, address, ...) as the seed has them. */
    static final class Raw {
        List<Map<String, Object>> colleges;
    }

    private static void index(String name, BackendServer.Handler handler) {
        BY_INDEX.put(name, handler);
    }

    // ---- shared with Media: the caller, paging, keywords, addresses ----

    /** The caller's uuid from the token; none or an unknown one is the library's token-timeout code. */
    static String user(Request req) throws Api.Error {
        String uuid = Sessions.uuid(req);
        if (uuid == null) {
            throw new Api.Error(Api.envelope(99997, -100, "登录已失效，请重新登录", null));
        }
        return uuid;
    }

    /** The caller's uuid, or null when no token was sent (a token that was sent must be valid). */
    static String optionalUser(Request req) throws Api.Error {
        return req.param("token") == null && req.header("token") == null ? null : user(req);
    }

    /** Page {@code page} (from 1) of {@code pagesize} rows (10 when absent; 2147483647 means all). */
    static <T> List<T> slice(List<T> rows, Request req) {
        long size = pageSize(req);
        long from = (long) (req.intParam("page", 1) - 1) * size;
        if (from < 0 || from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList((int) from, (int) Math.min(rows.size(), from + size)));
    }

    static long pageSize(Request req) {
        String value = req.param("pagesize");
        return value != null && value.matches("\\d{1,18}") && Long.parseLong(value) > 0 ? Long.parseLong(value) : 10;
    }

    /** The search words: the library sends them as title. */
    static String keyword(Request req) {
        return req.param("title") != null ? req.param("title") : req.param("keyword");
    }

    /** A filter value that narrows nothing: absent, 全部, 不限 or 0. */
    static boolean any(String value) {
        return value == null || value.equals("全部") || value.equals("不限") || value.equals("0");
    }

    static String img(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : seed.img_base + path;
    }

    static String video(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : seed.video_base + path;
    }

    static <T> List<T> filter(List<T> rows, Predicate<? super T> keep) {
        return rows.stream().filter(keep).collect(Collectors.toList());
    }

    // ---- colleges ----

    private static Object searchItems(Request req) {
        List<Map<String, Object>> provinces = new ArrayList<>();
        provinces.add(Api.map("province", "全部", "province_id", "0", "name", "全部"));
        seed.provinces.forEach(p -> provinces.add(Api.map("province", p.get("name"), "province_id", p.get("province_id"), "name", p.get("name"))));
        List<Map<String, Object>> types = new ArrayList<>();
        types.add(Api.map("type_id", "0", "type_name", "全部"));
        for (int i = 0; i < seed.college_types.size(); i++) {
            types.add(Api.map("type_id", String.valueOf(i + 1), "type_name", seed.college_types.get(i)));
        }
        return Api.ok(Api.map("type", seed.college_levels.stream().map(l -> Api.map("tag_name", l)).collect(Collectors.toList()),
                "type_list", types, "tag_list", seed.college_tags, "province_list", provinces));
    }

    /** The colleges that pass every filter sent: province, type, level, tag and keyword. */
    private static List<College> colleges(Request req) {
        String province = req.param("province"), type = req.param("schools_type"), level = req.param("school_level"),
                tag = req.param("school_tags"), words = keyword(req);
        return filter(seed.colleges, c -> (any(province) || c.province.equals(province) || c.province_id.equals(province))
                && (any(type) || c.schools_type.equals(type))
                && (any(level) || c.school_level.equals(level))
                && (any(tag) || List.of(c.school_tags.split(" ")).contains(tag))
                && (words == null || c.title.contains(words) || c.college_code.equals(words)));
    }

    static College college(String id) throws Api.Error {
        return Api.find(seed.colleges, c -> c.college_id.equals(id), 40401, "院校不存在");
    }

    private static Map<String, Object> collegeRow(College c) {
        return Api.map("college_id", c.college_id, "title", c.title, "college_name", c.title, "thumb", img(c.thumb),
                "province", c.province, "city", c.city, "school_tags", c.school_tags, "college_code", c.college_code,
                "schools_type", c.schools_type, "school_level", c.school_level, "import_num", c.facts.get("import_num"),
                "academician_num", c.facts.get("academician_num"), "doctor_num", c.facts.get("doctor_num"),
                "master_num", c.facts.get("master_num"));
    }

    private static Object collegeInfo(Request req) throws Api.Error {
        College c = college(req.required("college_id"));
        Map<String, Object> info = new LinkedHashMap<>(c.facts);
        info.keySet().removeAll(List.of("photos", "majors", "province_id"));
        info.put("thumb", img(c.thumb));
        info.put("pic_url", c.photos.isEmpty() ? img(c.thumb) : img(c.photos.get(0)));
        info.put("pic_count", String.valueOf(c.photos.size()));
        info.put("region_id", c.province_id);
        info.put("collegeCode", c.college_code);
        putFollow(info, req, FOLLOW_COLLEGE, c.college_id);
        return Api.ok(info);
    }

    private static Object collegePhotos(Request req) throws Api.Error {
        College c = college(req.required("college_id"));
        List<Map<String, Object>> photos = new ArrayList<>();
        for (int i = 0; i < c.photos.size(); i++) {
            photos.add(Api.map("pic_id", c.college_id + "-" + (i + 1), "pic_url", img(c.photos.get(i))));
        }
        return Api.ok(slice(photos, req));
    }

    // ---- majors ----

    static Major major(String typeId) throws Api.Error {
        return Api.find(seed.majors, m -> String.valueOf(m.type_id).equals(typeId), 40402, "专业不存在");
    }

    private static Major major(long typeId) {
        return seed.majors.stream().filter(m -> m.type_id == typeId).findFirst().orElseThrow();
    }

    /** The 专业类 (type) and the 门类 (category) above a major. */
    private static Node[] parents(Major m) {
        for (Node category : seed.major_categories) {
            for (Node type : category.types) {
                if (type.type_id == m.parent_id) {
                    return new Node[]{type, category};
                }
            }
        }
        throw new IllegalStateException("no parent for major " + m.type_id);
    }

    private static List<Map<String, Object>> majorRows(List<Long> ids) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (long id : ids) {
            Major m = major(id);
            Node[] up = parents(m);
            rows.add(Api.map("type_id", String.valueOf(m.type_id), "major_id", String.valueOf(m.type_id),
                    "majorName", m.majorName, "majorNumber", m.majorNumber, "majorTypeName", up[0].majorTypeName,
                    "majorTypeNumber", up[0].majorTypeNumber, "type_name", up[0].majorTypeName,
                    "top_name", up[1].majorTypeName, "is_hot", m.is_hot, "pic_url", img(m.pic_url)));
        }
        return rows;
    }

    private static Object majorInfo(Request req) throws Api.Error {
        Major m = major(req.required("type_id"));
        Map<String, Object> info = majorRows(List.of(m.type_id)).get(0);
        Node[] up = parents(m);
        info.put("major_top_number", up[1].majorTypeNumber);
        info.put("major_top_type", String.valueOf(up[1].type_id));
        String[][] brief = {{"专业介绍", m.professionalIntroduction}, {"培养目标", m.training_target},
                {"主干学科", m.coreDisciplines}, {"授予学位", m.grantDegree}, {"学制", m.needYear},
                {"选科建议", m.subject}, {"就业方向", m.direction_of_employment}};
        List<Map<String, Object>> data = new ArrayList<>();
        for (String[] part : brief) {
            if (part[1] != null && !part[1].isEmpty()) {
                data.add(Api.map("title", part[0], "content", part[1]));
            }
        }
        info.put("data", data);
        info.putAll(Api.map("professionalIntroduction", m.professionalIntroduction, "training_target", m.training_target,
                "grantDegree", m.grantDegree, "needYear", m.needYear, "subject", m.subject,
                "coreDisciplines", m.coreDisciplines, "direction_of_employment", m.direction_of_employment));
        info.put("video_url", video(m.video_url));
        putFollow(info, req, FOLLOW_MAJOR, String.valueOf(m.type_id));
        return Api.ok(info);
    }

    /** The tree of one level: 门类 → parant 专业类 → child 专业. */
    private static Object levelMajors(Request req) {
        String level = req.param("educationType") == null ? "B" : req.param("educationType");
        List<Map<String, Object>> tree = new ArrayList<>();
        for (Node category : filter(seed.major_categories, c -> c.educationType.equals(level))) {
            List<Map<String, Object>> types = new ArrayList<>();
            for (Node type : category.types) {
                List<Map<String, Object>> majors = filter(seed.majors, m -> m.parent_id == type.type_id).stream()
                        .map(m -> Api.map("majorTypeNumber", m.majorNumber, "majorTypeName", m.majorName, "type_id", m.type_id))
                        .collect(Collectors.toList());
                types.add(Api.map("majorTypeNumber", type.majorTypeNumber, "majorTypeName", type.majorTypeName,
                        "type_id", type.type_id, "child", majors));
            }
            tree.add(Api.map("majorTypeNumber", category.majorTypeNumber, "majorTypeName", category.majorTypeName,
                    "type_id", category.type_id, "parant", types));
        }
        return Api.ok(tree);
    }

    private static Object searchMajors(Request req) {
        String words = keyword(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Major m : filter(seed.majors, m -> words == null || m.majorName.contains(words) || m.majorNumber.equals(words))) {
            Node[] up = parents(m);
            rows.add(Api.map("type_id", String.valueOf(m.type_id), "major_id", String.valueOf(m.type_id),
                    "major_name", m.majorName, "major_number", m.majorNumber, "type_Number", up[0].majorTypeNumber,
                    "type_name", up[0].majorTypeName, "top_name", up[1].majorTypeName, "top_number", up[1].majorTypeNumber,
                    "educationType", m.educationType, "level", "B".equals(m.educationType) ? "本科" : "专科",
                    "professionalIntroduction", m.professionalIntroduction, "pic_url", img(m.pic_url)));
        }
        return Api.ok(slice(rows, req));
    }

    // ---- occupations ----

    static Occupation occupation(String id) throws Api.Error {
        return Api.find(seed.occupations, o -> o.occupation_id.equals(id), 40403, "职业不存在");
    }

    private static Map<String, Object> occupationRow(Occupation o) {
        Map<String, String> type = seed.occupation_types.stream().filter(t -> t.get("type_id").equals(o.type_id)).findFirst().orElseThrow();
        return Api.map("occupation_id", o.occupation_id, "occupation_name", o.occupation_name, "type_id", o.type_id,
                "occupation_type_name", type.get("occupationTypeName"), "industry_name", type.get("industry_name"),
                "avg_graduation", o.avg_graduation, "occupation_describe", o.occupation_describe, "pic_url", img(o.pic_url));
    }

    private static Object occupations(Request req) {
        String type = req.param("type_id"), words = keyword(req);
        return Api.ok(slice(filter(seed.occupations, o -> (any(type) || o.type_id.equals(type))
                && (words == null || o.occupation_name.contains(words))), req).stream()
                .map(Catalog::occupationRow).collect(Collectors.toList()));
    }

    private static Object occupationInfo(Request req) throws Api.Error {
        Occupation o = occupation(req.required("occupation_id"));
        Map<String, Object> info = occupationRow(o);
        info.put("job_content", o.job_content);
        info.put("about_skill", o.about_skill);
        info.put("graduationRanking", o.graduationRanking);
        info.put("access_by_major", o.majors.stream().map(id -> major(id).majorName).collect(Collectors.joining("、")));
        info.put("employment_forward", o.occupation_describe);
        putFollow(info, req, FOLLOW_OCCUPATION, o.occupation_id);
        return Api.ok(info);
    }

    // ---- score lines ----

    private static String scienceName(String science) {
        for (Map<String, String> s : seed.sciences) {
            if (s.get("science").equals(science)) {
                return s.get("name");
            }
        }
        return science;
    }

    /** The college's major score lines, narrowed by province (id or name) and year where given. */
    private static List<Lines> lines(String college, String province, String year) throws Api.Error {
        college(college);
        String provinceId = province == null ? null : seed.provinces.stream()
                .filter(p -> p.get("province_id").equals(province) || p.get("name").equals(province))
                .map(p -> p.get("province_id")).findFirst().orElse(province);
        return filter(seed.major_lines, l -> l.college_id.equals(college) && (provinceId == null || l.province_id.equals(provinceId))
                && (any(year) || String.valueOf(l.year).equals(year)));
    }

    private static List<Map<String, Object>> batches(List<Lines> lines) {
        return lines.stream().map(l -> l.batch).distinct()
                .map(b -> Api.map("batch", b, "name", b, "enrollmentBatch", b)).collect(Collectors.toList());
    }

    /** The year, science, province and batch choices the college's major score lines have. */
    private static Object scoreFilters(Request req) throws Api.Error {
        List<Lines> lines = lines(req.required("college_id"), null, null);
        List<Map<String, Object>> years = lines.stream().map(l -> l.year).distinct().sorted(Comparator.reverseOrder())
                .map(y -> Api.map("year", String.valueOf(y), "name", y + "年")).collect(Collectors.toList());
        List<Map<String, Object>> sciences = new ArrayList<>();
        sciences.add(Api.map("science", "0", "name", "全部"));
        Set<String> names = lines.stream().map(l -> l.science).collect(Collectors.toCollection(LinkedHashSet::new));
        seed.sciences.stream().filter(s -> names.contains(s.get("name")))
                .forEach(s -> sciences.add(Api.map("science", s.get("science"), "name", s.get("name"))));
        Set<String> provinceIds = lines.stream().map(l -> l.province_id).collect(Collectors.toSet());
        List<Map<String, Object>> provinces = seed.provinces.stream().filter(p -> provinceIds.contains(p.get("province_id")))
                .map(p -> Api.map("province_id", p.get("province_id"), "name", p.get("name"), "province", p.get("name")))
                .collect(Collectors.toList());
        return Api.ok(Api.map("year", years, "science", sciences, "province", provinces, "batch", batches(lines)));
    }

    /** Each major's line in the college for the province, year, batch and science (0 = all), a page at a time. */
    private static Object majorScores(Request req) throws Api.Error {
        String batch = req.param("batch"), science = req.param("science"), words = keyword(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Lines l : lines(req.required("college_id"), req.param("province_id"), req.param("year"))) {
            if (!any(batch) && !l.batch.equals(batch) || !any(science) && !l.science.equals(scienceName(science))) {
                continue;
            }
            for (int[] r : l.rows) {
                Major m = major(r[0]);
                if (words != null && !m.majorName.contains(words)) {
                    continue;
                }
                Node[] up = parents(m);
                rows.add(Api.map("id", l.college_id + "-" + l.year + "-" + r[0] + "-" + l.science, "type_id", String.valueOf(m.type_id),
                        "majorName", m.majorName, "majorNumber", m.majorNumber, "majorTypeName", up[0].majorTypeName,
                        "majorTypeNumber", up[0].majorTypeNumber, "science", l.science, "batch", l.batch,
                        "max", String.valueOf(r[1]), "min", String.valueOf(r[2]), "avg", String.valueOf(r[3]),
                        "numberOfAdmissions", String.valueOf(r[4])));
            }
        }
        return Api.ok(slice(rows, req));
    }

    /**
     * The college's line per year in a province, batch and science: its lowest major minimum, the
     * admitted-weighted average, and the province's control line (省控线).
     */
    private static Object collegeScores(Request req) throws Api.Error {
        String province = req.param("province"), batch = req.param("batch"), science = req.param("wenli");
        String college = req.param("college_id");
        TreeMap<Integer, int[]> byYear = new TreeMap<>();
        for (Lines l : lines(college == null ? "null" : college, province, null)) {
            if (!any(batch) && !l.batch.equals(batch) || !any(science) && !l.science.equals(scienceName(science))) {
                continue;
            }
            int[] sum = byYear.computeIfAbsent(l.year, y -> new int[]{Integer.MAX_VALUE, 0, 0});
            for (int[] r : l.rows) {
                sum[0] = Math.min(sum[0], r[2]);
                sum[1] += r[3] * r[4];
                sum[2] += r[4];
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        String provinceId = lines(college, province, null).stream().map(l -> l.province_id).findFirst().orElse("");
        byYear.forEach((year, sum) -> {
            Number control = seed.province_lines.stream().filter(p -> provinceId.equals(p.get("province_id"))
                    && ((Number) p.get("year")).intValue() == year && p.get("batch").equals(batch)
                    && p.get("science").equals(scienceName(science))).map(p -> (Number) p.get("score")).findFirst().orElse(0);
            rows.add(Api.map("enrollmentYear", year, "min", sum[0],
                    "avg", BigDecimal.valueOf(sum[1]).divide(BigDecimal.valueOf(sum[2]), 1, RoundingMode.HALF_UP),
                    "shengkong", control));
        });
        return Api.ok(rows);
    }

    // ---- follows ----

    /** The caller's follow of this college, major or occupation, or null. */
    static Follow following(String user, String type, String id) {
        return seed.follows.stream().filter(f -> f.user_id.equals(user) && f.type.equals(type) && f.relevant_id.equals(id))
                .findFirst().orElse(null);
    }

    private static void putFollow(Map<String, Object> info, Request req, String type, String id) throws Api.Error {
        String user = optionalUser(req);
        Follow follow = user == null ? null : following(user, type, id);
        info.put("is_follow", follow == null ? 0 : 1);
        info.put("follow_id", follow == null ? "" : follow.id);
    }

    private static Object follow(Request req) throws Api.Error {
        String user = user(req);
        String type = req.required("type");
        String id = req.required("relevant_id");
        switch (type) {
            case FOLLOW_COLLEGE: college(id); break;
            case FOLLOW_MAJOR: major(id); break;
            case FOLLOW_OCCUPATION: occupation(id); break;
            default: throw Api.error(40001, "关注类型错误");
        }
        Follow follow = following(user, type, id);
        if (follow != null) {
            return Api.envelope(Api.SUCCESS, 11001, "已关注", follow.id);
        }
        follow = new Follow();
        follow.id = String.valueOf(nextFollowId++);
        follow.user_id = user;
        follow.type = type;
        follow.relevant_id = id;
        follow.create_time = Media.now();
        seed.follows.add(follow);
        return Api.envelope(Api.SUCCESS, 11001, "关注成功", follow.id);
    }

    private static Object unfollow(Request req) throws Api.Error {
        String user = user(req);
        String id = req.required("id");
        Follow follow = Api.find(seed.follows, f -> f.id.equals(id) && f.user_id.equals(user), 40404, "未关注");
        seed.follows.remove(follow);
        return Api.envelope(Api.SUCCESS, 11001, "已取消关注", new ArrayList<>());
    }

    /** The caller's follows of one type, latest first, as FocusInfoList. */
    private static Object follows(Request req) throws Api.Error {
        String user = user(req);
        String type = req.required("type");
        List<Follow> mine = filter(seed.follows, f -> f.user_id.equals(user) && f.type.equals(type));
        mine.sort(Comparator.comparing((Follow f) -> Integer.valueOf(f.id)).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Follow f : slice(mine, req)) {
            Map<String, Object> item = Api.map("id", f.id, "type", f.type, "relevant_id", f.relevant_id,
                    "user_id", f.user_id, "create_time", f.create_time);
            if (type.equals(FOLLOW_COLLEGE)) {
                College c = college(f.relevant_id);
                item.putAll(Api.map("title", c.title, "thumb", img(c.thumb), "city", c.province, "school_tags", c.school_tags));
            } else if (type.equals(FOLLOW_MAJOR)) {
                Major m = major(f.relevant_id);
                item.putAll(Api.map("title", m.majorName, "majorName", m.majorName, "thumb", img(m.pic_url),
                        "professionalIntroduction", m.professionalIntroduction));
            } else {
                Occupation o = occupation(f.relevant_id);
                item.putAll(Api.map("title", o.occupation_name, "occupation_name", o.occupation_name, "thumb", img(o.pic_url),
                        "avg_graduation", o.avg_graduation, "occupation_describe", o.occupation_describe, "job_content", o.job_content));
            }
            list.add(item);
        }
        long size = pageSize(req);
        return Api.ok(Api.map("count", String.valueOf(mine.size()), "page", String.valueOf(req.intParam("page", 1)),
                "page_num", String.valueOf((mine.size() + size - 1) / size), "pagesize", String.valueOf(size), "list", list));
    }
}
