// Stand-in for the app's backend (see BackendServer): the services com.yc.lib.api's samples call
// (weather, postcodes, a course, a school's students and classrooms), over
// stubs/server/seed/yc.json, in their {error_code, error_msg, result} envelope (0 is success).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class YcSamples {
    static final class City {
        String city_id, name;
        double lon, lat;
        /** date → that day's weather */
        TreeMap<String, Map<String, Object>> weather;
    }

    static final class Seed {
        String key;
        List<City> cities;
        List<Map<String, Object>> postcodes, provinces, courses, students, classrooms;
    }

    private static Seed seed;

    static void register() throws Exception {
        seed = Api.seed("yc", Seed.class);
        String[] gateway = AppGateway.HOSTS;
        BackendServer.on(gateway, "/historyWeather/weather", req -> {
            checkKey(req);
            City city = city(req.param("city_id"));
            return found(city == null ? null : city.weather.get(req.param("weather_date")));
        });
        BackendServer.on(gateway, "/weather/geo", req -> {
            checkKey(req);
            double lon = Double.parseDouble(required(req, "lon"));
            double lat = Double.parseDouble(required(req, "lat"));
            City city = seed.cities.stream().min(Comparator.comparingDouble(
                    c -> (c.lon - lon) * (c.lon - lon) + (c.lat - lat) * (c.lat - lat))).orElse(null);
            Map<String, Object> today = new LinkedHashMap<>(city.weather.lastEntry().getValue());
            today.put("city", city.name);
            return reply(0, "请求成功", today);
        });
        BackendServer.on(gateway, "/postcode/query", req -> {
            checkKey(req);
            return found(matching(seed.postcodes, "postcode", required(req, "postcode")));
        });
        BackendServer.on(gateway, "/historyWeather/province", req -> {
            checkKey(req);
            return reply(0, "请求成功", seed.provinces);
        });
        BackendServer.on(gateway, "/gw/rest?method=course.schedule.classroom", req -> {
            List<Map<String, Object>> rooms = matching(seed.classrooms, "equipment_mac", required(req, "equipment_mac"));
            String active = req.param("is_active");
            rooms.removeIf(room -> active != null && !active.equals(String.valueOf(room.get("is_active"))));
            return found(rooms.isEmpty() ? null : rooms.get(0));
        });
        BackendServer.on(new String[]{"gw.test.alpha.example"}, "/rest?method=course.course.detail",
                req -> found(first(seed.courses, "goods_id", required(req, "goods_id"))));
        BackendServer.on(new String[]{"test.beta.example"}, "/gw/rest?method=school.student.edit",
                req -> found(first(seed.students, "uuid", required(req, "uuid"))));
        BackendServer.on(new String[]{"test.beta.example"}, "/gw/rest?method=school.student.update", req -> {
            Map<String, Object> student = first(seed.students, "uuid", required(req, "uuid"));
            if (student != null) {
                student.put("realname", required(req, "realname"));
            }
            return found(student);
        });
    }

    static Map<String, Object> reply(int code, String message, Object result) {
        return Api.map("error_code", code, "error_msg", message, "result", result);
    }

    private static void checkKey(Request req) throws Api.Error {
        if (!seed.key.equals(req.param("key"))) {
            throw new Api.Error(reply(10001, "错误的请求KEY", null));
        }
    }

    private static String required(Request req, String name) throws Api.Error {
        String value = req.param(name);
        if (value == null) {
            throw new Api.Error(reply(10002, "缺少参数 " + name, null));
        }
        return value;
    }

    /** The result, or the "nothing found" error when there is none. */
    private static Object found(Object result) throws Api.Error {
        if (result == null || result instanceof List && ((List<?>) result).isEmpty()) {
            throw new Api.Error(reply(20001, "查询无结果", null));
        }
        return reply(0, "请求成功", result);
    }

    private static City city(String id) {
        return seed.cities.stream().filter(c -> c.city_id.equals(id)).findFirst().orElse(null);
    }

    private static List<Map<String, Object>> matching(List<Map<String, Object>> rows, String field, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (value.equals(String.valueOf(row.get(field)))) {
                found.add(row);
            }
        }
        return found;
    }

    private static Map<String, Object> first(List<Map<String, Object>> rows, String field, String value) {
        List<Map<String, Object>> found = matching(rows, field, value);
        return found.isEmpty() ? null : found.get(0);
    }
}
