/*
 * A list with pull-to-refresh at the top and load-more at the bottom, built from an inflated
 * SwipeRefreshLayout that wraps a RecyclerView. A pull gesture calls onRefresh, and a scroll that
 * reaches the last item calls onLoadMore on the single registered listener. The refreshing and
 * loadingMore flags block repeat events until the caller invokes finishRefresh or finishLoadMore.
 */
package com.renbera.ui.list.my;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.brivetec.consumer.R;

public class PulltoRefreshRecyclerView extends LinearLayout{
    /**
     * Gates both the scroll trigger and loadMore itself; it is true by default.
     */
    private boolean pullLoadMoreEnable =true;
    /**
     * Set when a pull fires and cleared only by finishRefresh; while it is set, further pulls are
     * ignored.
     */
    private boolean refreshing = false ;
    /**
     * Set when the bottom is reached and cleared only by finishLoadMore; while it is set, further
     * bottom scrolls are ignored.
     */
    private boolean loadingMore = false ;
    private RefreshLoadMoreListener refreshLoadMoreListener ;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;


    /**
     * These equal LinearLayoutManager's HORIZONTAL (0) and VERTICAL (1), which setOrientation
     * passes straight through.
     */
    static final int ORIENTATION_HORIZONTAL = 0 ;
    static final int ORIENTATION_VERTICAL = 1;


    public PulltoRefreshRecyclerView(Context context) {
        this(context, null);
    }


    public PulltoRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context,attrs);
        // Attaches the inflated layout to this view, so both children can be looked up by id
        // immediately after.
        LayoutInflater.from(context).inflate(R.layout.pulltorefresh_recyclerview,this,true);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.all_swipe);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires once the last visible position reaches the final item: with 20 items,
                // position 19 triggers it. An empty list also triggers, since the last visible
                // position is -1 and -1 >= -1 holds.
                int scrollItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                if (pullLoadMoreEnable && scrollItemPosition >= itemCount - 1 && !loadingMore) {
                    // The flag is set before loadMore, so the event fires once per bottom reach
                    // until finishLoadMore re-arms it.
                    loadingMore = true;
                    loadMore();
                }
            }
        };

        onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Repeated pulls are ignored while a refresh is in progress; the spinner keeps
                // showing until finishRefresh.
                if( !refreshing  ){
                    refreshing = true;
                    notifyRefresh();
                }
            }
        };

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        // Vertical is applied here because setOrientation calls made during the LinearLayout
        // constructor arrive before layoutManager exists and are dropped.
        layoutManager.setOrientation(ORIENTATION_VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);

    }

    /**
     * Orientation can be only ORIENTATION_VERTICAL or ORIENTATION_HORIZONTAL.<br>
     * Any other value falls back to ORIENTATION_VERTICAL, which is also the default.
     */
    @Override
    public void setOrientation(int orientation){
        // LinearLayout's constructor applies an XML orientation before layoutManager exists.
        if (layoutManager == null)
            return;
        // Any value other than 0 or 1 becomes vertical; for example, 5 gives ORIENTATION_VERTICAL.
        if( orientation != ORIENTATION_HORIZONTAL && orientation != ORIENTATION_VERTICAL)
            layoutManager.setOrientation(ORIENTATION_VERTICAL);
        else
            layoutManager.setOrientation(orientation);
    }


    @Override
    public int getOrientation(){
        // Reports the orientation of the list's layout manager, not the orientation of this
        // LinearLayout.
        return layoutManager.getOrientation();
    }


    /**
     * set if pullLoadMoreEnable <br/>
     * @param pullLoadMoreEnable
     */
    public void setPullLoadMoreEnable(boolean pullLoadMoreEnable){
        this.pullLoadMoreEnable = pullLoadMoreEnable;
    }

    /**
     * get if pullLoadMoreEnable
     * @return pullLoadMoreEnable
     */
    public boolean getPullLoadMoreEnable(){
        return pullLoadMoreEnable;
    }

    /**
     * set if enable pulltorefresh <br/>
     * @param enable
     */
    public void setPullRefreshEnable( boolean enable  ){
        // Disabling the SwipeRefreshLayout blocks only the pull gesture; load-more is controlled
        // separately through pullLoadMoreEnable.
        swipeRefreshLayout.setEnabled(enable);
    }


    /**
     * get if enable pulltorefresh
     * @return pullRefreshEnable
     */
    public boolean getPullRefreshEnable(){
        return swipeRefreshLayout.isEnabled();
    }

    /**
     * reattachScrollListener.
     * Reattaches the scroll listener to the recyclerView, as when this view was created.
     */
    public void reattachScrollListener(){
        // RecyclerView keeps a list of scroll listeners, so calling this while the listener is
        // still attached registers the same instance a second time.
        recyclerView.addOnScrollListener( scrollListener );
    }

    /**
     * Called automatically when the list is scrolled to the last item.
     */
    public void loadMore(){
        // Also checks pullLoadMoreEnable, so a direct call does nothing when load-more is off; it
        // never changes loadingMore.
        if( refreshLoadMoreListener != null  && pullLoadMoreEnable ){
            refreshLoadMoreListener.onLoadMore();
        }
    }

    /**
     * finish this loadingMore task, second load_more event will not appear if you don't call this method.
     */
    public void finishLoadMore(){
        // Re-arms the bottom trigger, so the next scroll callback at the last item fires again.
        loadingMore = false;
    }

    /**
     * finish this Refresh task
     */
    public void finishRefresh(){
        // Clears both the flag and the spinner, which allows the next pull to fire.
        refreshing = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * set a RefreshLoadMoreListener.
     * @param refreshLoadMoreListener
     */
    public void setRefreshLoadMoreListener( RefreshLoadMoreListener refreshLoadMoreListener){

        this.refreshLoadMoreListener = refreshLoadMoreListener;
    }

    public void notifyRefresh(){
        // With no listener set, refreshing stays true, and every later pull is ignored until
        // finishRefresh is called.
        if( refreshLoadMoreListener != null ){
            refreshLoadMoreListener.onRefresh();
        }
    }

    /**
     * set a given adapter for RecyclerView
     * @param adapter
     */
    public void setAdapter( RecyclerView.Adapter adapter ){
        // A null adapter is ignored, so whatever adapter the RecyclerView already has stays in
        // place.
        if( adapter != null ) {
            recyclerView.setAdapter(adapter);
        }
    }


    /**
     * Kept as a field so that reattachScrollListener can add the same listener instance the
     * constructor created.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener ;


    /**
     * set two events for SwipeRefreshLayout.
     */
    public interface RefreshLoadMoreListener{
        /**
         * fetch the latest data，you should call finishRefresh after call this method
         * regularly:
         * <pre>
         *     @Override
         *      public void onRefresh() {
         *          do_sth...;
         *          finishRefresh();
         *      }
         */
        void onRefresh();


        /**
         * load the older data,you should call finishLoadMore after call this method.
         * regularly, the same as onRefresh()
         *
         */
        void onLoadMore();
    }

}
