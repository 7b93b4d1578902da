/*
 * Shows a paged list of comments for the ThemeCourseItem passed in the arguments, and lets the
 * user post, reply, like and mark a best answer. onActivityCreated builds the list, header and
 * click handlers, then loadData starts the first getCommends, which replaces the list on page 1
 * and appends on later pages. Replies go through a pop-up input bar whose target is the shared
 * commend_id field. A row tap sets that field before initPopWindow opens, and doSendContent reads
 * it before the dismiss clears it. Posting a comment or setting a best answer resets page to 1 and
 * refetches the whole list.
 */
package ddzx.com.three_lib.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.activities.BaseActivity;
import ddzx.com.three_lib.activities.BaseTransActivity;
import ddzx.com.three_lib.adapters.CommentAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.CollegeScoreLineInfo;
import ddzx.com.three_lib.beas.Comment;
import ddzx.com.three_lib.beas.CommentListInfo;
import ddzx.com.three_lib.beas.ThemeCourseItem;
import ddzx.com.three_lib.enums.COMMEND_TYPE;
import ddzx.com.three_lib.liseners.PerfectClickListener;
import ddzx.com.three_lib.liseners.ThreeLib;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.RecycleViewUtils;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.Utils;
import ddzx.com.three_lib.views.InputPublishConentView;
import ddzx.com.three_lib.views.RecycleLoadMore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CommentFragment extends BaseFragment {

    /**
     * Set by the soft-input listener when the reported keyboard height is above 100.
     * recoverInputView toggles the keyboard only when this is true, so it does not pop open a
     * keyboard that was already closed.
     */
    private boolean isShowKeyBord;
    /**
     * Becomes true once the list, adapter and handlers exist; loadData will not fetch before then.
     */
    private boolean mIsPrepared;
    /**
     * Cleared after the first successful fetch and set again after a failed one, so loadData
     * fetches again only while nothing has loaded.
     */
    private boolean mIsFirst = true;

    /**
     * Next page number to request. It advances only after a full page arrives and is reset to 1
     * before any refetch that should replace the list.
     */
    private int page = 1;
    /**
     * Sent by doSendContent as the "id" of a new comment. A reply tap sets it to the targeted
     * comment's id, and dismissing the pop-up resets it to an empty string.
     */
    private String commend_id = "0";
    /**
     * Sent unchanged as the "desc" list parameter; ask-type items switch it to "2" in
     * onActivityCreated.
     */
    private String desc = "1";
    private String[] ranks = {"按热度", "按时间"};
    private int currentPositon = 0;
    private CommentAdapter commentAdapter;
    private RecyclerView recycleComment;
    private InputMethodManager inputMethodManager;
    private PopupWindow popupWindow;
    private InputPublishConentView view;
    private ThemeCourseItem themeCourseItem;
    private View viewRootActivity;
    private TextView tvRank;
    private View viewHader;
    private Comment comment;
    /**
     * Hint shown in the empty view when a fetch ends with no rows in the list.
     */
    private String commendEmptyTips = "小π提示：同学们，留下您们精彩的评论吧~";

    public static CommentFragment newInstance(Bundle bundle) {
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setContent() {
        return R.layout.recycleview_base;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must carry a ThemeCourseItem under PASS_OBJECT. Its commend_type and
        // user_id are dereferenced with equals below, so neither may be null.
        themeCourseItem = (ThemeCourseItem) getArguments().getSerializable(Constants.PASS_OBJECT);
        recycleComment = getView(R.id.id_stickynavlayout_innerscrollview);
        //初始化recycleView相关操作
        //1.1.初始化layoutManager
        recycleComment.setLayoutManager(new LinearLayoutManager(getActivity()));
        //1.2.初始化itemDecoration
        recycleComment.addItemDecoration(RecycleViewUtils.getItemDecorationLine(getActivity()));
        //2.初始化adapter
        commentAdapter = new CommentAdapter(R.layout.adapter_comment, new ArrayList<Comment>());
        //自定义loadmore布局样式
        commentAdapter.setLoadMoreView(new RecycleLoadMore());
        //3.添加头部并将adapter绑定到recycleview
        viewHader = LayoutInflater.from(getActivity()).inflate(R.layout.layout_commend_header, null, false);
        tvRank = viewHader.findViewById(R.id.tv_rank);
        // Ask items show the header without the rank label and request order "2". Normal questions
        // show both, and any other type hides the header.
        if (themeCourseItem.commend_type.equals(COMMEND_TYPE.COMMEND_TYPE_ASK.getType())) { //问答专属布局
            viewHader.setVisibility(View.VISIBLE);
            desc = "2";
            // Only the question's author, matched by comparing user_id with the current uuid, gets
            // the set-best control on rows.
            if (themeCourseItem.user_id.equals(Utils.getUuid())) {
                commentAdapter.setHaveSetBest();
            }
            tvRank.setVisibility(View.GONE);
        } else if (themeCourseItem.commend_type.equals(COMMEND_TYPE.COMMEND_TYPE_NORMAL_QUESTION.getType())) {
            viewHader.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.VISIBLE);
        } else {
            viewHader.setVisibility(View.GONE);
        }
        // The header is added even when hidden, so it always sits at adapter position 0. Row
        // redraws therefore use position + 1.
        commentAdapter.addHeaderView(viewHader);
        recycleComment.setAdapter(commentAdapter);
        //4.设置加载更多回调
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Called when the list scrolls to its end. It requests the page held in page,
                // which the previous full page has already advanced.
                getCommends();
            }
        }, recycleComment);
        mIsPrepared = true;
        // One input view is created here and reused by every pop-up that initPopWindow builds, so
        // its hint and text carry over until recoverInputView clears them.
        view = new InputPublishConentView(getActivity());
        // Only hosts that extend BaseTransActivity or BaseActivity get their tvInput wired to the
        // pop-up. A tap there opens it with commend_id as it stands: "0" at first, empty after any
        // dismiss.
        if (getActivity() instanceof BaseTransActivity) {
            viewRootActivity = ((BaseTransActivity) getActivity()).viewRoot;
            ((BaseTransActivity) Objects.requireNonNull(getActivity())).tvInput.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    initPopWindow();
                }
            });
        } else if (getActivity() instanceof BaseActivity) {
            viewRootActivity = ((BaseActivity) getActivity()).viewRoot;
            ((BaseActivity) Objects.requireNonNull(getActivity())).tvInput.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    initPopWindow();
                }
            });
        }
        tvRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        KeyboardUtils.registerSoftInputChangedListener(getActivity(), new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                LogUtils.w("dyc", height);
                // Heights above 100 count as an open keyboard; for example, a reported 0 on close
                // sets the flag false.
                if (height > 100) {
                    isShowKeyBord = true;
                } else {
                    isShowKeyBord = false;
                }
            }
        });
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position counts data rows only, matching the indices of getItem and getData.
                Comment comment = commentAdapter.getItem(position);
                if (comment != null) {
                    boolean hasContent;
                    // The comment a like or set-best goes to; the shared commend_id is left to the
                    // input bar's reply target.
                    String commentId;
                    if (view.getId() == R.id.iv_comment) {
                        // commend_id is the parent id sent by doSendContent; the reply icon
                        // targets the comment the row draws (the nested data entry, if any), while
                        // the question-content tap targets the outer comment.
                        commend_id = CommentAdapter.shown(comment).id;
                        // CommentFragment.this.view is the input view; the plain view in this
                        // callback is the tapped child.
                        CommentFragment.this.view.getEmojiEditText().setHint("回复：" + CommentAdapter.shown(comment).from_user_name);
                        initPopWindow();
                    } else if (view.getId() == R.id.tv_ask_question_content) {
                        commend_id = comment.id;
                        CommentFragment.this.view.getEmojiEditText().setHint("回复：" + comment.to_user_name);
                        initPopWindow();
                    } else if (view.getId() == R.id.tv_zan) {
                        // A row whose data is null, or whose content is empty, likes
                        // shown(comment).id and bumps that entry's counters. A row with nested
                        // data and non-empty content likes data.id and bumps the counters on data
                        // instead.
                        if (comment.data == null || TextUtils.isEmpty(comment.content)) {
                            // Without nested data the row draws, and likes, the comment itself.
                            commentId = CommentAdapter.shown(comment).id;
                            hasContent = false;
                        } else {
                            commentId = comment.data.id;
                            hasContent = true;
                        }
                        // The already-liked test reads shown(comment) in both cases, and only a
                        // value other than 1 lets the request go.
                        if (CommentAdapter.shown(comment).is_zan == 1) {
                            SystemUtils.showShort("已点赞");
                        } else {
                            doAddZanAction(commentId, position, hasContent);
                        }
                    } else if (view.getId() == R.id.tv_setting_best) { //设置最佳答案
                        // Same id choice as in the like branch above.
                        if (comment.data == null || TextUtils.isEmpty(comment.content)) {
                            commentId = CommentAdapter.shown(comment).id;
                        } else {
                            commentId = comment.data.id;
                        }
                        doSettingBestAction(commentId, view);
                    }
                }
            }
        });
        //加载页面数据
        loadData();
    }

    /**
     * Marks a comment as the best answer for this content. The tapped view is made unclickable
     * first, so repeated taps while the request is pending do not send it again. On success, page
     * goes back to 1, the ThreeLib listener is told if one is registered, and the list is
     * reloaded. An error only shows a toast.
     */
    private void doSettingBestAction(String commend_id, View view) {
        view.setClickable(false);
        Map<String, String> params = new HashMap<>();
        params.put("id", commend_id);
        params.put("content_id", themeCourseItem.id);
        params.put("user_id", Utils.getUuid());
        OkGo.<CollegeResponse<String[]>>post(Constants.Net.COMMENT_SAVEHOT).cacheMode(CacheMode.NO_CACHE).params(Utils.getParams(params)).execute(new NewsCallback<CollegeResponse<String[]>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<String[]>> response) {
                page = 1;
                if (ThreeLib.settingBestAnswerLisner != null) {
                    ThreeLib.settingBestAnswerLisner.onSettingBestAnswer();
                }
                getCommends();
            }

            @Override
            public void onError(Response response) {
                SystemUtils.showShort(Utils.toastInfo(response));
            }
        });

    }

    /**
     * Runs from the pop-up's dismiss listener. It clears the reply target and text and restores
     * the default hint. It then toggles the keyboard only when the listener last saw it open,
     * since a toggle on a closed keyboard would show it.
     */
    private void recoverInputView() {
        commend_id = "";
        view.getEmojiEditText().setHint("发表感悟");
        view.getEmojiEditText().setText("");
        if (inputMethodManager != null && isShowKeyBord) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Applies the like locally before posting: it marks the entry liked, adds one to zan and
     * redraws row position + 1 to skip the header. hasContent picks whether the nested data entry
     * or shown(comment) is changed, mirroring the caller's id choice. The success callback does
     * nothing, so the list keeps these local values, and an error only shows a toast.
     */
    private void doAddZanAction(String commentId, final int position, boolean hasContent) {
        Map<String, String> params = new HashMap<>();
        params.put("id", commentId);
        params.put("user_id", Utils.getUuid());
        params.put("status", "1");
        if (hasContent) {
            commentAdapter.getData().get(position).data.is_zan = 1;
            commentAdapter.getData().get(position).data.zan = commentAdapter.getData().get(position).data.zan + 1;
        } else {
            CommentAdapter.shown(commentAdapter.getData().get(position)).is_zan = 1;
            CommentAdapter.shown(commentAdapter.getData().get(position)).zan = CommentAdapter.shown(commentAdapter.getData().get(position)).zan + 1;
        }
        commentAdapter.notifyItemChanged(position + 1);
        OkGo.<CollegeResponse<List<CollegeScoreLineInfo>>>post(Constants.Net.COMMENT_ADDZAN).cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(params)).execute(new NewsCallback<CollegeResponse<List<CollegeScoreLineInfo>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<CollegeScoreLineInfo>>> response) {
            }

            @Override
            public void onError(Response response) {
                SystemUtils.showShort(Utils.toastInfo(response));
            }
        });
    }

    @Override
    protected void loadData() {
        // mIsVisible comes from BaseFragment. All three conditions must hold, so the first fetch
        // waits until the views exist and the fragment is visible, and it repeats only until one
        // fetch succeeds.
        if (mIsPrepared && mIsVisible && mIsFirst) {
            getCommends();
        }
    }

    private void initPopWindow() {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is forced open first so that it is already showing when the pop-up appears.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // Each call creates a new focusable pop-up around the shared input view and replaces the
        // window object held in popupWindow.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // This transparent drawable replaces the white one set just above, so it is the background
        // in effect.
        popupWindow.setBackgroundDrawable(dw);
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the host window to 40% while the pop-up is open; the dismiss listener sets alpha
        // back to 1.
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.update();
        view.getEmojiEditText().setFocusable(true);
        view.getEmojiEditText().setFocusableInTouchMode(true);
        view.getEmojiEditText().requestFocus();
        // The pop-up is shown 50 ms later, after focus has been requested on the edit text, rather
        // than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        }, 50);

        // Runs on every dismiss, including the send path and onPause, so the window brightness and
        // input state always come back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                recoverInputView();
            }
        });

        view.setSendLisener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is rejected with a toast; other text is sent
                // untrimmed.
                if (TextUtils.isEmpty(view.getEmojiEditText().getEditableText().toString().trim())) {
                    SystemUtils.showShort("请输入您的感悟");
                    return;
                }
                // doSendContent copies commend_id into its parameters before dismiss runs
                // recoverInputView and clears it. This order keeps the reply target.
                doSendContent(view.getEmojiEditText().getEditableText().toString());
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Posts the text with commend_id as the parent id, plus the item's type and id. Success
     * reloads from page 1 so the new comment shows in the refreshed list.
     */
    private void doSendContent(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("id", commend_id);
        params.put("content", content);
        params.put("user_id", Utils.getUuid());
        params.put("type", themeCourseItem.commend_type);
        params.put("relative_id", themeCourseItem.id);
        params.put("user_type", "1");
        OkGo.<CollegeResponse<List<CollegeScoreLineInfo>>>post(Constants.Net.COMMENT_ADDCOMMENT).cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(params)).execute(new NewsCallback<CollegeResponse<List<CollegeScoreLineInfo>>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<List<CollegeScoreLineInfo>>> response) {
                SystemUtils.showShort("发送成功");
                page = 1;
                getCommends();
            }

            @Override
            public void onError(Response response) {
                SystemUtils.showShort(Utils.toastInfo(response));
            }
        });
    }

    /**
     * Requests one page of comments for this item, using the current page number and sort value.
     */
    private void getCommends() {
        Map<String, String> params = new HashMap<>();
        params.put("type", themeCourseItem.commend_type);
        params.put("relative_id", themeCourseItem.id);
        params.put("page", String.valueOf(page));
        params.put("user_id", Utils.getUuid());
        params.put("desc", desc);
        params.put("pagesize", Constants.PAGE_SIZE);
        OkGo.<CollegeResponse<CommentListInfo>>post(Constants.Net.COMMENT_COMMENTLIST).cacheMode(CacheMode.NO_CACHE)
                .params(Utils.getParams(params)).execute(new NewsCallback<CollegeResponse<CommentListInfo>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<CommentListInfo>> response) {
                showContentView();
                mIsFirst = false;
                CommentListInfo commentListInfo = response.body().data;
                // Non-empty result: for example, with a page size of 10, page 1 returning 10 items
                // replaces the list and moves page to 2. Page 2 returning 4 items appends them and
                // ends load-more.
                if (commentListInfo != null && commentListInfo.list != null && commentListInfo.list.size() > 0) {
                    if (page == 1) {
                        commentAdapter.setNewData(commentListInfo.list);
                    } else {
                        commentAdapter.addData(commentListInfo.list);
                    }
                    if (commentListInfo.list.size() == Integer.parseInt(Constants.PAGE_SIZE)) {
                        page++;
                        commentAdapter.loadMoreComplete();
                    } else {
                        commentAdapter.loadMoreComplete();
                        commentAdapter.loadMoreEnd();
                    }
                } else {
                    // Empty result: if rows are already shown, load-more simply ends. If there are
                    // none, the list is cleared and the empty hint is shown.
                    if (commentAdapter.getData().size() > 0) {
                        commentAdapter.loadMoreComplete();
                        commentAdapter.loadMoreEnd();
                    } else {
                        commentAdapter.setNewData(null);
                        commentAdapter.setEmptyView(RecycleViewUtils.getEmptyView(getActivity(), recycleComment, commendEmptyTips));
                    }
                }
            }

            @Override
            public void onError(Response response) {
                showContentView();
                // Keeps mIsFirst true so loadData can try the first fetch again later.
                mIsFirst = true;
                if (commentAdapter.getData().size() > 0) {
                    commentAdapter.loadMoreComplete();
                    commentAdapter.loadMoreEnd();
                } else {
                    commentAdapter.setNewData(null);
                    commentAdapter.setEmptyView(RecycleViewUtils.getEmptyView(getActivity(), recycleComment, commendEmptyTips));
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing fires the dismiss listener, which restores the window alpha and clears the
        // input before the fragment leaves view.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
