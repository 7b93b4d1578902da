// Stand-in for the app's backend (see BackendServer): the lmsy service's getusesystemsaas endpoint,
// the gateway's student.Evaluating and student.Achievement methods and the h5 report pages, over
// stubs/server/seed/assessments.json (the students' exam scores come from app.json). The app reads a
// student's reports there (urltype=2); three_lib submits course-selection assessments (urltype=1,
// student.Evaluating.add) and reads their results (urltype=3).
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Students' assessment reports: listed per user, latest first, a page at a time. A course-selection
 * assessment (9 exam scores, the subject-interest test 10 and the multiple-intelligence test 20)
 * is turned into recommended elective subjects: each elective's score weighs the exam score, the
 * interest and the intelligences that serve it; the best three are recommended, a fourth when it
 * comes close, and the total score counts Chinese, maths, English and the three.
 */
final class Assessments {
    static final String[] HOSTS = {"api.service.example", "api.service-e.example", "api.major-host.example"};
    private static final String[] GATEWAY = {"api.service-e.example", "api.api-host.example"};
    static final String SUBJECT_TEST = "10", MULTIVARIATE_TEST = "20";

    static final class Seed {
        /** CourseExamReportItem rows: id, title, created_at, type_id, user_id, addtime, ... */
        List<Map<String, Object>> reports;
        Map<String, String> student_tokens;
        List<String> core;
        /** exam score key → elective subject id */
        Map<String, Integer> electives;
        Map<String, Double> weights;
        /** the gateway's subject id (app.json) → exam score key */
        Map<String, String> subject_codes;
        List<Sheet> sheets;
    }

    /** A course-selection assessment as the library posts it (GeneCpParams), with the seed's id. */
    static final class Sheet {
        String id, user_id, urltype;
        long addtime;
        Map<String, String> achievement;
        Answer subject, multivariate;
    }

    static final class Answer {
        String type_id, answer;
    }

    static final class AppExams {
        Map<String, String> subjects;
        List<AppGateway.Exam> exams;
    }

    /** The computed result of a sheet. */
    static final class Result {
        Sheet sheet;
        /** elective subject id → [exam score, interest, intelligence, weighted], the parts from 0 to 1 */
        Map<Integer, double[]> parts = new LinkedHashMap<>();
        List<Integer> recommended = new ArrayList<>();
        double total;
        int coverage;
    }

    private static Seed seed;
    private static AppExams exams;
    private static final Map<String, Result> RESULTS = new HashMap<>();

    static void register() throws Exception {
        seed = Api.seed("assessments", Seed.class);
        exams = Api.seed("app", AppExams.class);
        seed.student_tokens.forEach((token, uuid) -> Sessions.grant(token, uuid));
        for (Sheet sheet : seed.sheets) {
            store(sheet, sheet.user_id);
        }
        BackendServer.on(HOSTS, "/luoma/api/collegemajor/getusesystemsaas", Assessments::getUseSystemSaas);
        onGateway("student.Evaluating.add", req -> submit(req, Sessions.require(req)));
        onGateway("student.Evaluating.lists", req -> Api.ok(reports(Sessions.require(req), req)));
        onGateway("student.Achievement.lists", Assessments::examList);
        onGateway("student.Achievement.info", Assessments::examScores);
        BackendServer.on(new String[]{"h5.service-c.example", "h5.api-host.example"}, "/report2/", Assessments::page);
        BackendServer.on(new String[]{"h5.service-e.example", "h5.api-host.example"}, "/report/index.html",
                Assessments::page);
    }

    private static void onGateway(String method, BackendServer.Handler handler) {
        BackendServer.on(GATEWAY, "/gw/rest?method=" + method, handler);
    }

