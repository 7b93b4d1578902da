/*
 * Robolectric tests for My follows, My collections, the video detail screen (its playing address,
 * related and catalogue videos, comments, notes and answers), an article, related articles and the
 * career classes. Most tests sign in through student or mainScreen, open a screen through
 * ThreeLibUtils or Robolectric.buildActivity, and find what the user sees with local helpers. tab
 * switches a pager page and returns the list now on screen, shownList picks that list by page
 * position, row scrolls until a row with some text appears, and assertPagesOn drives load-more
 * paging and checks that no row repeats. Replies are shaped through AppTests: answer edits a
 * reply's JSON before the app reads it, and hold keeps a reply back until its latch counts down.
 * The local toast and text read the shown text of views, including the toast's own view.
 */
package ddzx.com.three_lib;

import static com.galdero.k12assistant.AppTests.answer;
import static com.galdero.k12assistant.AppTests.await;
import static com.galdero.k12assistant.AppTests.freshInstall;
import static com.galdero.k12assistant.AppTests.mainScreen;
import static com.galdero.k12assistant.AppTests.next;
import static com.galdero.k12assistant.AppTests.student;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdero.k12assistant.AppTests;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import okhttp3.Dispatcher;

import cn.jzvd.JzvdStd;
import ddzx.com.three_lib.activities.ArticalDetailActivity;
import ddzx.com.three_lib.activities.CarrerClassesActivity;
import ddzx.com.three_lib.activities.CollegeDetailActivity;
import ddzx.com.three_lib.activities.MajorDetailActivity;
import ddzx.com.three_lib.activities.MyCollectedActivity;
import ddzx.com.three_lib.activities.MyCollectedForTeacherActivity;
import ddzx.com.three_lib.activities.MyFocusActivity;
import ddzx.com.three_lib.activities.OccupationDetailActivity;
import ddzx.com.three_lib.activities.VideoDetailActivity;
import ddzx.com.three_lib.activities.VideoSimpleActivity;
import ddzx.com.three_lib.beas.Comment;
import ddzx.com.three_lib.beas.RelateVideoItem;
import ddzx.com.three_lib.beas.ThemeCourseItem;
import ddzx.com.three_lib.enums.COMMEND_TYPE;
import ddzx.com.three_lib.enums.RELATEARTICALTYPE;
import ddzx.com.three_lib.fragments.RelateArticalListFragment;
import ddzx.com.three_lib.liseners.ThreeLib;
import ddzx.com.three_lib.utils.ThreeLibUtils;

