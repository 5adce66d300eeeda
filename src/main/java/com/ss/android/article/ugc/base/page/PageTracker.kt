/*
 * Tracks navigation between activities that implement PageIdentity and reports page enter and exit
 * analytics events with visible-time figures. The singleton receives activity lifecycle callbacks
 * and turns each one into a requested resumed, paused or destroy state for handleState. Pages are
 * kept two levels deep: each non-exempt activity becomes a ParentPage pushed on pageStack, and
 * each PageExempt activity becomes a ChildPage attached to the parent of the current page.
 * handleState finds the page by pageId, then either applies a state transition or creates and
 * enters a new page, with currentPage marking the page entered last.
 */
package com.ss.android.article.ugc.base.page

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import com.ss.android.article.ugc.base.page.PageTracker.Page.ChildPage
import com.ss.android.article.ugc.base.page.PageTracker.Page.Companion.STATE_DESTROY
import com.ss.android.article.ugc.base.page.PageTracker.Page.Companion.STATE_PAUSED
import com.ss.android.article.ugc.base.page.PageTracker.Page.Companion.STATE_RESUMED
import com.ss.android.article.ugc.base.page.PageTracker.Page.ParentPage
import com.ss.android.article.ugc.depend.UgcDependencies
import com.ss.android.article.ugc.trace.TraceIdManager
import org.json.JSONObject

object PageTracker : Application.ActivityLifecycleCallbacks {
    const val SWITCH_TRACKER_NAME = "switch_tracker"
    var enabled = false
    /**
     * Holds only parent pages; children live in each parent's list, so every lookup has to walk
     * both levels.
     */
    private val pageStack = mutableListOf<Page.ParentPage>()
    /**
     * Null before the first page is entered and again after the stack is cleared.
     */
    private var currentPage: Page? = null


    override fun onActivityPaused(activity: Activity) {
        if (activity is PageIdentity) {
            handleState(activity, STATE_PAUSED)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is PageIdentity) {
            handleState(activity, STATE_RESUMED)
        }
    }

    /**
     * Created, started and resumed all request STATE_RESUMED; only the first one creates the page,
     * and later calls see an equal state and do nothing.
     */
    override fun onActivityStarted(activity: Activity) {
        if (activity is PageIdentity) {
            handleState(activity, STATE_RESUMED)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity is PageIdentity) {
            handleState(activity, STATE_PAUSED)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is PageIdentity) {
            handleState(activity, STATE_RESUMED)
        }
    }

    /**
     * Only this callback passes isDestroy, which is what lets an already exited page be removed
     * from the stack.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (activity is PageIdentity) {
            handleState(activity, STATE_DESTROY, true)
        }
    }

    /**
     * Searches stack order first and checks a parent before its children, so with duplicate names
     * the earliest entry wins.
     */
    private fun findPage(where: (Page) -> Boolean): Page? {
        pageStack.forEach {
            if (where(it)) {
                return it
            }
            for (child in it.children) {
                if (where(child)) {
                    return child
                }
            }
        }
        return null
    }

    private fun handleState(page: PageIdentity, toState: Int, isDestroy: Boolean = false) {
        // Pages are matched by name alone, so activities sharing a pageId share one Page record.
        val pageFound = findPage {
            it.name == page.pageId
        }
        /**
         * PageFound != Null, there is a page instance of type(ParentPage, ChildPage) in stack.
         */
        if (pageFound != null) {
            val oldState = pageFound.state
            if (oldState == toState) {
                /**
                 * 如果要销毁，说明要将改页面从栈中移除
                 * 因为页面要 destroy 了，所以这里没再处理状态了
                 */
                if (toState == STATE_DESTROY && isDestroy) {
                    // A page is in STATE_DESTROY here because reportPageExit already ran for it;
                    // removing a parent also discards its children.
                    removeFromStack(pageFound)
                }
            } else if (oldState == STATE_RESUMED && toState == STATE_PAUSED) {
                // Only the state and its timestamp change; accumulateStay later measures the time
                // away from this timestamp.
                pageFound.updateState(STATE_PAUSED)
            } else if (oldState == STATE_PAUSED && toState == STATE_DESTROY) {
                // If the paused page is not the current one, nothing happens and it stays in the
                // stack as paused.
                if (currentPage == pageFound) {
                    reportPageExit(pageFound, null)
                    pageStack.clear()
                    currentPage = null
                    return
                }
            } else if (oldState == STATE_PAUSED && toState == STATE_RESUMED) {
                /**
                 * == STATE_PAUSED
                 * 如果想回到可见那么，
                 * 先结束正在 PAUSE 的页面，
                 * 再进入要回到当前页面
                 */
                if (currentPage != pageFound) {

                    val curr = currentPage
                    // Only a return from a child to its own parent is handled: the child leaves
                    // and the parent's time away is added up; any other resume of a non-current
                    // page is ignored.
                    if (pageFound is ParentPage && curr != null && curr is ChildPage) {
                        if (pageFound.children.contains(curr)) {
                            pageFound.children.remove(curr)
                            reportPageExit(curr, pageFound)
                            accumulateStay(pageFound)
                            currentPage = pageFound
                        }
                    }
                    return
                }

                // The current page coming back from a pause counts as one leave.
                accumulateStay(pageFound)
                currentPage = pageFound
            } else if (oldState == STATE_DESTROY && toState == STATE_RESUMED) {
                // An exited page comes back: leave the current one and enter the found one again
                val curr = currentPage ?: return
                reportPageExit(curr, pageFound)
                if (curr is ParentPage && pageFound is ChildPage) {
                    // The parent is set back to paused so that a later resume of it takes the
                    // paused-to-resumed branch.
                    pageFound.parent.updateState(STATE_PAUSED)
                }
                reportPageEnter(pageFound, curr)
                currentPage = pageFound
            }
            return
        }

        // Untracked pages are created only on a resume request; pause or destroy for them is
        // dropped.
        if (toState != STATE_RESUMED) {
            return
        }
        /**
         * PageFound == Null, we should create new and push to stack.
         */

        if (page is PageExempt) {
            // An exempt page with an empty stack has no parent to attach to and is not tracked.
            if (pageStack.isNotEmpty()) {
                val curr = currentPage
                // A new child under a parent leaves that parent unreported, while a new child
                // after a child becomes its sibling and the old child is reported as exited.
                val child = when (curr) {
                    is ParentPage -> {
                        val newChild = ChildPage(parent = curr, name = page.pageId)
                        curr.children.add(newChild)
                        newChild
                    }
                    is ChildPage -> {
                        val newChild = ChildPage(parent = curr.parent, name = page.pageId)
                        curr.parent.children.add(newChild)
                        reportPageExit(curr, newChild)
                        newChild
                    }
                    null -> return
                }
                reportPageEnter(child, curr)
                currentPage = child
            }
        } else {
            if (pageStack.isNotEmpty()) {
                val curr = currentPage
                val parentPage = ParentPage(name = page.pageId)
                pageStack.add(parentPage)
                if (curr != null) {
                    reportPageExit(curr, parentPage)
                    // Leaving a child for a new parent page reports exits for both the child and
                    // its parent.
                    if (curr is ChildPage) {
                        reportPageExit(curr.parent, parentPage)
                    }
                }
                reportPageEnter(parentPage, curr)
                currentPage = parentPage
            } else {
                // The first page is entered with no page it came from.
                val parentPage = ParentPage(page.pageId)
                pageStack.add(parentPage)
                reportPageEnter(parentPage, null)
                currentPage = parentPage
            }
        }
    }