    /** urltype 1 posts a sheet (JSON), 2 lists a user's reports, 3 reads a report's recommendation. */
    private static Object getUseSystemSaas(Request req) throws Api.Error {
        Sessions.require(req);
        String type = req.param("urltype");
        if (type == null && req.body.trim().startsWith("{")) {
            type = Api.GSON.fromJson(req.body, Sheet.class).urltype;
        }
        if ("1".equals(type)) {
            Sheet sheet = Api.GSON.fromJson(req.body, Sheet.class);
            if (sheet.user_id == null || sheet.user_id.isEmpty()) {
                throw Api.error(911001, "缺少传入参数 user_id");
            }
            return submit(req, sheet.user_id);
        }
        if ("2".equals(type)) {
            return Api.ok(reports(req.required("user_id"), req));
        }
        if ("3".equals(type)) {
            Result result = RESULTS.get(req.required("id"));
            if (result == null) {
                throw Api.error(910201, "该测评没有选科结果");
            }
            return Api.ok(recommendation(result));
        }
        throw Api.error(910201, "填写正确参数");
    }

    private static Map<String, Object> reports(String user, Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        seed.reports.stream().filter(r -> user.equals(r.get("user_id")))
                .sorted(Comparator.comparingLong((Map<String, Object> r) -> ((Number) r.get("addtime")).longValue()).reversed())
                .forEach(rows::add);
        return Api.page(rows, req.intParam("page", 1), req.intParam("pagesize", 10));
    }

    private static Object submit(Request req, String user) throws Api.Error {
        Sheet sheet = Api.GSON.fromJson(req.body, Sheet.class);
        if (sheet == null) {
            throw Api.error(910201, "填写正确参数");
        }
        sheet.id = String.valueOf(seed.reports.stream().mapToInt(r -> Integer.parseInt((String) r.get("id")))
                .max().orElse(9000) + 1);
        sheet.addtime = System.currentTimeMillis() / 1000;
        Map<String, Object> row = store(sheet, user);
        return Api.ok(Api.map("id", sheet.id, "title", row.get("title")));
    }

    /** Scores the sheet, keeps its result and adds its report row. */
    private static Map<String, Object> store(Sheet sheet, String user) throws Api.Error {
        sheet.user_id = user;
        Result result = evaluate(sheet);
        RESULTS.put(sheet.id, result);
        Map<String, Object> row = Api.map("id", sheet.id, "title", "选科测评报告",
                "created_at", Exams.time(sheet.addtime), "type_id", Integer.valueOf(SUBJECT_TEST),
                "type_name", "选科测评", "user_id", user, "exam_key", "xkcp", "result_id", Integer.valueOf(sheet.id),
                "suit_occupation", "", "suit_major", names(result.recommended, "、"), "suit_industry", "",
                "addtime", sheet.addtime);
        seed.reports.add(row);
        return row;
    }

    static Result evaluate(Sheet sheet) throws Api.Error {
        Map<String, Double> scores = new HashMap<>();
        for (String key : seed.core) {
            scores.put(key, examScore(sheet, key));
        }
        for (String key : seed.electives.keySet()) {
            scores.put(key, examScore(sheet, key));
        }
        if (sheet.subject == null || sheet.multivariate == null) {
            throw Api.error(910201, "请先完成学科兴趣和多元智能测评");
        }
        Exams.Test interestTest = Exams.test(SUBJECT_TEST);
        Exams.Test intelligenceTest = Exams.test(MULTIVARIATE_TEST);
        Map<String, Integer> interest = Exams.score(interestTest, sheet.subject.answer);
        Map<String, Integer> intelligence = Exams.score(intelligenceTest, sheet.multivariate.answer);
        Result result = new Result();
        result.sheet = sheet;
        for (Map.Entry<String, Integer> elective : seed.electives.entrySet()) {
            int subject = elective.getValue();
            double exam = Math.min(scores.get(elective.getKey()), 100) / 100;
            double likes = share(interestTest, interest, String.valueOf(subject));
            double weight = 0, strength = 0;
            for (Map.Entry<String, Map<String, Object>> dim : intelligenceTest.dims.entrySet()) {
                @SuppressWarnings("unchecked")
                Number w = ((Map<String, Number>) dim.getValue().get("subjects")).get(String.valueOf(subject));
                if (w != null) {
                    weight += w.doubleValue();
                    strength += w.doubleValue() * share(intelligenceTest, intelligence, dim.getKey());
                }
            }
            double able = weight == 0 ? 0 : strength / weight;
            result.parts.put(subject, new double[]{exam, likes, able, seed.weights.get("achievement") * exam
                    + seed.weights.get("interest") * likes + seed.weights.get("intelligence") * able});
        }
        List<Integer> ranked = new ArrayList<>(result.parts.keySet());
        ranked.sort(Comparator.comparingDouble((Integer s) -> -result.parts.get(s)[3]).thenComparing(s -> s));
        result.recommended.addAll(ranked.subList(0, 3));
        if (result.parts.get(ranked.get(2))[3] - result.parts.get(ranked.get(3))[3] < 0.03) {
            result.recommended.add(ranked.get(3));
        }
        result.total = seed.core.stream().mapToDouble(scores::get).sum();
        for (int subject : result.recommended.subList(0, 3)) {
            result.total += seed.electives.entrySet().stream().filter(e -> e.getValue() == subject)
                    .mapToDouble(e -> scores.get(e.getKey())).sum();
        }
        Set<Integer> three = new TreeSet<>(result.recommended.subList(0, 3));
        List<Catalog.Major> undergraduate = Catalog.seed.majors.stream()
                .filter(m -> "B".equals(m.educationType)).collect(Collectors.toList());
        long open = undergraduate.stream().filter(m -> new Admissions.Require(m.subject).allows(three)).count();
        result.coverage = (int) Math.round(100.0 * open / undergraduate.size());
        return result;
    }

