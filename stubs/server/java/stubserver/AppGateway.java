// Stand-in for the app's backend (see BackendServer): the gateway's rest?method=... endpoints that
// the app itself calls (k12assistant.api.ApiService), over stubs/server/seed/app.json.
package stubserver;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Teachers' accounts (login by SMS code or password, WeChat login and binding, password reset),
 * their profile and IM account, and their students' profiles, exam scores and rankings.
 */
public final class AppGateway {
    public static final String[] HOSTS = {"gw.service-a.example", "gw.dev.service-a.example", "gw.test.service-a.example"};
    /** The app enables its login button at R.integer.msg_code_lenght digits. */
    static final int CODE_LENGTH = 6;
    static final String SMS_LOGIN = "SMS_171540280";
    static final String SMS_BIND = "SMS_171354467";
    static final String SMS_PASSWORD = "SMS_171540300";

    static final class Teacher {
        String mobile, password, uuid, accid, im_token, openid;
        Map<String, Object> profile;
    }

    static final class Student {
        String uuid, accid;
        Map<String, Object> profile;
    }

    static final class Exam {
        int id, exam_type;
        String exam_time, exam_type_value, exam_type_custom;
        /** student uuid → subject id → score */
        Map<String, Map<String, Double>> scores;
    }

    static final class Seed {
        List<Teacher> teachers;
        List<Student> students;
        /** WeChat auth code → the WeChat user's openid */
        Map<String, String> wechat_codes;
        Map<String, String> subjects;
        List<Exam> exams;
        Map<String, Object> pages;
        Object version;
    }

    private static Seed seed;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** mobile + " " + SMS type → the code last sent */
    private static final Map<String, String> CODES = new HashMap<>();
    /** bind key → openid of a WeChat user who has no account yet */
    private static final Map<String, String> OPENID_BY_KEY = new HashMap<>();

    static void register() throws Exception {
        seed = Api.seed("app", Seed.class);
        on("mentor.user.user.sendsms", AppGateway::sendSms);
        on("mentor.user.user.login", AppGateway::login);
        on("mentor.user.user.thirdlogin", AppGateway::thirdLogin);
        on("mentor.user.user.bind", AppGateway::bind);
        on("mentor.user.user.reset_password", AppGateway::resetPassword);
        on("mentor.user.user.edit", req -> Api.ok(teacherProfile(teacher(Sessions.require(req)))));
        on("mentor.user.user.get_accid", AppGateway::imAccount);
        on("user.user.get_uuid", AppGateway::studentUuid);
        on("user.user.edit", req -> {
            Sessions.require(req);
            return Api.ok(student(req.required("uuid")).profile);
        });
        on("exam.exam.lists", AppGateway::exams);
        on("exam.exam.subject_edit", AppGateway::subjectScores);
        on("mentor.base.aboutus.show", req -> {
            Object page = seed.pages.get(req.required("id"));
            if (page == null) {
                throw Api.error(911002, "文章不存在");
            }
            return Api.ok(page);
        });
        on("mentor.version.version.info", req -> Api.ok(seed.version));
    }

    private static void on(String method, BackendServer.Handler handler) {
        BackendServer.on(HOSTS, "/rest?method=" + method, handler);
    }

    /** The code last sent to this mobile, as the phone would show it; for tests in this JVM. */
    public static String lastSmsCode(String mobile) {
        // kept in a system property, so a test reads it whichever class loader runs the server
        return System.getProperty("stubserver.sms." + mobile);
    }

    private static Object sendSms(Request req) throws Api.Error {
        String mobile = req.required("mobile");
        String type = req.required("type");
        if (!mobile.matches("1\\d{10}")) {
            throw Api.error(910105, "手机号格式错误");
        }
        if (!List.of(SMS_LOGIN, SMS_BIND, SMS_PASSWORD).contains(type)) {
            throw Api.error(910201, "填写正确参数");
        }
        byMobile(mobile);
        StringBuilder code = new StringBuilder();
        while (code.length() < CODE_LENGTH) {
            code.append(RANDOM.nextInt(10));
        }
        CODES.put(mobile + " " + type, code.toString());
        System.setProperty("stubserver.sms." + mobile, code.toString());
        // The code is only printed to standard output and stored for tests in this JVM, so no text
        // message reaches the phone as it would from the real gateway.
        System.out.println("[SMS to " + mobile + "] 验证码 " + code + " (" + type + ")");
        return Api.ok(true);
    }

