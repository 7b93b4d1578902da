// Stand-in for the app's backend (see BackendServer): the lmsy service's getusesystemsaas endpoint,
// over stubs/server/seed/assessments.json. The app reads a student's reports there (urltype=2).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Students' assessment reports: listed per user, latest first, a page at a time. */
final class Assessments {
    static final String[] HOSTS = {"api.service.example", "api.service-e.example", "api.major-host.example"};

    static final class Seed {
        /** CourseExamReportItem rows: id, title, created_at, type_id, user_id, addtime, ... */
        List<Map<String, Object>> reports;
    }

    private static Seed seed;

    static void register() throws Exception {
        seed = Api.seed("assessments", Seed.class);
        BackendServer.on(HOSTS, "/luoma/api/collegemajor/getusesystemsaas", Assessments::getUseSystemSaas);
    }

    private static Object getUseSystemSaas(Request req) throws Api.Error {
        Sessions.require(req);
        if (!"2".equals(req.param("urltype"))) {
            throw Api.error(910201, "填写正确参数");
        }
        String user = req.required("user_id");
        List<Map<String, Object>> rows = new ArrayList<>();
        seed.reports.stream().filter(r -> user.equals(r.get("user_id")))
                .sorted(Comparator.comparingLong((Map<String, Object> r) -> ((Number) r.get("addtime")).longValue()).reversed())
                .forEach(rows::add);
        return Api.ok(Api.page(rows, req.intParam("page", 1), req.intParam("pagesize", 10)));
    }
}