    private static double examScore(Sheet sheet, String key) throws Api.Error {
        try {
            double score = Double.parseDouble(sheet.achievement.get(key));
            if (score >= 0 && score <= 150) {
                return score;
            }
        } catch (RuntimeException e) {
            // a missing or unreadable score is refused below
        }
        throw Api.error(910201, "请输入分数");
    }

    /** A dimension's score as a share of the most its questions can give. */
    private static double share(Exams.Test test, Map<String, Integer> sums, String dim) {
        long questions = test.questions.stream().filter(q -> q.get(1).equals(dim)).count();
        return questions == 0 ? 0 : sums.get(dim) / (double) (questions * Exams.maxPerItem(test));
    }

    private static String names(List<Integer> subjects, String separator) {
        return subjects.stream().map(Admissions::subjectName).collect(Collectors.joining(separator));
    }

    private static String number(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /** CpResultData: report.recommended_subjects_1..4 (with ids), translate.totalScore. */
    private static Map<String, Object> recommendation(Result result) {
        Map<String, Object> report = new LinkedHashMap<>();
        for (int i = 0; i < 4; i++) {
            boolean given = i < result.recommended.size();
            report.put("recommended_subjects_" + (i + 1), given ? Admissions.subjectName(result.recommended.get(i)) : null);
            report.put("recommended_subjects_" + (i + 1) + "_id", given ? String.valueOf(result.recommended.get(i)) : null);
        }
        boolean special = result.coverage < 60;
        report.put("special_content", "该组合可报考 " + result.coverage + "% 的本科专业" + (special ? "，选择面较窄，请慎重考虑" : ""));
        report.put("is_special", special ? "1" : "0");
        report.put("created_at", Exams.time(result.sheet.addtime));
        return Api.map("report", report, "translate", Api.map("totalScore", number(result.total)));
    }

    // ---- the student's exams (the gateway's exam records of app.json)

    private static Object examList(Request req) throws Api.Error {
        String user = Sessions.require(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        exams.exams.stream().filter(e -> e.scores.containsKey(user))
                .sorted(Comparator.comparing((AppGateway.Exam e) -> e.exam_time).reversed())
                .forEach(e -> rows.add(Api.map("id", String.valueOf(e.id), "exam_name", examName(e),
                        "created_at", e.exam_time, "term_time", e.exam_time)));
        return Api.ok(rows);
    }

    private static String examName(AppGateway.Exam exam) {
        return exam.exam_type_custom == null || exam.exam_type_custom.isEmpty() ? exam.exam_type_value : exam.exam_type_custom;
    }

    /** The subject scores of one exam (score_id), or of the latest. */
    private static Object examScores(Request req) throws Api.Error {
        String user = Sessions.require(req);
        String id = req.param("score_id");
        AppGateway.Exam exam = exams.exams.stream().filter(e -> e.scores.containsKey(user)
                && (id == null || String.valueOf(e.id).equals(id))).max(Comparator.comparing(e -> e.exam_time))
                .orElse(null);
        List<Map<String, Object>> rows = new ArrayList<>();
        if (exam != null) {
            exam.scores.get(user).forEach((subject, score) -> rows.add(Api.map("score_id", String.valueOf(exam.id),
                    "id", exam.id + "-" + subject, "subject_id", subject, "subject", exams.subjects.get(subject),
                    "subject_code", seed.subject_codes.get(subject), "score", number(score))));
        } else if (id != null) {
            throw Api.error(910201, "成绩不存在");
        }
        return Api.ok(rows);
    }

    // ---- the report page

    private static String link(String call, Object text) {
        return "<li><a href=\"javascript:void(0)\" onclick=\"AndroidJSCallback." + call + "\">"
                + Exams.esc(text) + "</a></li>";
    }

    /** The h5 report of ?id=: its findings, with links into the app through AndroidJSCallback. */
    private static Object page(Request req) throws Api.Error {
        String id = req.required("id");
        Map<String, Object> row = Api.find(seed.reports, r -> id.equals(r.get("id")), 910201, "报告不存在");
        StringBuilder body = new StringBuilder("<p>测评时间：" + Exams.esc(row.get("created_at")) + "</p>");
        Result result = RESULTS.get(id);
        List<Catalog.Major> majors = new ArrayList<>();
        if (result != null) {
            body.append("<table><tr><th>科目</th><th>成绩</th><th>兴趣</th><th>智能</th><th>综合</th></tr>");
            result.parts.forEach((subject, p) -> body.append("<tr><td>").append(Admissions.subjectName(subject))
                    .append("</td><td>").append(Math.round(p[0] * 100)).append("</td><td>").append(Math.round(p[1] * 100))
                    .append("</td><td>").append(Math.round(p[2] * 100)).append("</td><td>").append(Math.round(p[3] * 100))
                    .append("</td></tr>"));
            Map<String, Object> rec = recommendation(result);
            @SuppressWarnings("unchecked")
            Map<String, Object> report = (Map<String, Object>) rec.get("report");
            @SuppressWarnings("unchecked")
            Map<String, Object> translate = (Map<String, Object>) rec.get("translate");
            body.append("</table><h3>推荐选科：").append(names(result.recommended, "、")).append("</h3><p>")
                    .append(report.get("special_content")).append("</p><p>选科总分：").append(translate.get("totalScore"))
                    .append("</p><ul>").append(link("jump('" + id + "','college')", "查看推荐院校"))
                    .append(link("jump('" + id + "','major')", "查看推荐专业")).append("</ul>");
            Set<Integer> three = new TreeSet<>(result.recommended.subList(0, 3));
            Catalog.seed.majors.stream().filter(m -> "B".equals(m.educationType)
                    && new Admissions.Require(m.subject).allows(three)).forEach(majors::add);
        } else {
            body.append("<p>").append(Exams.esc(row.get("type_name"))).append("：适合的行业 ")
                    .append(Exams.esc(row.get("suit_industry"))).append("</p>");
            for (String name : String.valueOf(row.get("suit_major")).split("[、,，]")) {
                Catalog.Major m = Admissions.majorByName(name.trim());
                if (m != null) {
                    majors.add(m);
                }
            }
            Catalog.seed.occupations.stream().filter(o -> o.occupation_name.equals(row.get("suit_occupation")))
                    .forEach(o -> body.append("<h3>适合的职业</h3><ul>").append(link("showOccupationById('"
                            + o.occupation_id + "')", o.occupation_name)).append("</ul>"));
        }
        if (!majors.isEmpty()) {
            body.append("<h3>适合的专业</h3><ul>");
            majors.stream().limit(6).forEach(m -> body.append(link("showMajorById('" + m.type_id + "')", m.majorName)));
            body.append("</ul><h3>开设这些专业的院校</h3><ul>");
            Set<Long> types = majors.stream().map(m -> m.type_id).collect(Collectors.toSet());
            Admissions.ADMISSIONS.stream().filter(a -> types.contains(a.major.type_id)).map(a -> a.college)
                    .distinct().limit(5).forEach(c -> body.append(link("showCollegeById('" + c.college_id + "')", c.title)));
            body.append("</ul>");
        }
        return Exams.page(String.valueOf(row.get("title")), body.toString());
    }
}