    /** Checks and uses up the code last sent to this mobile for this purpose. */
    private static void useCode(String mobile, String type, String code) throws Api.Error {
        if (code == null || !code.equals(CODES.get(mobile + " " + type))) {
            throw Api.error(910106, "验证码错误");
        }
        CODES.remove(mobile + " " + type);
    }

    private static Object login(Request req) throws Api.Error {
        String mobile = req.required("mobile");
        String code = req.param("verify_code");
        String password = req.param("password");
        Teacher teacher;
        if (code != null) {
            teacher = byMobile(mobile);
            useCode(mobile, SMS_LOGIN, code);
        } else if (password != null) {
            teacher = Api.find(seed.teachers, t -> t.mobile.equals(mobile) && t.password.equals(password),
                    940019, "账号或密码错误");
        } else {
            throw Api.error(911001, "缺少传入参数 verify_code");
        }
        return session(teacher);
    }

    private static Object thirdLogin(Request req) throws Api.Error {
        if (!"5".equals(req.param("type"))) {
            throw Api.error(910201, "填写正确参数");
        }
        String openid = seed.wechat_codes.get(req.required("code"));
        if (openid == null) {
            throw Api.error(940015, "微信授权错误");
        }
        for (Teacher teacher : seed.teachers) {
            if (openid.equals(teacher.openid)) {
                return session(teacher);
            }
        }
        String key = UUID.randomUUID().toString();
        OPENID_BY_KEY.put(key, openid);
        return Api.ok(Api.map("key", key));
    }

    private static Object bind(Request req) throws Api.Error {
        String mobile = req.required("mobile");
        String openid = OPENID_BY_KEY.get(req.required("key"));
        if (openid == null) {
            throw Api.error(940016, "微信授权错误");
        }
        Teacher teacher = byMobile(mobile);
        if (teacher.openid != null && !teacher.openid.equals(openid)) {
            throw Api.error(940029, "当前登录信息已被绑定");
        }
        useCode(mobile, SMS_BIND, req.param("verify_code"));
        teacher.openid = openid;
        OPENID_BY_KEY.remove(req.param("key"));
        return session(teacher);
    }

    /** The app sends phone, code and new_password here (mobile and verify_code elsewhere). */
    private static Object resetPassword(Request req) throws Api.Error {
        String mobile = req.required("phone");
        String password = req.required("new_password");
        Teacher teacher = byMobile(mobile);
        if (password.length() < 6) {
            throw Api.error(910201, "填写正确参数");
        }
        useCode(mobile, SMS_PASSWORD, req.param("code"));
        teacher.password = password;
        return Api.ok(null);
    }

    private static Object session(Teacher teacher) {
        return Api.ok(Api.map("access_token", Sessions.issue(teacher.uuid), "uuid", teacher.uuid));
    }

    private static Teacher byMobile(String mobile) throws Api.Error {
        return Api.find(seed.teachers, t -> t.mobile.equals(mobile), 940031, "当前手机号未注册");
    }

    private static Teacher teacher(String uuid) throws Api.Error {
        return Api.find(seed.teachers, t -> t.uuid.equals(uuid), 910213, "用户不存在");
    }

    /** A teacher's or student's profile (nick_name, avatar, school_value, ...); empty for an unknown uuid. */
    static Map<String, Object> profile(String uuid) {
        for (Teacher teacher : seed.teachers) {
            if (teacher.uuid.equals(uuid)) {
                return teacher.profile;
            }
        }
        return seed.students.stream().filter(s -> s.uuid.equals(uuid)).map(s -> s.profile).findFirst().orElse(Map.of());
    }

