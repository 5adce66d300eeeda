/*
 * Exercises the super topic list group screen and its repository against JSON-seeded data. open
 * starts the app with the given data, launches SuperTopicListGroupActivity from the
 * //supertopic/listgroup route and returns the fragment in its container. The tab tests then wait
 * for the ViewPager's adapter, lay the page out, find the single child list fragment and poll its
 * MultiTypeAdapter for TopicItem2 rows. The paging test calls SuperTopicListRepository.fetchPage
 * directly, twice on one instance so that the second call continues where the first stopped. kinds
 * reduces each result to a count of topic rows and a count of retry rows.
 */
package com.ss.android.dynamic.supertopic

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.buzz.share.lite.R
import app.buzz.share.lite.TestApp
import com.bytedance.router.SmartRouter
import com.ss.android.dynamic.supertopic.listgroup.SuperTopicListGroupActivity
import com.ss.android.dynamic.supertopic.listgroup.list.SuperTopicListFragment
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.BaseItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.ErrorItem3
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.RetryItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.TopicItem2
import com.ss.android.dynamic.supertopic.listgroup.list.repository.SuperTopicListRepository
import com.ss.android.dynamic.supertopic.listgroup.listgroup.SupertopicListGroupFragment
import com.ss.android.dynamic.supertopic.listgroup.mygroups.MyGroupsFragment
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * The super topic list: the route opens the list group page, whose tabs are the server stand-in's;
 * the first tab lists its super topics, and the "followed" tab the joined ones. Then the list's
 * paging: a next page is appended, and a refused one keeps what was loaded.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class SuperTopicListJobTest {
    /**
     * Each call starts the app afresh with its own data, so no test sees another's store.
     */
    private fun open(data: String): SupertopicListGroupFragment {
        TestApp.start(data)
        val intent = SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//supertopic/listgroup").buildIntent()
        val activity = Robolectric.buildActivity(SuperTopicListGroupActivity::class.java, intent).setup().get()
        return activity.supportFragmentManager.findFragmentById(R.id.container) as SupertopicListGroupFragment
    }

    @Test
    fun theTabsListTheStoresSuperTopics() {
        val page = open(DATA)
        val pager = page.requireView().findViewById<ViewPager>(R.id.topic_list_view_pager)!!
        // The tabs come from the server after setup; until the pager has an adapter, it holds no
        // page fragments to look up.
        TestApp.await(2000) { pager.adapter != null }
        // Laid out before looking for the SuperTopicListFragment that the pager hosts, since
        // single() throws unless exactly one is present.
        TestApp.layOut(page.requireView())
        val list = page.childFragmentManager.fragments.filterIsInstance<SuperTopicListFragment>().single()
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        TestApp.await(2000) { (rows.adapter as MultiTypeAdapter).items.any { it is TopicItem2 } }
        TestApp.layOut(rows)
        assertEquals("# Cricket", rows.getChildAt(0).findViewById<TextView>(R.id.name)!!.text.toString())
        // DATA puts Cricket and Chess on "hot" and Movies on "new", so the first tab holds exactly
        // 2 topic rows, with Cricket first.
        assertEquals(2, (rows.adapter as MultiTypeAdapter).items.count { it is TopicItem2 })

        // The second tab is "followed". Of DATA's topics, only Chess has user_subscription 1, so
        // it is the only title expected.
        pager.currentItem = 1
        TestApp.layOut(page.requireView())
        val mine = page.childFragmentManager.fragments.filterIsInstance<MyGroupsFragment>().single()
        val joined = mine.requireView().findViewById<RecyclerView>(R.id.my_groups_recycler_view)!!
        // Waits both for adapter items and for laid-out titles, because titles reads only children
        // that are attached after layout.
        TestApp.await(2000) { joined.adapter!!.itemCount > 0 && titles(joined).isNotEmpty() }
        assertEquals(listOf("Chess"), titles(joined))
    }

    /** The topics the store says the user administers (is_admin 1) lead the tab's list. */
    @Test
    fun theTopicsTheUserAdministersComeFirst() {
        val page = open("{\"super_topic_tabs\": [{\"tab_key\": \"hot\", \"tab_name\": \"Hot\"}]," +
            " \"topics\": [{\"id\": 501, \"name\": \"Cricket\", \"link\": \"sslocal://supertopic/topic_detail?topic_id=501\", \"tabs\": [\"hot\"]}," +
            " {\"id\": 502, \"name\": \"Chess\", \"link\": \"sslocal://supertopic/topic_detail?topic_id=502\", \"tabs\": [\"hot\"], \"is_admin\": 1}]}")
        val pager = page.requireView().findViewById<ViewPager>(R.id.topic_list_view_pager)!!
        TestApp.await(2000) { pager.adapter != null }
        TestApp.layOut(page.requireView())
        val list = page.childFragmentManager.fragments.filterIsInstance<SuperTopicListFragment>().single()
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        TestApp.await(2000) { (rows.adapter as MultiTypeAdapter).items.any { it is TopicItem2 } }
        TestApp.layOut(rows)
        // Chess carries is_admin 1, so it leads the list even though the seed lists it after
        // Cricket.
        assertEquals(listOf("# Chess", "# Cricket"), (0 until 2).map { rows.getChildAt(it).findViewById<TextView>(R.id.name)!!.text.toString() })
    }

    @Test
    fun aTabListTheServerRefusesShowsTheRetry() {
        // Only the tab_list request fails, with 500. The group page must then show its error view
        // and hide the content layout.
        val page = open("{\"failures\": [{\"path\": \"/api/2/topic/tab_list\", \"status\": 500}]}")
        val error = page.requireView().findViewById<View>(R.id.supertopic_listgroup_error_view)!!
        TestApp.await(2000) { error.visibility == View.VISIBLE }
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.supertopic_listgroup_contentlayout)!!.visibility)
    }

    @Test
    fun aNextPageIsAppendedAndARefusedOneKeepsTheLoadedTopics() {
        // 21 topics on "hot", one more than the first page's 20, so a second page is needed.
        val topics = (1..21).joinToString(",") { "{\"id\": $it, \"name\": \"T$it\", \"link\": \"sslocal://supertopic/topic_detail\", \"tabs\": [\"hot\"]}" }
        TestApp.start("{\"topics\": [$topics]}")
        val repository = SuperTopicListRepository()
        // The first page gives 20 topic rows and one RetryItem, meaning more remain to load.
        assertEquals(listOf(20, 1), kinds(repository.fetchPage("hot", null)))
        // The second call on the same repository returns all 20 + 1 = 21 topics and no RetryItem,
        // since nothing is left to load.
        assertEquals(listOf(21, 0), kinds(repository.fetchPage("hot", null)))

        // A fresh start fails only the stream request whose offset is 20, that is, the second
        // page.
        TestApp.start("{\"topics\": [$topics], \"failures\": [{\"path\": \"/api/2/topic/stream\", \"status\": 500, \"query\": {\"offset\": \"20\"}}]}")
        val refused = SuperTopicListRepository()
        refused.fetchPage("hot", null)
        val items = refused.fetchPage("hot", null)
        // The 20 topics from the first page are kept, and the list ends with an ErrorItem3 instead
        // of a retry row.
        assertEquals(20, items.count { it is TopicItem2 })
        assertTrue(items.last() is ErrorItem3)
    }

    /** The topic rows, and whether a retry row (more to load) ends the list. */
    private fun kinds(items: List<BaseItem>) = listOf(items.count { it is TopicItem2 }, items.count { it is RetryItem })

    /**
     * Lays the list out first, then reads st_item_title from each child; children without that
     * view are skipped by mapNotNull.
     */
    private fun titles(list: RecyclerView): List<String> {
        TestApp.layOut(list)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.st_item_title) }
            .map { it.text.toString() }
    }

    companion object {
        /**
         * Two tabs and three topics. Cricket and Chess are on "hot", and Chess alone is
         * subscribed; Movies sits on "new", which no tab names.
         */
        const val DATA = "{\"super_topic_tabs\": [{\"tab_key\": \"hot\", \"tab_name\": \"Hot\"}," +
            " {\"tab_key\": \"followed\", \"tab_name\": \"My groups\"}]," +
            " \"topics\": [{\"id\": 501, \"name\": \"Cricket\", \"link\": \"sslocal://supertopic/topic_detail?topic_id=501\", \"tabs\": [\"hot\"], \"views_count\": 12}," +
            " {\"id\": 502, \"name\": \"Chess\", \"link\": \"sslocal://supertopic/topic_detail?topic_id=502\", \"tabs\": [\"hot\"], \"user_subscription\": 1}," +
            " {\"id\": 503, \"name\": \"Movies\", \"link\": \"sslocal://supertopic/topic_detail?topic_id=503\", \"tabs\": [\"new\"]}]}"
    }
}
