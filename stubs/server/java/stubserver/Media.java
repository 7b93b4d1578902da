// Stand-in for the app's backend (see BackendServer): the study-guidance library's videos,
// articles and questions with each user's collections, comments, likes and study log, over
// stubs/server/seed/media.json (and the catalogue's relations in catalog.json).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Collect types (ThemeCourseItem.collect_type): 1 course video, 2 article, 3 question, 4 ask
 * (问答), 5 a video of the colleges, majors and occupations. Comment types (COMMEND_TYPE) 3-7 key
 * comment threads with the content's id. Related lists take type 0 college, 1 major,
 * 2 occupation (RELATEARTICALTYPE), or 5 for the videos related to a video.
 */
final class Media {
    static final int COURSE_VIDEO = 1, ARTICLE = 2, QUESTION = 3, ASK = 4, LIBRARY_VIDEO = 5;

    static final class Item {
        String id, title, description, cover, url, duration, create_time, teacher_name, author, content, desc,
                publish_time, user_id;
        int collect_type, catalogue_id, view;
        List<String> colleges = List.of(), occupations = List.of(), tags = List.of();
        List<Long> majors = List.of();
    }

    static final class Comment {
        String id, type, relative_id, parent_id, user_id, content, create_time;
        List<String> likes;
        int is_hot;
    }

    static final class Collect {
        int id, collect_type;
        String user_id, relevant_id, create_time;
    }

    static final class Seed {
        List<Item> videos, articles, questions;
        List<Comment> comments;
        List<Collect> collections;
    }

    private static Seed seed;
    private static int nextCollectId = 1, nextCommentId = 1;
    /** user + " " + video id → the last progress logged */
    private static final Map<String, String> PROGRESS = new HashMap<>();

