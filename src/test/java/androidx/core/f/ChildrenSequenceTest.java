package androidx.core.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.ActivityThread;
import android.view.View;
import android.widget.FrameLayout;
import app.buzz.share.lite.TestApp;
import java.util.Iterator;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

// The app's own start refuses this package name (see ArticleApplicationTest), so the views here
// use the system context and the Application is never created.
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ChildrenSequenceTest {
    /**
     * An earlier test's layout preload can make this test's Application on its own thread (see
     * TestApp.dropEarlierApplication), as one did while such a short test ran, and the test
     * JVM ended there (exit code 255): the preloads are awaited first.
     */
    @Before
    public void awaitEarlierPreloads() throws InterruptedException {
        TestApp.dropEarlierApplication();
    }

    @Test
    public void removingThroughTheIteratorVisitsEveryChildOnce() {
        FrameLayout group = new FrameLayout(
            ((ActivityThread) RuntimeEnvironment.getActivityThread()).getSystemContext());
        View first = new View(group.getContext());
        View second = new View(group.getContext());
        View third = new View(group.getContext());
        group.addView(first);
        group.addView(second);
        group.addView(third);

        Iterator<View> it = s.a(group).iterator();
        int visited = 0;
        while (it.hasNext()) {
            View child = it.next();
            visited++;
            if (child == second) {
                it.remove();
            }
        }

        assertEquals(3, visited);
        assertEquals(2, group.getChildCount());
        assertSame(first, group.getChildAt(0));
        assertSame(third, group.getChildAt(1));
    }
}