/**
 * My follows, my collections, a video with its related videos and comments, an article and the
 * career classes, against the backend stand-in (seed: stubs/server/seed/media.json, catalog.json).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    @Before
    public void setUp() {
        // Runs before every test, so each test starts from what freshInstall sets up rather than
        // from what an earlier test left.
        freshInstall();
    }

    @After
    public void tearDown() {
        // Waits through the shared helper for requests to end, so no reply from this test lands in
        // the next one.
        AppTests.settle();
    }

    // ---- my follows ----

    @Test
    public void myFollowsOpenTheirDetails() {
        mainScreen();
        ThreeLibUtils.startMyFocuseActivity();
        MyFocusActivity focus = next(MyFocusActivity.class);
        // Each entry gives the row text to tap on tab i (college, major, occupation in that
        // order), the detail screen it must open, and the id that screen must receive as
        // PASS_STRING.
        Object[][] tabs = {{"清华大学", CollegeDetailActivity.class, "102"}, {"软件工程", MajorDetailActivity.class, "1002"},
                {"数据分析师", OccupationDetailActivity.class, "602"}};
        for (int i = 0; i < tabs.length; i++) {
            tab(focus, R.id.viewpager, i);
            row(focus, (String) tabs[i][0]).performClick();
            // The table holds Object, so the class is cast back here, unchecked, to the activity
            // type next expects.
            @SuppressWarnings("unchecked")
            Activity detail = next((Class<? extends Activity>) tabs[i][1]);
            assertEquals(tabs[i][2], detail.getIntent().getStringExtra(Constants.PASS_STRING));
        }
    }

    /** The app hides the follow button; a student unfollows from the detail that My follows opens. */
    @Test
    public void studentUnfollowsFromMyFollows() {
        Activity host = student("s-1003", "stu-s1003");
        // The student first follows occupation 616, so it appears under the occupations tab of My
        // follows.
        ThreeLibUtils.startOccupation(host, "616");
        OccupationDetailActivity detail = next(OccupationDetailActivity.class);
        TextView follow = detail.findViewById(R.id.tv_right);
        // Waits for the name, so the follow label below reflects the loaded state and not a
        // default.
        await(() -> "临床医生".contentEquals(((TextView) detail.findViewById(R.id.tv_occupation_name)).getText()));
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        await(() -> "已关注".contentEquals(follow.getText()));

        ThreeLibUtils.startMyFocuseActivity();
        MyFocusActivity focus = next(MyFocusActivity.class);
        tab(focus, R.id.viewpager, 2);
        row(focus, "临床医生").performClick();
        // The detail opened from My follows must already show 已关注 before the unfollow tap.
        TextView unfollow = next(OccupationDetailActivity.class).findViewById(R.id.tv_right);
        await(() -> "已关注".contentEquals(unfollow.getText()));
        unfollow.performClick();
        await(() -> "关注".contentEquals(unfollow.getText()));

        ThreeLibUtils.startMyFocuseActivity();
        MyFocusActivity again = next(MyFocusActivity.class);
        tab(again, R.id.viewpager, 2);
        // row only returns once a row shows this text, so the line asserts that the occupations
        // tab is now empty and shows its message.
        row(again, "小π提醒：您还没有关注的职业哟~");
    }

    // ---- my collections ----

    @Test
    public void teacherCollectionsOpenAVideo() {
        mainScreen();
        ThreeLibUtils.startMyCollectedActivity();
        MyCollectedForTeacherActivity screen = next(MyCollectedForTeacherActivity.class);
        // Used only as a check: the teacher's collections list this title.
        row(screen, "生涯规划从高一开始");
        row(screen, "软件工程专业是学什么的").performClick();
        VideoDetailActivity video = next(VideoDetailActivity.class);
        assertPlays(video, "https://video.example/v/7013.mp4?q=hd");
        // The first page of the detail's pager must show the video's description.
        assertTrue(texts(video.findViewById(R.id.id_stickynavlayout_viewpager)).contains("软件工程专业是学什么的：带你了解院校、专业与职业。"));
    }

    @Test
    public void studentCollectionsListArticlesAndVideos() {
        student("s-1001", "stu-s1001");
        ThreeLibUtils.startMyCollectedActivity();
        MyCollectedActivity screen = next(MyCollectedActivity.class);
        // The first tab lists articles; the second, picked next, lists videos.
        row(screen, "数据分析师需要哪些技能");
        tab(screen, R.id.viewpager, 1);
        row(screen, "北京大学的计算机专业").performClick();
        assertPlays(next(VideoDetailActivity.class), "https://video.example/v/7002.mp4?q=hd");
    }

    // ---- a video ----

    @Test
    public void studentUncollectsAndCollectsAVideo() {
        VideoDetailActivity video = studentVideo();
        ImageView collect = video.findViewById(R.id.iv_collect);
        // Video 7002 starts as collected, so the blue icon is awaited before toggling.
        await(() -> shown(collect) == R.mipmap.collect_blue_big);
        // Uncollects and then collects again; tap waits a second before each click and checks the
        // toast of each change.
        tap(collect, R.mipmap.collect_gray_big, "已取消收藏");
        tap(collect, R.mipmap.collect_blue_big, "收藏成功");
    }

    /** Videos sharing a college, major or occupation with 7002: 14, ten a page. */
    @Test
    public void relatedVideosPageOnOnceEach() {
        VideoDetailActivity video = studentVideo();
        // Tab 1 of the detail is the related-videos list.
        RecyclerView related = tab(video, R.id.id_stickynavlayout_viewpager, 1);
        await(() -> data(related).size() == 10);
        // iv_ing marks the video now playing, which appears in its own related list.
        assertTrue(row(video, "北京大学的计算机专业").findViewById(R.id.iv_ing).isShown());
        // shown again, the tab keeps its page rather than loading the next one
        tab(video, R.id.id_stickynavlayout_viewpager, 2);
        tab(video, R.id.id_stickynavlayout_viewpager, 1);
        // Waits until no call runs, so a next page fetched by the switch would already have been
        // added when the count is checked.
        await(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertEquals(10, data(related).size());
        // The related list then pages on to all 14 videos, with each id counted once.
        assertPagesOn(related, 14, item -> ((RelateVideoItem) item).id);
    }

    @Test
    public void commentsPageThroughTheThread() {
        VideoDetailActivity video = studentVideo();
        RecyclerView comments = tab(video, R.id.id_stickynavlayout_viewpager, 2);
        // The comments tab loads its first ten comments.
        await(() -> data(comments).size() == 10);
        // a reply quotes the comment it answers
        row(video, "小刚：请问录取分数线多少？");
        // The thread pages on to 13 comments, each id once.
        assertPagesOn(comments, 13, item -> ((Comment) item).data.id);
    }

    /** Notes on a course video: post one, reply to one, like one (once). */
    @Test
    public void studentPostsRepliesAndLikesNotes() {
        // A course video opened by student s-1002, whose notes tab starts with two notes.
        VideoDetailActivity video = courseVideo("s-1002");
        RecyclerView notes = tab(video, R.id.id_stickynavlayout_viewpager, 2);
        await(() -> data(notes).size() == 2);

        // tvInput opens the comment popup that send types into.
        video.tvInput.performClick();
        send("选科之前先了解自己");
        await(() -> data(notes).size() == 3);
        assertEquals("发送成功", toast());
        // A new note appears at position 0, which is what latest reads.
        assertEquals("选科之前先了解自己", latest(notes).data.content);

        row(video, "老师讲得很生动。").findViewById(R.id.iv_comment).performClick();
        // The reply icon opens the popup with a hint naming the comment's author, which send
        // returns.
        assertEquals("回复：小刚", send("同感"));
        await(() -> data(notes).size() == 4);
        // The posted reply's row quotes the note it answers.
        row(video, "小刚：老师讲得很生动。");
        assertEquals("同感", latest(notes).data.content);

        // The like count starts at 0 and turns to 1 after the tap.
        assertEquals("0", likes(video, "老师讲得很生动。").getText().toString());
        likes(video, "老师讲得很生动。").performClick();
        await(() -> "1".contentEquals(likes(video, "老师讲得很生动。").getText()));
        // A tap on the other note raises the 已点赞 toast rather than changing its count.
        likes(video, "做完兴趣测评再看这节课很有收获。").performClick();
        assertEquals("已点赞", toast());

        // after the likes, the input bar posts a note of its own, not a reply to a liked one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        video.tvInput.performClick();
        send("下节课继续");
        await(() -> data(notes).size() == 5);
        assertEquals("下节课继续", latest(notes).data.content);
        // The note's own text is in data.content, while the outer content stays null because the
        // note answers no one.
        assertNull(latest(notes).content);
    }

    /** A course video's other videos in its catalogue (11 in catalogue 101), ten a page. */
    @Test
    public void catalogueVideosPageOn() {
        // Student s-1003's course video; tab 1 lists the other videos of its catalogue.
        VideoDetailActivity video = courseVideo("s-1003");
        RecyclerView others = tab(video, R.id.id_stickynavlayout_viewpager, 1);
        await(() -> data(others).size() == 10);
        // The row of the video being played carries the iv_ing marker.
        assertTrue(row(video, "认识自我：兴趣与性格").findViewById(R.id.iv_ing).isShown());
        assertPagesOn(others, 11, item -> ((ThemeCourseItem) item).id);
    }

    /** The asker of a question is offered to set the best answer, which then leads the answers. */
    @Test
    public void askerSetsTheBestAnswer() {
        mainScreen();
        // Question 8501 with asker t-0001, opened under the mainScreen session.
        VideoDetailActivity screen = askersQuestion("8501", "t-0001");
        RecyclerView answers = tab(screen, R.id.id_stickynavlayout_viewpager, 1);
        await(() -> data(answers).size() == 3);
        // tv_setting_best is offered on the asker's view of an answer.
        View best = row(screen, "我选了历史，文科专业也很多。").findViewById(R.id.tv_setting_best);
        assertTrue(best.isShown());
        best.performClick();
        // Setting the best answer moves it, id 9022, to position 0 of the list.
        await(() -> "9022".equals(latest(answers).data.id));
        assertTrue(row(screen, "我选了历史，文科专业也很多。").findViewById(R.id.iv_is_best).isShown());
    }

    /** A server may send a comment without nested data: the row shows it, and it is liked and set best. */
    @Test
    public void answersWithoutNestedDataAreLikedAndSetBest() {
        student("s-1002", "stu-s1002");
        // Replaces each element of the comment list with its nested "data" object, so every answer
        // arrives flat, without the nesting the other tests see.
        answer("/Comment/commentList", body -> {
            JsonArray list = body.getAsJsonObject("data").getAsJsonArray("list");
            for (int i = 0; i < list.size(); i++) {
                list.set(i, list.get(i).getAsJsonObject().get("data"));
            }
        });
        // Question 8503 is opened with asker s-1002, the student signed in above, and tab 2 holds
        // its answers.
        VideoDetailActivity screen = askersQuestion("8503", "s-1002");
        RecyclerView answers = tab(screen, R.id.id_stickynavlayout_viewpager, 2);
        screen.tvInput.performClick();
        send("临床医学本科五年。");
        await(() -> data(answers).size() == 1);
        likes(screen, "临床医学本科五年。").performClick();
        await(() -> "1".contentEquals(likes(screen, "临床医学本科五年。").getText()));
        row(screen, "临床医学本科五年。").findViewById(R.id.tv_setting_best).performClick();
        // The best flag is read from is_hot on the flat comment, which becomes 1.
        await(() -> latest(answers).is_hot == 1);
        assertTrue(row(screen, "临床医学本科五年。").findViewById(R.id.iv_is_best).isShown());
    }

    /** A status reply without data leaves the video shown as not collected. */
    @Test
    public void collectStatusWithoutData() {
        student("s-1001", "stu-s1001");
        // Sets "data" to JSON null in the collect-status reply.
        answer("/CollectManage/getCollectId", body -> body.add("data", JsonNull.INSTANCE));
        VideoDetailActivity video = collectedVideo();
        // Waits for every call to finish, so the icon below is the final state and not a state
        // still loading.
        await(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertEquals(R.mipmap.collect_gray_big, shown(video.findViewById(R.id.iv_collect)));
    }

    /** The question whether to go on from the last position is not asked once the video's screen has closed. */
    @Test
    public void noResumeQuestionAfterTheVideoClosed() {
        student("s-1001", "stu-s1001");
        // Builds the video item by hand: id 7002, collect_type 5, normal commend type, with
        // isShowDialog asking whether to resume.
        ThemeCourseItem video = new ThemeCourseItem();
        video.id = "7002";
        video.collect_type = 5;
        video.commend_type = COMMEND_TYPE.COMMEND_TYPE_NORMAL_OTHER_VIDEO.getType();
        video.isShowDialog = true;
        // The hold is set before the screen starts, so the video-address reply cannot arrive
        // before the screen closes.
        CountDownLatch reply = AppTests.hold("getVideoUrl");
        ActivityController<VideoDetailActivity> screen = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra(Constants.PASS_OBJECT, video)).setup();
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Waits until the getVideoUrl request is actually in flight before tearing the screen
        // down.
        await(() -> calls.runningCalls().stream().anyMatch(call -> call.request().url().toString().contains("getVideoUrl")));
        // Drives the screen through pause, stop and destroy, and only then lets the reply through.
        screen.pause().stop().destroy();
        reply.countDown();
        await(() -> calls.runningCallsCount() == 0);
        // Robolectric's getLatestDialog is null only if no dialog was ever shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void simplePlayerPlaysTheSampleAndRefusesOtherHosts() {
        mainScreen();
        // With no extra, the simple player plays its built-in sample address.
        VideoSimpleActivity sample = Robolectric.buildActivity(VideoSimpleActivity.class).setup().get();
        JzvdStd player = sample.findViewById(R.id.id_stickynavlayout_topview);
        await(player::isShown);
        assertTrue(text(player).contains("http://video.example/o_1c3ug6mln1jnr1bopro812121ojr7.mp4?q=hd"));

        // An address on another host is refused with 视频地址无效, and the player is never shown.
        VideoSimpleActivity other = Robolectric.buildActivity(VideoSimpleActivity.class, new Intent()
                .putExtra(Constants.PASS_STRING, "https://elsewhere.example/a.mp4")).setup().get();
        await(() -> "视频地址无效".equals(toast()));
        assertFalse(other.findViewById(R.id.id_stickynavlayout_topview).isShown());
    }

    // ---- an article, career classes ----

    @Test
    public void articleShowsAndIsCollected() {
        Activity main = mainScreen();
        // Article 8003 opens with its title and author.
        ThreeLibUtils.startArticleActivity(main, "8003");
        ArticalDetailActivity article = next(ArticalDetailActivity.class);
        TextView title = article.findViewById(R.id.tv_title);
        await(() -> "计算机类专业怎么选".contentEquals(title.getText()));
        assertEquals("升学指导", text(article.findViewById(R.id.tv_author)));
        ImageView collect = article.findViewById(R.id.iv_right_function);
        // The article starts uncollected: the first tap collects it and the second uncollects it.
        tap(collect, R.mipmap.collect_blue_big, "收藏成功");
        tap(collect, R.mipmap.collect_gray_big, "已取消收藏");
    }

    /**
     * An occupation's related articles, hosted as the detail screens build the page (none shows it
     * as a tab today), refreshed while the user looks at them.
     */
    @Test
    public void relatedArticlesRefresh() {
        mainScreen();
        // A bare FragmentActivity hosts the fragment alone, under android.R.id.content.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RelateArticalListFragment articles = new RelateArticalListFragment();
        Bundle args = new Bundle();
        // The arguments name occupation 601 and the occupation type of related articles.
        args.putString(Constants.PASS_STRING, "601");
        args.putString(Constants.PASS_TYPE, RELATEARTICALTYPE.RELATE_ARTICAL_TYPE_OCCUPATEION.getType());
        articles.setArguments(args);
        articles.mIsVisible = true;
        // commitNow attaches the fragment at once, so its view and list exist for the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, articles).commitNow();
        // Waits until the first article has loaded.
        row(host, "软件工程师的职业发展路径");
        RecyclerView list = shownList(host);
        // The held reply keeps the refresh pending while the list is checked.
        CountDownLatch pending = AppTests.hold("getArticleList");
        try {
            ((SmartRefreshLayout) host.findViewById(R.id.swipeLayout)).autoRefresh();
            await(() -> !list.isLayoutRequested());
            // while the reply is pending, no row is shown that the list no longer holds
            assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
        } finally {
            // Released in finally, so a failed check cannot leave a call waiting on the latch for
            // tearDown.
            pending.countDown();
        }
        row(host, "软件工程师的职业发展路径").performClick();
        // Tapping the article passes it on as PASS_OBJECT with upload_id 8004.
        assertEquals("8004", ((ThemeCourseItem) next(ArticalDetailActivity.class).getIntent()
                .getSerializableExtra(Constants.PASS_OBJECT)).upload_id);
    }

    /** The library's reader of image sources from HTML (no screen calls it today). */
    @Test
    public void imageSourcesOfHtmlOnceEach() {
        // Quoted, self-closing and unquoted src attributes are all read, in document order.
        assertEquals(Arrays.asList("a.png", "b.png", "c.png"),
                ddzx.com.three_lib.utils.Utils.getImgStr("<p><img src=\"a.png\"><img src=\"b.png\"/></p><img src=c.png>"));
    }

    /** 14 course videos, ten a page; watching one logs the study progress. */
    @Test
    public void careerClassesOpenAVideo() {
        mainScreen();
        ThreeLibUtils.startCarrerClasses();
        CarrerClassesActivity classes = next(CarrerClassesActivity.class);
        // The classes screen has no pager, so its first RecyclerView in the window is the list.
        RecyclerView list = list(classes.getWindow().getDecorView());
        await(() -> data(list).size() == 10);
        assertPagesOn(list, 14, item -> ((ThemeCourseItem) item).id);
        row(classes, "认识自我：兴趣与性格").performClick();
        AtomicBoolean logged = new AtomicBoolean();
        // The static hook is set before the video screen starts, so the flush on close is caught.
        ThreeLib.doFlushVideoProcessLisener = () -> logged.set(true);
        try {
            ActivityController<VideoDetailActivity> video = Robolectric.buildActivity(VideoDetailActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            assertPlays(video.get(), "https://video.example/course/7101.mp4?q=hd");
            // Closing the screen is what logs progress, and await waits for the hook to fire.
            video.pause().stop().destroy();
            await(logged::get);
        } finally {
            // Cleared in finally, because the hook is static and would otherwise reach later
            // tests.
            ThreeLib.doFlushVideoProcessLisener = null;
        }
    }

    // ---- helpers ----

    /** Student s-1001's collected video 7002, opened from My collections. */
    private static VideoDetailActivity studentVideo() {
        student("s-1001", "stu-s1001");
        return collectedVideo();
    }

    /** The collected video 7002, opened from the user's collections. */
    private static VideoDetailActivity collectedVideo() {
        // The collected video 7002 is under tab 1 of My collections, titled 北京大学的计算机专业.
        ThreeLibUtils.startMyCollectedActivity();
        MyCollectedActivity screen = next(MyCollectedActivity.class);
        tab(screen, R.id.viewpager, 1);
        row(screen, "北京大学的计算机专业").performClick();
        return next(VideoDetailActivity.class);
    }

    /** A question opened by its asker on a host that shows the user's own parts, as a students' host does. */
    private static VideoDetailActivity askersQuestion(String id, String asker) {
        // A static library setting: false makes the host show the user's own parts, as the comment
        // above describes.
        ThreeLibUtils.setIgnoreUserStats(false);
        ThemeCourseItem question = new ThemeCourseItem();
        question.id = id;
        // collect_type 4 with the ASK commend type opens the screen as a question; user_id names
        // its asker.
        question.collect_type = 4;
        question.commend_type = COMMEND_TYPE.COMMEND_TYPE_ASK.getType();
        question.user_id = asker;
        return Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra(Constants.PASS_OBJECT, question)).setup().get();
    }

    /** Course video 7101 from the career classes, for the seeded student with this uuid. */
    private static VideoDetailActivity courseVideo(String uuid) {
        // The password is derived from the uuid: "s-1002" becomes "stu-s1002".
        student(uuid, "stu-" + uuid.replace("-", ""));
        ThreeLibUtils.startCarrerClasses();
        CarrerClassesActivity classes = next(CarrerClassesActivity.class);
        row(classes, "认识自我：兴趣与性格").performClick();
        return next(VideoDetailActivity.class);
    }

    private static void assertPlays(VideoDetailActivity video, String address) {
        JzvdStd player = video.findViewById(R.id.id_stickynavlayout_topview);
        await(player::isShown);
        // titleTextView is a single TextView, so its whole text must begin with "高清", a line break
        // and then the address.
        String shown = text(player.titleTextView);
        assertTrue(shown, shown.startsWith("高清\n" + address));
    }

    /** Shows the pager's page i and returns its list once laid out. */
    private static RecyclerView tab(FragmentActivity screen, int pagerId, int i) {
        ViewPager pager = screen.findViewById(pagerId);
        // Waits until the adapter exists and has page i, since setCurrentItem on a missing page
        // does nothing useful.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > i);
        // Jumps without smooth scrolling, and idle then runs the pending layout and fragment work
        // before the list is looked up.
        pager.setCurrentItem(i, false);
        shadowOf(Looper.getMainLooper()).idle();
        return shownList(screen);
    }

    /** The list the user sees: on the pager's page on show, else the screen's own. */
    private static RecyclerView shownList(FragmentActivity screen) {
        View root = screen.getWindow().getDecorView();
        List<ViewPager> pagers = new ArrayList<>();
        views(root, ViewPager.class, pagers);
        for (ViewPager pager : pagers) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // ViewPager lays out page n at left n × width and scrolls to the current page's
                // left, so the page on screen has left equal to scrollX. For example, with width
                // 1080 page 1 sits at left 1080 when scrollX is 1080. Children are not kept in
                // page order, which is why position is checked rather than child index.
                if (page.getLeft() == pager.getScrollX()) {
                    return list(page);
                }
            }
        }
        // Screens with no pager, or with no page at scrollX, fall back to the first list under the
        // window.
        return list(root);
    }

    private static RecyclerView list(View root) {
        List<RecyclerView> found = new ArrayList<>();
        views(root, RecyclerView.class, found);
        // Returns the first RecyclerView in depth-first order; get(0) throws if there is none.
        return found.get(0);
    }

    private static <T extends View> void views(View v, Class<T> type, List<T> out) {
        // Recursion stops at a match, so a view of the same type nested inside a match is not
        // collected.
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** The row of the shown list that shows {@code text}, scrolled to from the top once it has arrived. */
    private static View row(FragmentActivity screen, String text) {
        // A one-element array lets the lambda hand the found row out.
        View[] found = new View[1];
        // Starts from the top, so an earlier scroll position cannot hide rows above it.
        shownList(screen).scrollToPosition(0);
        await(() -> {
            // The list is looked up again on every poll, because the pager page on show may change
            // between polls.
            RecyclerView rv = shownList(screen);
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (texts(rv.getChildAt(i)).contains(text)) {
                    found[0] = rv.getChildAt(i);
                    return true;
                }
            }
            // When the text is not on screen and layout has settled, steps one row past the last
            // visible one; for example, with rows 0–6 visible it scrolls to 7. At the end it stops
            // stepping and keeps polling until more rows arrive. It assumes a LinearLayoutManager.
            int last = ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition();
            if (!rv.isLayoutRequested() && last >= 0 && last + 1 < rv.getAdapter().getItemCount()) {
                rv.scrollToPosition(last + 1);
            }
            return false;
        });
        return found[0];
    }

    private static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** Scrolls to the footer, which asks for the next page, until all rows have come, each once. */
    private static void assertPagesOn(RecyclerView list, int total, Function<Object, String> id) {
        // Each poll scrolls to the last position, the load-more footer, so the next page is
        // requested until at least total rows are loaded.
        await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return data(list).size() >= total;
        });
        Set<String> ids = new HashSet<>();
        for (Object row : data(list)) {
            ids.add(id.apply(row));
        }
        // Exact size and distinct ids catch a page added twice. With 14 rows in pages of ten,
        // adding the first page twice would give 20 rows but only 10 ids.
        assertEquals(total, data(list).size());
        assertEquals(total, ids.size());
    }

    /** Types into the input that the comment bar opened and sends it; returns the input's hint. */
    private static String send(String words) {
        // Lets the comment bar's popup come up on the main looper before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        EditText input = popup.getContentView().findViewById(R.id.three_lib_view_input_text);
        // The hint is read before typing; String.valueOf gives "null" when no hint is set.
        String hint = String.valueOf(input.getHint());
        input.setText(words);
        popup.getContentView().findViewById(R.id.three_lib_view_input_send).performClick();
        return hint;
    }

    private static TextView likes(FragmentActivity screen, String comment) {
        return row(screen, comment).findViewById(R.id.tv_zan);
    }

    private static Comment latest(RecyclerView notes) {
        // Position 0 is where a new note and a best answer appear in these lists.
        return (Comment) data(notes).get(0);
    }

    /** Taps the collect icon a second after any earlier tap; waits for the icon it turns to. */
    private static void tap(ImageView collect, int icon, String message) {
        // Lets a second pass before each click, so a tap is never right after the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        collect.performClick();
        await(() -> shown(collect) == icon);
        assertEquals(message, toast());
    }

    private static int shown(ImageView image) {
        // Robolectric records the resource id each drawable was loaded from, which identifies the
        // icon now shown.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static String toast() {
        // Returns null when no toast has been shown, and otherwise the text of the toast's view.
        return ShadowToast.getLatestToast() == null ? null : text(ShadowToast.getLatestToast().getView());
    }

    /** Every shown text of the view, one a line. */
    private static String text(View v) {
        return String.join("\n", texts(v));
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE contributes nothing, and neither do its children, so hidden
        // text never matches. Only the views from v downward are checked, not its parents.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
