// Stand-in for the study-guidance library's test service (see BackendServer): the evaluate2
// Question, Evaluate and Result endpoints that three_lib's scale tests and course exams call, over
// stubs/server/seed/exams.json. Answer sheets are scored here and kept while the server runs.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tests of three kinds: 1 adds the chosen scores into one total read against levels; 2 adds each
 * question's score to its dimension; 3 ranks the options of each group, each column adding to its
 * dimension (the unranked one gets default_score). A submitted sheet is "s1,s2,…" in question order
 * (kind 3: group by group, column by column).
 */
final class Exams {
    static final String[] HOSTS = {"saas.service-c.example", "saas.api-host.example"};
    private static final String BASE = "/evaluate2/api/";

    static final class Test {
        int type_id, type, default_score;
        String zone_id, title, pass_time, star, is_top, sort, cover, descPic, desc, topTitle;
        /** kinds 1 and 2: [name, score] shared by every question; kind 3: rows [name, score] */
        List<List<Object>> answers, rows;
        /** [text] or [text, dimension] */
        List<List<String>> questions;
        List<Group> groups;
        /** dimension → name, text and, per test, majors or subjects it points to */
        Map<String, Map<String, Object>> dims;
        List<Map<String, Object>> levels;
    }

    static final class Group {
        List<String> dims, options;
    }

    static final class Result {
        int result_id, type_id;
        String user_id, answer;
        long addtime;
    }

    static final class Seed {
        List<Map<String, Object>> zones;
        List<Test> tests;
        List<Result> results;
    }

    private static Seed seed;

    static void register() throws Exception {
        seed = Api.seed("exams", Seed.class);
        for (Result result : seed.results) {
            score(test(result.type_id), result.answer);
        }
        on("Question/getZone", Exams::zones);
        on("Question/getList", Exams::tests);
        on("Question/getInfoV2", req -> Api.ok(questions(test(req.required("type_id")))));
        on("Evaluate/addInfo", Exams::submit);
        on("Result/getList", Exams::results);
        on("Result/getInfo", Exams::report);
    }

    private static void on(String path, BackendServer.Handler handler) {
        BackendServer.on(HOSTS, BASE + path, handler);
    }

    static Test test(Object typeId) throws Api.Error {
        return Api.find(seed.tests, t -> String.valueOf(t.type_id).equals(String.valueOf(typeId)), 910201, "测评不存在");
    }

    /** The caller: the user_id (or uid) the library sends, else the owner of its token (Catalog.user). */
    static String user(Request req) throws Api.Error {
        for (String name : new String[]{"user_id", "uid"}) {
            String value = req.param(name);
            if (value != null && !"null".equals(value)) {
                return value;
            }
        }
        return Catalog.user(req);
    }