    static void register() throws Exception {
        seed = Api.seed("media", Seed.class);
        seed.collections.forEach(c -> c.id = nextCollectId++);
        nextCommentId = 1 + seed.comments.stream().mapToInt(c -> Integer.parseInt(c.id)).max().orElse(0);
        String[] hosts = Catalog.HOSTS;
        BackendServer.on(hosts, "/ddzx/Api/app.ArticleManage/getDataInfo", req -> Api.ok(detail(req, false)));
        BackendServer.on(hosts, "/ddzx/Api/app.ArticleManage/setViewCount", req -> Api.ok(detail(req, true)));
        BackendServer.on(hosts, "/base/api/qiniu/getVideoUrl", Media::videoUrls);
        BackendServer.on(hosts, "/school/api/CollectManage/getCollectId", req -> {
            Collect c = collected(Catalog.user(req), type(req.required("type")), req.required("id"));
            return Api.ok(c == null ? 0 : c.id);
        });
        BackendServer.on(hosts, "/student2/api/CollectManage/addInfo", Media::collect);
        BackendServer.on(hosts, "/student2/api/CollectManage/delInfo", Media::uncollect);
        BackendServer.on(hosts, "/student2/api/CollectManage/getList", Media::collections);
        BackendServer.on(hosts, "/student2/api/College/getVideoList", Media::relatedVideos);
        BackendServer.on(hosts, "/student2/api/College/getArticleList", Media::relatedArticles);
        BackendServer.on(hosts, "/student2/api/Career/addStudyLog", req -> {
            String user = Catalog.user(req);
            Item video = item(req.required("relevant_id"));
            if (video == null) {
                throw Api.error(40405, "内容不存在");
            }
            PROGRESS.put(user + " " + video.id, req.param("progress") == null ? "0" : req.param("progress"));
            return Api.envelope(Api.SUCCESS, 11001, "记录成功", video.id);
        });
        BackendServer.on(hosts, "/ddzx/Api/aio.AioTopic/careerVideoList", req -> courses(req, null));
        BackendServer.on(hosts, "/ddzx/Api/lessonplan.TeacherUse/getList", req -> courses(req, req.required("catalogue_id")));
        BackendServer.on(hosts, "/school/api/Comment/commentList", Media::comments);
        BackendServer.on(hosts, "/school/api/Comment/addComment", Media::addComment);
        BackendServer.on(hosts, "/school/api/Comment/addZan", Media::like);
        BackendServer.on(hosts, "/school/api/Comment/saveHot", Media::setBest);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static int type(String value) throws Api.Error {
        if (!value.matches("[1-5]")) {
            throw Api.error(40002, "类型错误");
        }
        return Integer.parseInt(value);
    }

    /** The content of a collect type: videos for 1 and 5, articles for 2, questions for 3 and 4. */
    static Item item(int type, String id) throws Api.Error {
        List<Item> table = type == ARTICLE ? seed.articles : type == QUESTION || type == ASK ? seed.questions : seed.videos;
        return Api.find(table, i -> i.id.equals(id) && (i.collect_type == 0 || i.collect_type == type), 40405, "内容不存在");
    }

    /** The content of any collect type with this id (ids do not repeat across the tables). */
    private static Item item(String id) {
        for (List<Item> table : List.of(seed.videos, seed.articles, seed.questions)) {
            for (Item item : table) {
                if (item.id.equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }

    private static int typeOf(Item item) {
        return item.collect_type == 0 ? ARTICLE : item.collect_type;
    }

    // ---- details, view counts, video addresses ----

    /** The detail of a video or article (NewAllInfoDetail and ArticalDetailInfo); counting adds a view. */
    private static Map<String, Object> detail(Request req, boolean count) throws Api.Error {
        String user = Catalog.optionalUser(req);
        Item item = item(type(req.required("type")), req.required("id"));
        if (count) {
            item.view++;
        }
        Collect mine = user == null ? null : collected(user, typeOf(item), item.id);
        String time = item.create_time != null ? item.create_time : item.publish_time;
        return Api.map("id", item.id, "title", item.title, "cover", Catalog.img(item.cover), "pic_url", Catalog.img(item.cover),
                "description", item.description != null ? item.description : item.desc,
                "content", item.content != null ? item.content : item.description, "content_web", item.content,
                "url", Catalog.video(item.url), "video_url", Catalog.video(item.url), "duration", item.duration,
                "view", String.valueOf(item.view), "play_count", String.valueOf(item.view), "play_type", "2",
                "create_time", time, "author", item.author != null ? item.author : item.teacher_name,
                "realname", item.teacher_name, "tags", item.tags,
                "collect", count(item), "is_collect", mine == null ? 0 : 1, "collect_id", mine == null ? 0 : mine.id);
    }

    private static int count(Item item) {
        return (int) seed.collections.stream().filter(c -> c.relevant_id.equals(item.id)).count();
    }

    /** A video on the stand-in's video host, as signed play addresses in two qualities. */
    private static Object videoUrls(Request req) throws Exception {
        String origin = req.required("origin_url");
        // on the video host by http or https (VideoSimpleActivity's sample address is http)
        if (!origin.replaceFirst("^http:", "https:").startsWith(Catalog.seed.video_base)) {
            throw Api.error(40003, "视频地址无效");
        }
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        List<Map<String, Object>> urls = new ArrayList<>();
        for (String[] quality : new String[][]{{"高清", "hd"}, {"标清", "sd"}}) {
            String url = origin + "?q=" + quality[1] + "&e=" + deadline;
            byte[] sign = MessageDigest.getInstance("SHA-1").digest(url.getBytes(StandardCharsets.UTF_8));
            urls.add(Api.map("title", quality[0], "name", quality[1],
                    "url", url + "&token=" + HexFormat.of().formatHex(sign).substring(0, 16)));
        }
        return Api.ok(urls);
    }

    // ---- collections ----

    static Collect collected(String user, int type, String id) {
        return seed.collections.stream().filter(c -> c.user_id.equals(user) && c.collect_type == type && c.relevant_id.equals(id))
                .findFirst().orElse(null);
    }

    private static Object collect(Request req) throws Api.Error {
        String user = Catalog.user(req);
        int type = type(req.required("collect_type"));
        Item item = item(type, req.required("relevant_id"));
        Collect c = collected(user, type, item.id);
        if (c != null) {
            return Api.envelope(Api.SUCCESS, 11001, "已收藏", String.valueOf(c.id));
        }
        c = new Collect();
        c.id = nextCollectId++;
        c.user_id = user;
        c.collect_type = type;
        c.relevant_id = item.id;
        c.create_time = now();
        seed.collections.add(c);
        return Api.envelope(Api.SUCCESS, 11001, "收藏成功", String.valueOf(c.id));
    }

    private static Object uncollect(Request req) throws Api.Error {
        String user = Catalog.user(req);
        String id = req.required("id");
        Collect c = Api.find(seed.collections, x -> String.valueOf(x.id).equals(id) && x.user_id.equals(user), 40406, "未收藏");
        seed.collections.remove(c);
        return Api.envelope(Api.SUCCESS, 11001, "已取消收藏", new ArrayList<>());
    }

    /** The caller's collections, latest first: type 1 articles and questions, type 2 videos. */
    private static Object collections(Request req) throws Api.Error {
        String user = Catalog.user(req);
        boolean videos = "2".equals(req.required("type"));
        List<Collect> mine = Catalog.filter(seed.collections, c -> c.user_id.equals(user)
                && (c.collect_type == COURSE_VIDEO || c.collect_type == LIBRARY_VIDEO) == videos);
        mine.sort(Comparator.comparingInt((Collect c) -> c.id).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Collect c : Catalog.slice(mine, req)) {
            Item item = item(c.collect_type, c.relevant_id);
            rows.add(Api.map("id", c.id, "user_id", c.user_id, "relevant_id", c.relevant_id, "collect_type", c.collect_type,
                    "content_type", c.collect_type, "category_id", item.catalogue_id, "title", item.title,
                    "desc", item.desc != null ? item.desc : item.description, "description", item.description,
                    "content", item.content, "video_url", Catalog.video(item.url), "pic_url", Catalog.img(item.cover),
                    "view", String.valueOf(item.view), "create_time", c.create_time));
        }
        return Api.ok(rows);
    }

    // ---- related lists, courses ----

    /** Whether the content is related to the college (0), major (1) or occupation (2) with this id. */
    private static boolean related(Item item, String type, String id) {
        switch (type) {
            case Catalog.FOLLOW_COLLEGE: return item.colleges.contains(id);
            case Catalog.FOLLOW_MAJOR: return item.majors.stream().anyMatch(m -> String.valueOf(m).equals(id));
            case Catalog.FOLLOW_OCCUPATION: return item.occupations.contains(id);
            default: return false;
        }
    }

    /** The videos of a college, major or occupation, or (type 5) those sharing one with the video id. */
    private static Object relatedVideos(Request req) throws Api.Error {
        String type = req.required("type");
        String id = req.required("id");
        List<Item> videos;
        if (String.valueOf(LIBRARY_VIDEO).equals(type)) {
            Item video = item(LIBRARY_VIDEO, id);
            videos = Catalog.filter(seed.videos, v -> v.collect_type == LIBRARY_VIDEO && (v == video
                    || v.colleges.stream().anyMatch(video.colleges::contains) || v.majors.stream().anyMatch(video.majors::contains)
                    || v.occupations.stream().anyMatch(video.occupations::contains)));
        } else {
            videos = Catalog.filter(seed.videos, v -> v.collect_type == LIBRARY_VIDEO && related(v, type, id));
        }
        return Api.ok(Catalog.slice(videos, req).stream().map(v -> Api.map("id", v.id, "title", v.title, "cover", Catalog.img(v.cover),
                "description", v.description, "content", Catalog.video(v.url), "play_type", "2")).collect(Collectors.toList()));
    }

    private static Object relatedArticles(Request req) throws Api.Error {
        String user = Catalog.optionalUser(req);
        String type = req.required("type");
        String id = req.required("releven_id");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Item a : Catalog.slice(Catalog.filter(seed.articles, a -> related(a, type, id)), req)) {
            Collect mine = user == null ? null : collected(user, ARTICLE, a.id);
            rows.add(Api.map("id", a.id, "article_id", a.id, "title", a.title, "img", Catalog.img(a.cover), "cover", Catalog.img(a.cover),
                    "author", a.author, "publish_time", a.publish_time, "collect_count", String.valueOf(count(a)),
                    "note_count", String.valueOf(seed.comments.stream().filter(c -> c.relative_id.equals(a.id)).count()),
                    "is_collect", mine == null ? "0" : "1", "collect_id", mine == null ? "" : String.valueOf(mine.id)));
        }
        return Api.ok(rows);
    }

    /** Course videos (ThemeCourseItem) of a catalogue, or all of them, with the caller's progress. */
    private static Object courses(Request req, String catalogue) throws Api.Error {
        String user = Catalog.optionalUser(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Item v : Catalog.slice(Catalog.filter(seed.videos, v -> v.collect_type == COURSE_VIDEO
                && (catalogue == null || String.valueOf(v.catalogue_id).equals(catalogue))), req)) {
            String progress = user == null ? null : PROGRESS.get(user + " " + v.id);
            Map<String, Object> row = Api.map("id", v.id, "video_id", v.id, "title", v.title, "description", v.description,
                    "cover", Catalog.img(v.cover), "url", Catalog.video(v.url), "view", String.valueOf(v.view),
                    "teacher_name", v.teacher_name, "catalogue_id", v.catalogue_id, "collect_type", COURSE_VIDEO,
                    "commend_type", v.catalogue_id == 201 ? "7" : "3", "is_have_to_record", true, "play_type", 2,
                    "process", progress == null ? "0" : progress, "complete_type", "100".equals(progress) ? 1 : 0,
                    "create_time", epoch(v.create_time));
            rows.add(row);
        }
        return Api.ok(rows);
    }

    private static long epoch(String time) throws Api.Error {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000;
        } catch (java.text.ParseException e) {
            throw Api.error(500, "bad time " + time);
        }
    }

    // ---- comments and notes ----

    private static Comment comment(String id) throws Api.Error {
        return Api.find(seed.comments, c -> c.id.equals(id), 40407, "评论不存在");
    }

    /** A comment as the list shows it: data is the comment; the outer part quotes what it answers. */
    private static Map<String, Object> commentRow(Comment c, String user) throws Api.Error {
        Map<String, Object> author = AppGateway.profile(c.user_id);
        Map<String, Object> data = Api.map("id", c.id, "type", c.type, "relative_id", c.relative_id, "parent_id", c.parent_id,
                "from_user_id", c.user_id, "from_user_name", author.get("nick_name"), "pic_url", author.get("avatar"),
                "content", c.content, "create_time", c.create_time, "zan", c.likes.size(),
                "is_zan", c.likes.contains(user) ? 1 : 0, "is_hot", c.is_hot);
        if (author.get("school_value") != null) {
            data.put("sch_name", author.get("school_value"));
        }
        Map<String, Object> row = Api.map("id", c.id, "type", c.type, "relative_id", c.relative_id, "data", data);
        if (!"0".equals(c.parent_id)) {
            Comment parent = comment(c.parent_id);
            row.putAll(Api.map("id", parent.id, "to_user_id", parent.user_id,
                    "to_user_name", AppGateway.profile(parent.user_id).get("nick_name"), "content", parent.content));
        }
        return row;
    }

    /** The thread of a content, a page at a time: desc 1 latest first, 2 best answer first, then most liked. */
    private static Object comments(Request req) throws Api.Error {
        String user = Catalog.user(req);
        String type = req.required("type");
        String content = req.required("relative_id");
        List<Comment> thread = Catalog.filter(seed.comments, c -> c.type.equals(type) && c.relative_id.equals(content));
        Comparator<Comment> latest = Comparator.comparing((Comment c) -> c.create_time).thenComparing(c -> Integer.valueOf(c.id)).reversed();
        thread.sort("2".equals(req.param("desc")) ? Comparator.comparingInt((Comment c) -> -c.is_hot)
                .thenComparingInt(c -> -c.likes.size()).thenComparing(latest) : latest);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment c : Catalog.slice(thread, req)) {
            list.add(commentRow(c, user));
        }
        long size = Catalog.pageSize(req);
        return Api.ok(Api.map("count", thread.size(), "pagesize", size, "page_num", (thread.size() + size - 1) / size,
                "page", req.intParam("page", 1), "list", list));
    }

    /** A comment on the content, or (id other than 0) a reply in its thread. */
    private static Object addComment(Request req) throws Api.Error {
        String user = Catalog.user(req);
        Comment c = new Comment();
        c.type = req.required("type");
        c.relative_id = req.required("relative_id");
        c.content = req.required("content");
        String parent = req.param("id");
        if (parent != null && !"0".equals(parent)) {
            Comment answered = comment(parent);
            if (!answered.type.equals(c.type) || !answered.relative_id.equals(c.relative_id)) {
                throw Api.error(40407, "评论不存在");
            }
        }
        c.parent_id = parent == null ? "0" : parent;
        c.id = String.valueOf(nextCommentId++);
        c.user_id = user;
        c.create_time = now();
        c.likes = new ArrayList<>();
        seed.comments.add(c);
        return Api.envelope(Api.SUCCESS, 11001, "发表成功", null);
    }

    private static Object like(Request req) throws Api.Error {
        String user = Catalog.user(req);
        Comment c = comment(req.required("id"));
        if (c.likes.contains(user)) {
            throw Api.error(40008, "已点赞");
        }
        c.likes.add(user);
        return Api.envelope(Api.SUCCESS, 11001, "点赞成功", null);
    }

    /** The asker marks one answer of the question as the best (it becomes the only one). */
    private static Object setBest(Request req) throws Api.Error {
        String user = Catalog.user(req);
        Comment best = comment(req.required("id"));
        String content = req.required("content_id");
        Item question = Api.find(seed.questions, q -> q.id.equals(content), 40405, "内容不存在");
        if (!Objects.equals(question.user_id, user)) {
            throw Api.error(40009, "只有提问者可以设置最佳答案");
        }
        if (!best.relative_id.equals(content)) {
            throw Api.error(40407, "评论不存在");
        }
        seed.comments.stream().filter(c -> c.relative_id.equals(content)).forEach(c -> c.is_hot = 0);
        best.is_hot = 1;
        return Api.envelope(Api.SUCCESS, 11001, "设置成功", new ArrayList<>());
    }
}
