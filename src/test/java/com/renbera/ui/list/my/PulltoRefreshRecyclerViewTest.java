/*
 * Exercises PulltoRefreshRecyclerView, which holds a SwipeRefreshLayout (all_swipe) around a
 * RecyclerView (recycler_view). A pull fires onRefresh once until finishRefresh, and reaching the
 * last item fires onLoadMore once until finishLoadMore. Each follows its enable switch, and the
 * orientation accepts only its two constants. setUp attaches the view to an activity with a 50-row
 * adapter and counts callbacks in refreshes and loads. The helpers pull, drag and scrollToEnd
 * drive the view by three different paths.
 */
package com.renbera.ui.list.my;

import static com.renbera.ui.list.my.PulltoRefreshRecyclerView.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;

import com.brivetec.consumer.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PulltoRefreshRecyclerViewTest {
    private PulltoRefreshRecyclerView list;
    private RecyclerView recycler;
    private SwipeRefreshLayout swipe;
    private int refreshes, loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PulltoRefreshRecyclerView(activity, Robolectric.buildAttributeSet().build());
        // 50 rows of 40 px are taller than the screen, so the last item is reached only by
        // scrolling, which is why no load has fired before the first scroll.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View v = new View(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(-1, 40));
                return new RecyclerView.ViewHolder(v) {};
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}
            public int getItemCount() {
                return 50;
            }
        });
        list.setRefreshLoadMoreListener(new PulltoRefreshRecyclerView.RefreshLoadMoreListener() {
            public void onRefresh() { refreshes++; }
            public void onLoadMore() { loads++; }
        });
        activity.setContentView(list);
        recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
        swipe = (SwipeRefreshLayout) list.findViewById(R.id.all_swipe);
        // Lets the first layout pass and any posted work run, so the list holds laid-out rows
        // before a test starts.
        idle();
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms, running delayed as well as pending messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void pull() throws Exception {
        // Calls SwipeRefreshLayout's private listener field by reflection, as a completed pull
        // would, without going through the layout's touch handling; it depends on the support
        // library naming the field mListener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * A real drag from y 0 to 600 in 30 px steps (DOWN, MOVEs, UP at 600) passes through the
     * layout's own touch handling, so it shows whether the enable switch blocks the gesture.
     * Returns whether refreshing started.
     */
    private boolean drag() {
        for (int y = 0; y <= 600; y += 30) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : y == 600 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
        }
        return swipe.isRefreshing();
    }

    private void scrollToEnd() {
        // Scrolling to the top first makes every call cross into the last item again, and the idle
        // lets the scroll listener's posted work run.
        recycler.scrollBy(0, -100000);
        recycler.scrollBy(0, 100000);
        idle();
    }

    @Test
    public void pullRefreshesOnceUntilFinishedAndFollowsSwitch() throws Exception {
        pull();
        // The second pull comes while the first refresh is still running and is ignored.
        pull();
        assertEquals(1, refreshes);
        list.finishRefresh();
        assertFalse(swipe.isRefreshing());
        pull();
        assertEquals(2, refreshes);
        list.setPullRefreshEnable(false);
        // With pull refresh disabled the gesture never starts a refresh; enabling it again
        // restores the gesture.
        assertFalse(drag());
        list.setPullRefreshEnable(true);
        assertTrue(drag());
    }

    @Test
    public void lastItemLoadsMoreOnceUntilFinished() {
        assertEquals(0, loads);
        scrollToEnd();
        // Reaching the end again while a load is running does not call onLoadMore a second time.
        scrollToEnd();
        assertEquals(1, loads);
        list.finishLoadMore();
        scrollToEnd();
        assertEquals(2, loads);
        list.finishLoadMore();
        list.setPullLoadMoreEnable(false);
        // With load more disabled, reaching the end again leaves the count at 2.
        scrollToEnd();
        assertEquals(2, loads);
    }

    @Test
    public void orientationFallsBackToVertical() {
        assertEquals(ORIENTATION_VERTICAL, list.getOrientation());
        list.setOrientation(ORIENTATION_HORIZONTAL);
        assertEquals(ORIENTATION_HORIZONTAL, list.getOrientation());
        // A value other than the two constants, such as 7, falls back to vertical.
        list.setOrientation(7);
        assertEquals(ORIENTATION_VERTICAL, list.getOrientation());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An orientation given as an XML attribute is not read by the constructor: the view is
        // still vertical.
        list = new PulltoRefreshRecyclerView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.orientation, "horizontal").build());
        assertEquals(ORIENTATION_VERTICAL, list.getOrientation());
        list = new PulltoRefreshRecyclerView(activity);
        list.setPullRefreshEnable(false);
        assertFalse(list.getPullRefreshEnable());
        assertEquals(ORIENTATION_VERTICAL, list.getOrientation());
    }
}
