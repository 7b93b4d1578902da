package ddzx.com.three_lib.views;

/** The score-line table's load-more footer: the same states and footer as {@link RecycleLoadMore}. */
public class DDZXLoadMoreView extends RecycleLoadMore {
}