    private fun removeFromStack(page: Page) {
        when (page) {
            is ParentPage -> pageStack.remove(page)
            is ChildPage -> page.parent.children.remove(page)
        }
    }

    /**
     * Example: paused at 10000 ms, resumed at 13000 ms, so stayDuration grows by 3000 and
     * leaveCount by 1.
     */
    private fun accumulateStay(page: Page) {
        page.leaveCount++
        page.stayDuration += SystemClock.elapsedRealtime() - page.stateChangeTime
        page.updateState(STATE_RESUMED)
    }

    /**
     * Stamps the page as resumed before reporting, so its stateChangeTime marks the entry.
     */
    private fun reportPageEnter(page: Page, fromPage: Page?) {
        page.updateState(STATE_RESUMED)
        UgcDependencies.locator.get().analytics.trackEvent("rd_ugc_page_enter", fun JSONObject.() {
            put("from_page", fromPage?.name)
            put("curr_page", page.name)
            put("trace_id", TraceIdManager.currentTraceId())
        })
    }

    /**
     * duration runs from createTime and includes time away; stay_duration subtracts the time added
     * by accumulateStay, so created at 1000, exited at 11000 with stayDuration 3000 gives 10000
     * and 7000.
     */
    private fun reportPageExit(currPage: Page, nextPage: Page?) {
        currPage.updateState(STATE_DESTROY)
        val endTime = SystemClock.elapsedRealtime();
        val duration = endTime - currPage.createTime
        UgcDependencies.locator.get().analytics.trackEvent("rd_ugc_page_exit", fun JSONObject.() {
            put("next_page", nextPage?.name)
            put("curr_page", currPage.name)
            put("trace_id", TraceIdManager.currentTraceId())
            put("duration", duration)
            put("stay_duration", duration - currPage.stayDuration)
            put("leave_cnt", currPage.leaveCount)
        })
    }

    sealed class Page constructor(val name: String, var createTime: Long, var leaveCount: Int, var stayDuration: Long) {
        /**
         * Starts at -1, matching no state constant, until the first updateState call.
         */
        var state: Int = -1
        /**
         * Time of the last updateState call, read by accumulateStay.
         */
        var stateChangeTime: Long = 0

        fun updateState(state: Int) {
            this.state = state
            this.stateChangeTime = SystemClock.elapsedRealtime()
        }

        class ParentPage constructor(
            name: String,
            createTime: Long = SystemClock.elapsedRealtime(),
            leaveCount: Int = 0,
            stayDuration: Long = 0,
            val children: MutableList<ChildPage> = mutableListOf()
        ) : Page(name, createTime, leaveCount, stayDuration)

        class ChildPage(
            name: String,
            createTime: Long = SystemClock.elapsedRealtime(),
            leaveCount: Int = 0,
            stayDuration: Long = 0,
            var parent: ParentPage
        ) : Page(name, createTime, leaveCount, stayDuration)

        companion object {
            // Page visibility states: visible, hidden, left/destroyed
            const val STATE_RESUMED = 0
            const val STATE_PAUSED = 1
            const val STATE_DESTROY = 2
        }
    }
}