    private static Map<String, Object> teacherProfile(Teacher teacher) {
        Map<String, Object> profile = new LinkedHashMap<>(teacher.profile);
        profile.put("uuid", teacher.uuid);
        profile.put("mobile", teacher.mobile);
        profile.put("accid", teacher.accid);
        return profile;
    }

    /** The caller's own IM account; a uuid other than the caller's own is refused. */
    private static Object imAccount(Request req) throws Api.Error {
        Teacher teacher = teacher(Sessions.require(req));
        String uuid = req.param("uuid");
        if (uuid != null && !uuid.equals(teacher.uuid)) {
            throw Api.error(911003, "用户无权限查看当前内容");
        }
        return Api.ok(Api.map("accid", teacher.accid, "token", teacher.im_token));
    }

    private static Object studentUuid(Request req) throws Api.Error {
        Sessions.require(req);
        String accid = req.required("accid");
        return Api.ok(Api.map("uuid", Api.find(seed.students, s -> s.accid.equals(accid), 910213, "用户不存在").uuid));
    }

    private static Student student(String uuid) throws Api.Error {
        return Api.find(seed.students, s -> s.uuid.equals(uuid), 910213, "用户不存在");
    }

    /** The student's exams, latest first, each with the total score and its rank in the exam. */
    private static Object exams(Request req) throws Api.Error {
        Sessions.require(req);
        String uuid = student(req.required("uuid")).uuid;
        List<Map<String, Object>> rows = new ArrayList<>();
        seed.exams.stream().filter(e -> e.scores.containsKey(uuid))
                .sorted(Comparator.comparing((Exam e) -> e.exam_time).reversed())
                .forEach(exam -> rows.add(Api.map("id", exam.id, "exam_time", exam.exam_time,
                        "exam_type", exam.exam_type, "exam_type_value", exam.exam_type_value,
                        "exam_type_custom", exam.exam_type_custom, "total_score", number(total(exam, uuid)),
                        "ranking", rank(exam, uuid, null), "total_num", exam.scores.size())));
        return Api.ok(Api.page(rows, req.intParam("page", 1), req.intParam("pagesize", 15)));
    }

    /** Every subject of the exam with the student's score and rank; "" where the student has none. */
    private static Object subjectScores(Request req) throws Api.Error {
        Sessions.require(req);
        String uuid = student(req.required("uuid")).uuid;
        String examId = req.required("exam_id");
        Exam exam = Api.find(seed.exams, e -> String.valueOf(e.id).equals(examId), 910201, "填写正确参数");
        TreeSet<Integer> subjects = new TreeSet<>();
        exam.scores.values().forEach(s -> s.keySet().forEach(id -> subjects.add(Integer.valueOf(id))));
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, Double> mine = exam.scores.getOrDefault(uuid, Map.of());
        for (int id : subjects) {
            Double score = mine.get(String.valueOf(id));
            rows.add(Api.map("subject_id", id, "subject_value", seed.subjects.get(String.valueOf(id)),
                    "score", score == null ? "" : number(score),
                    "ranking", score == null ? "" : String.valueOf(rank(exam, uuid, String.valueOf(id)))));
        }
        return Api.ok(rows);
    }

    private static double total(Exam exam, String uuid) {
        return exam.scores.get(uuid).values().stream().mapToDouble(Double::doubleValue).sum();
    }

    /** 1 + the number of students with a higher score in the subject (or in total when null). */
    private static int rank(Exam exam, String uuid, String subject) {
        double mine = subject == null ? total(exam, uuid) : exam.scores.get(uuid).get(subject);
        int rank = 1;
        for (String other : exam.scores.keySet()) {
            Double theirs = subject == null ? Double.valueOf(total(exam, other)) : exam.scores.get(other).get(subject);
            if (!Objects.equals(other, uuid) && theirs != null && theirs > mine) {
                rank++;
            }
        }
        return rank;
    }

    private static String number(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