    private static Object zones(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> zone : seed.zones) {
            long count = seed.tests.stream().filter(t -> t.zone_id.equals(zone.get("zone_id"))).count();
            rows.add(Api.map("zone_id", zone.get("zone_id"), "zone_name", zone.get("zone_name"),
                    "cover", Catalog.img((String) zone.get("cover")), "count", String.valueOf(count)));
        }
        return Api.ok(rows);
    }

    /** Tests of a zone (or all, or only the top ones with is_top=1), done=1 where the user has a result. */
    private static Object tests(Request req) {
        String zone = req.param("zone_id");
        String top = req.param("is_top");
        String user;
        try {
            user = user(req);
        } catch (Api.Error anonymous) {
            user = null;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Test t : seed.tests) {
            if ((zone == null || zone.equals(t.zone_id)) && (top == null || top.equals(t.is_top))) {
                String who = user;
                boolean done = seed.results.stream().anyMatch(r -> r.type_id == t.type_id && r.user_id.equals(who));
                String zoneName = seed.zones.stream().filter(z -> t.zone_id.equals(z.get("zone_id")))
                        .map(z -> (String) z.get("zone_name")).findFirst().orElse("");
                rows.add(Api.map("type_id", String.valueOf(t.type_id), "title", t.title, "zone_id", t.zone_id,
                        "zone_name", zoneName, "count", String.valueOf(questionCount(t)), "star", t.star,
                        "cover", Catalog.img(t.cover), "pass_time", t.pass_time, "is_top", t.is_top, "sort", t.sort,
                        "done", done ? 1 : 0));
            }
        }
        rows.sort(Comparator.comparing(r -> Integer.valueOf((String) r.get("sort"))));
        int size = req.intParam("pagesize", rows.size());
        return Api.ok(Api.page(rows, req.intParam("page", 1), Math.max(size, 1)).get("data"));
    }

    private static int questionCount(Test t) {
        return t.type == 3 ? t.groups.size() * t.rows.size() : t.questions.size();
    }

    /** The test as CourseExamData: question (kinds 1, 2) or question_type3 (kind 3). */
    static Map<String, Object> questions(Test t) {
        List<Object> questions = new ArrayList<>();
        List<Object> groups = null;
        if (t.type == 3) {
            groups = new ArrayList<>();
            for (Group group : t.groups) {
                List<Object> list = new ArrayList<>();
                for (List<Object> row : t.rows) {
                    List<Object> options = new ArrayList<>();
                    group.options.forEach(o -> options.add(Api.map("name", o, "score", 0)));
                    list.add(Api.map("title", row.get(0), "question", row.get(0), "question_answer", row.get(1),
                            "answerList", options));
                }
                groups.add(Api.map("list", list));
            }
        } else {
            for (List<String> q : t.questions) {
                List<Object> options = new ArrayList<>();
                t.answers.forEach(a -> options.add(Api.map("name", a.get(0), "score", a.get(1))));
                questions.add(Api.map("title", q.get(0), "topTitle", t.topTitle, "question", q.get(0),
                        "question_answer", 0, "answerList", options));
            }
        }
        return Api.map("type", t.type, "default_score", t.default_score, "title", t.title, "desc", t.desc,
                "cover", Catalog.img(t.cover), "descPic", Catalog.img(t.descPic), "question", questions, "question_type3", groups);
    }

    /**
     * The sheet's score per dimension (kind 1: "total"), in the test's dimension order. A sheet with
     * a missing, extra or impossible answer is refused.
     */
    static Map<String, Integer> score(Test t, String answer) throws Api.Error {
        String[] parts = answer == null ? new String[0] : answer.split(",", -1);
        Map<String, Integer> sums = new LinkedHashMap<>();
        if (t.dims != null) {
            t.dims.keySet().forEach(d -> sums.put(d, 0));
        }
        int length = t.type == 3 ? t.groups.stream().mapToInt(g -> g.options.size()).sum() : t.questions.size();
        if (parts.length != length) {
            throw Api.error(910201, "请完成全部题目后再提交");
        }
        try {
            if (t.type == 3) {
                List<Integer> allowed = new ArrayList<>();
                t.rows.forEach(r -> allowed.add(((Number) r.get(1)).intValue()));
                allowed.add(t.default_score);
                allowed.sort(null);
                int at = 0;
                for (Group group : t.groups) {
                    List<Integer> got = new ArrayList<>();
                    for (String dim : group.dims) {
                        int value = Integer.parseInt(parts[at++].trim());
                        got.add(value);
                        sums.merge(dim, value, Integer::sum);
                    }
                    got.sort(null);
                    if (!got.equals(allowed)) {
                        throw Api.error(910201, "请完成全部题目后再提交");
                    }
                }
            } else {
                for (int i = 0; i < parts.length; i++) {
                    int value = Integer.parseInt(parts[i].trim());
                    if (t.answers.stream().noneMatch(a -> ((Number) a.get(1)).intValue() == value)) {
                        throw Api.error(910201, "第" + (i + 1) + "题的答案无效");
                    }
                    sums.merge(t.type == 1 ? "total" : t.questions.get(i).get(1), value, Integer::sum);
                }
            }
        } catch (NumberFormatException e) {
            throw Api.error(910201, "请完成全部题目后再提交");
        }
        return sums;
    }

    /** The highest score one question (kind 3: one column of a group) can add. */
    static int maxPerItem(Test t) {
        List<List<Object>> scores = t.type == 3 ? t.rows : t.answers;
        return scores.stream().mapToInt(a -> ((Number) a.get(1)).intValue()).max().orElse(0);
    }

    private static Object submit(Request req) throws Api.Error {
        Test t = test(req.required("type_id"));
        String user = user(req);
        String answer = req.required("answer");
        score(t, answer);
        Result result = new Result();
        result.result_id = seed.results.stream().mapToInt(r -> r.result_id).max().orElse(7000) + 1;
        result.type_id = t.type_id;
        result.user_id = user;
        result.answer = answer;
        result.addtime = System.currentTimeMillis() / 1000;
        seed.results.add(result);
        return Api.ok(result.result_id);
    }

    /** The user's reports of one test, latest first, read by CourseExamListActivity as data.list. */
    private static Object results(Request req) throws Api.Error {
        String user = user(req);
        String typeId = req.param("type_id");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Result r : seed.results) {
            if (r.user_id.equals(user) && (typeId == null || typeId.equals(String.valueOf(r.type_id)))) {
                String title = test(r.type_id).title;
                rows.add(Api.map("id", String.valueOf(r.result_id), "result_id", r.result_id, "type_id", r.type_id,
                        "type_name", title, "title", title, "user_id", r.user_id, "addtime", r.addtime,
                        "created_at", time(r.addtime)));
            }
        }
        rows.sort(Comparator.comparing((Map<String, Object> r) -> (Long) r.get("addtime")).reversed());
        int size = req.intParam("page_size", req.intParam("pagesize", 10));
        Map<String, Object> page = Api.page(rows, req.intParam("page", 1), Math.max(size, 1));
        return Api.ok(Api.map("list", page.get("data"), "total", page.get("total")));
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    static String esc(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title><style>body{font-family:sans-serif;margin:16px;color:#333}h2{color:#1e88e5}"
                + ".row{display:flex;align-items:center;margin:6px 0}.row span{width:7em}"
                + ".bar{height:12px;background:#1e88e5;margin:0 8px}a,button{color:#1e88e5}"
                + "button{border:1px solid #1e88e5;background:#fff;padding:8px 16px;border-radius:4px}</style>"
                + "</head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    /** Bars of the dimension scores, highest first. */
    static String bars(Map<String, Integer> sums, Map<String, Map<String, Object>> dims, int max) {
        StringBuilder html = new StringBuilder();
        sums.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).forEach(e ->
                html.append("<div class=\"row\"><span>").append(esc(dims.get(e.getKey()).get("name")))
                        .append("</span><div class=\"bar\" style=\"width:")
                        .append(max == 0 ? 0 : 60 * e.getValue() / max).append("%\"></div><b>")
                        .append(e.getValue()).append("</b></div>"));
        return html.toString();
    }

    /** The report page of a stored result; its button retakes the test through window.android. */
    private static Object report(Request req) throws Api.Error {
        String id = req.required("result_id");
        Result r = Api.find(seed.results, x -> String.valueOf(x.result_id).equals(id), 910201, "报告不存在");
        Test t = test(r.type_id);
        Map<String, Integer> sums = score(t, r.answer);
        StringBuilder body = new StringBuilder("<p>测评时间：" + time(r.addtime) + "</p>");
        if (t.type == 1) {
            int total = sums.get("total");
            Map<String, Object> level = t.levels.get(0);
            for (Map<String, Object> l : t.levels) {
                if (total >= ((Number) l.get("min")).intValue()) {
                    level = l;
                }
            }
            body.append("<p>总分：<b>").append(total).append("</b> / ").append(maxPerItem(t) * questionCount(t))
                    .append("</p><h3>").append(esc(level.get("name"))).append("</h3><p>")
                    .append(esc(level.get("text"))).append("</p>");
        } else {
            int items = t.type == 3 ? t.groups.size() : t.questions.size() / t.dims.size();
            body.append(bars(sums, t.dims, maxPerItem(t) * items));
            String top = sums.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
            body.append("<h3>你的突出特点：").append(esc(t.dims.get(top).get("name"))).append("</h3><p>")
                    .append(esc(t.dims.get(top).get("text"))).append("</p>");
        }
        body.append("<p><button onclick=\"window.android.showTest()\">重新测试</button></p>")
                .append("<script>if(window.android){window.android.submitSuccess();}</script>");
        return page(t.title, body.toString());
    }
}
