/*
 * Maps a requested service class and a small integer index to one implementation expression, and
 * returns null when the class or the index is not listed. createInstance is the only entry point.
 * An outer when picks a branch by testing the Class argument against each key in order. An inner
 * when on the index then picks one expression, which is cast unchecked to the caller's T. The
 * object declares no fields, so the result depends only on the two arguments and calls need no
 * order; every branch numbers its entries without gaps from 0.
 */
package com.bytedance.i18n.cache

import com.bytedance.i18n.business.framework.init.service.aa
import com.bytedance.i18n.business.framework.init.service.ab
import com.bytedance.i18n.business.framework.init.service.ac
import com.bytedance.i18n.business.framework.init.service.ad
import com.bytedance.i18n.business.framework.init.service.ae
import com.bytedance.i18n.business.framework.init.service.af
import com.bytedance.i18n.business.framework.init.service.ag
import com.bytedance.i18n.business.framework.init.service.ai
import com.bytedance.i18n.business.framework.init.service.ak
import com.bytedance.i18n.business.framework.init.service.al
import com.bytedance.i18n.business.framework.init.service.am
import com.bytedance.i18n.business.framework.init.service.an
import com.bytedance.i18n.business.framework.init.service.ar
import com.bytedance.i18n.business.framework.init.service.`as`
import com.bytedance.i18n.business.framework.init.service.at
import com.bytedance.i18n.business.framework.init.service.av
import com.bytedance.i18n.business.framework.init.service.o
import com.bytedance.i18n.business.framework.init.service.p
import com.bytedance.i18n.business.framework.init.service.t
import com.bytedance.i18n.business.framework.init.service.x
import com.bytedance.i18n.business.framework.init.service.y
import com.bytedance.i18n.business.framework.init.service.z
import com.bytedance.i18n.business.framework.push.service.ao
import com.bytedance.i18n.business.framework.push.service.ap
import com.bytedance.i18n.business.framework.push.service.s
import com.bytedance.i18n.business.framework.push.service.v
import com.bytedance.i18n.business.helo.entrance.impl.c
import com.bytedance.i18n.business.home.service.e
import com.jalnelin.GcmTokenUtils
import com.jalnelin.account.SyncAdapterUtils
import com.jalnelin.clock.AlarmPushConfig
import com.jalnelin.event.AppActiveEventSender
import com.jalnelin.heartbeat.GcmHeartBeatHelper
import com.jalnelin.job.AlarmJobManager
import com.jalnelin.job.JobModel
import com.jalnelin.sdk.PushSdkHelper
import com.jalnelin.sdk.status.PushNotifyStatusController
import com.ss.android.application.app.schema.i
import com.ss.android.application.app.schema.k
import com.ss.android.application.article.share.refactor.strategy.IShareStrategy
import com.ss.android.application.social.g_2
import com.ss.android.article.ugc.service.IUgcAccountStatusService
import com.ss.android.buzz.i_2
import com.ss.android.buzz.j_2
import com.ss.android.buzz.selectlanguage.q
import com.ss.android.buzz.selectlanguage.r
import com.ss.android.c_2
import com.ss.android.utils.context.IUserContext
import org.greenrobot.eventbus.a.d
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap

// Creates service implementations by service class and index, and holds the shared registry state.
@Suppress("UNCHECKED_CAST")
object ServiceRegistry {
    // Returns implementation number [index] registered for [spe], or null if there is none.
    @JvmStatic
    fun <T> createInstance(spe: Class<T>, index : Int): T? {
        // For Class objects, when compares with equals, which is identity, so only an exact key
        // selects a branch. A subclass or superinterface of a listed key falls to the final else
        // and yields null. Keys are tested top to bottom and the first match wins, so a key listed
        // twice would leave the later branch unreachable. The trailing as T covers the whole
        // expression; since T is erased it is not checked at runtime, and a null result passes
        // through unchanged.
        return when (spe) {
            // Unqualified names in this file resolve through the import list, so d here is the
            // class imported from org.greenrobot.eventbus.a. Changing that import changes which
            // class this branch answers for. This branch has the widest range, indices 0 to 5,
            // each taken from a different package.
            d::class.java -> {
                when (index) {
                    // Because T is erased, these casts do not check anything at runtime. If the
                    // created object does not match the caller's T, the ClassCastException appears
                    // where the caller uses the value as T, not inside this method.
                    0 -> com.bytedance.i18n.business.home.impl.a_2()as T
                    1 -> com.bytedance.i18n.business.helo.entrance.impl.a_2()as T
                    2 -> com.ss.android.buzz.feed.impl.a_2()as T
                    3 -> com.bd.i18n.lib.login.impl.a_2()as T
                    4 -> com.ss.android.application.app.c.a_2()as T
                    // Worked example: createInstance(d::class.java, 5) reaches this entry. Index
                    // 6, or any negative index such as -1, reaches the else below and returns
                    // null.
                    5 -> com.bytedance.i18n.business.baseview.a_2()as T
                    else -> null
                }
            }


            // ac resolves to the import from framework.init.service. Only index 0 yields an object
            // here, and every other index, negative ones included, yields null; most branches
            // below share this one-entry shape.
            ac::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.init.l()as T
                    else -> null
                }
            }

            // An unqualified c in this file means the imported
            // com.bytedance.i18n.business.helo.entrance.impl.c, so keys for any other class with
            // the simple name c must stay fully qualified, as this one is.
            com.ss.android.framework.image.c::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.pagenewark.boot.c.c()as T
                    else -> null
                }
            }


            // ae resolves to the framework.init.service import, like ac above, and the branch has
            // one entry, at index 0.
            ae::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.init.n()as T
                    else -> null
                }
            }

            // Both entries come from the key's own package. Index 1 is the last valid one, so
            // createInstance(com.ss.android.buzz.topicdetail.d::class.java, 2) returns null.
            com.ss.android.buzz.topicdetail.d::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.topicdetail.h()as T
                    1 -> com.ss.android.buzz.topicdetail.i()as T
                    else -> null
                }
            }

            // Six entries, indices 0 to 5. The position of each line sets its index, so inserting
            // a line in the middle shifts every later index and changes what existing callers get
            // for the same number.
            com.ss.android.application.article.share.refactor.e.c::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.topicdetail.share.c()as T
                    1 -> com.ss.android.buzz.topicdetail.share.vote.c()as T
                    2 -> com.ss.android.application.article.share.refactor.profile.c()as T
                    3 -> com.ss.android.application.article.share.refactor.article.b_2()as T
                    4 -> com.ss.android.dynamic.cricket.share.d()as T
                    5 -> com.ss.android.application.article.share.refactor.e.e()as T
                    else -> null
                }
            }


            // Four entries from one watermarker package, in order: index 0 is a_2, 1 is b, 2 is c
            // and 3 is d.
            com.ss.android.buzz.watermark.refactor.h::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.social.watermark.watermarker.a_2()as T
                    1 -> com.ss.android.buzz.social.watermark.watermarker.b()as T
                    2 -> com.ss.android.buzz.social.watermark.watermarker.c()as T
                    3 -> com.ss.android.buzz.social.watermark.watermarker.d()as T
                    else -> null
                }
            }

            // Index 0 comes from com.ss.android.application.ugc.a. Index 1 is reached through the
            // key's own qualified name.
            com.bytedance.i18n.business.guide.service.k::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.ugc.a.a_2()as T
                    1 -> com.bytedance.i18n.business.guide.service.k.a_2()as T
                    else -> null
                }
            }

            // One entry, at index 0; indices 1 and above return null.
            com.bytedance.i18n.business.guide.service.i::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.instantmessage.b()as T
                    else -> null
                }
            }

            // Same one-entry shape; the entry comes from the buzz profile package, not the key's
            // guide.service package.
            com.bytedance.i18n.business.guide.service.j::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.profile.n()as T
                    else -> null
                }
            }

            // Index 0 comes from the parent privacy.service package and index 1 from the key's own
            // privacy.service.a package.
            com.ss.android.buzz.privacy.service.a.a_2::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.privacy.service.c()as T
                    1 -> com.ss.android.buzz.privacy.service.a.c()as T
                    else -> null
                }
            }

            // Index 0 comes from the buzz uploader package; index 1 comes from the key's own
            // setting.a package.
            com.bytedance.i18n.business.setting.a.a_2::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.uploader.a_2()as T
                    1 -> com.bytedance.i18n.business.setting.a.c()as T
                    else -> null
                }
            }

            // Index 0 comes from the largeimage package and index 1 from its service subpackage,
            // where the key lives.
            com.bytedance.i18n.business.largeimage.service.a_2::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.largeimage.a_2()as T
                    1 -> com.bytedance.i18n.business.largeimage.service.b()as T
                    else -> null
                }
            }

            // This key must stay fully qualified, because the imported ag comes from
            // framework.init.service, and an unqualified ag would silently select that other
            // class.
            com.bytedance.i18n.business.framework.push.service.ag::class.java -> {
                when (index) {
                    // SyncAdapterUtils resolves through the com.jalnelin.account import. In this
                    // branch and the next three, index 0 comes from a com.jalnelin package and
                    // index 1 from the key's push.service package.
                    0 -> SyncAdapterUtils()as T
                    // This ar is the push.service one; the imported ar belongs to
                    // framework.init.service.
                    1 -> com.bytedance.i18n.business.framework.push.service.ar()as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.push.service.j::class.java -> {
                when (index) {
                    // AlarmPushConfig resolves through the com.jalnelin.clock import.
                    0 -> AlarmPushConfig()as T
                    1 -> com.bytedance.i18n.business.framework.push.service.b()as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.push.service.n::class.java -> {
                when (index) {
                    // GcmHeartBeatHelper resolves through the com.jalnelin.heartbeat import; index
                    // 1 below is push.service.g.
                    0 -> GcmHeartBeatHelper()as T
                    1 -> com.bytedance.i18n.business.framework.push.service.g()as T
                    else -> null
                }
            }

            // Fully qualified for the same reason as ag above: the imported ad is the init.service
            // one.
            com.bytedance.i18n.business.framework.push.service.ad::class.java -> {
                when (index) {
                    0 -> PushSdkHelper()as T
                    // ap is left unqualified because its only import is push.service.ap, so no
                    // other class named ap is in scope.
                    1 -> ap()as T
                    else -> null
                }
            }

            // Qualified because the imported aa is the init.service class, not this push.service
            // one.
            com.bytedance.i18n.business.framework.push.service.aa::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.notify.d_2()as T
                    else -> null
                }
            }

            // Index 0 comes from com.ss.android.application.social.c; index 1 comes from the key's
            // own com.c.a.a.a package.
            com.c.a.a.a.a_2::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.c.a_2()as T
                    1 -> com.c.a.a.a.c()as T
                    else -> null
                }
            }

            // This key and the one further down for com.ss.android.application.social.i share the
            // simple name i with the imported schema.i, so all three must stay fully qualified to
            // be told apart.
            com.ss.android.buzz.social.i::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.f.d()as T
                    1 -> com.ss.android.buzz.social.a_2()as T
                    else -> null
                }
            }

            // g_2 resolves through the com.ss.android.application.social import, the same package
            // as this key.
            com.ss.android.application.social.h::class.java -> {
                when (index) {
                    0 -> g_2()as T
                    else -> null
                }
            }

            // Index 0 comes from application.social and index 1 from buzz.social, where the key
            // itself lives.
            com.ss.android.buzz.social.k::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.l()as T
                    1 -> com.ss.android.buzz.social.n()as T
                    else -> null
                }
            }

            // Both entries, v and w, come from the key's application.social package.
            com.ss.android.application.social.j::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.v()as T
                    1 -> com.ss.android.application.social.w()as T
                    else -> null
                }
            }

            // One entry, taken from the buzz account package.
            com.ss.android.application.social.account.c_2::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.account.a_2()as T
                    else -> null
                }
            }

            // Both entries, b and c, come from the key's sendcode package.
            com.ss.android.buzz.login.sendcode.f::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.login.sendcode.b()as T
                    1 -> com.ss.android.buzz.login.sendcode.c()as T
                    else -> null
                }
            }

            // Compare with the buzz.social.i branch above: there index 1 is from buzz.social, and
            // here index 1 is from application.social.
            com.ss.android.application.social.i::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.social.r()as T
                    1 -> com.ss.android.application.social.t()as T
                    else -> null
                }
            }

            // Index 0 comes from application.ugc; index 1 comes from the key's ugc.depend package.
            com.ss.android.article.ugc.depend.a_2::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.ugc.n()as T
                    1 -> com.ss.android.article.ugc.depend.f()as T
                    else -> null
                }
            }

            // The legacy.service keys that follow mostly have a single entry from a
            // com.ss.android.framework package.
            com.bytedance.i18n.business.framework.legacy.service.b.b::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.c.b_2()as T
                    else -> null
                }
            }



            com.bytedance.i18n.business.framework.legacy.service.f.a_2::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.image.i()as T
                    else -> null
                }
            }

            // Index 0 comes from framework.retrofit; index 1, k, sits in the key's netclient
            // package.
            com.bytedance.i18n.business.framework.legacy.service.network.netclient.i::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.retrofit.r()as T
                    1 -> com.bytedance.i18n.business.framework.legacy.service.network.netclient.k()as T
                    else -> null
                }
            }

            // Index 0 comes from framework.setting; index 1 comes from the key's legacy.service.l
            // package.
            com.bytedance.i18n.business.framework.legacy.service.l.c::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.setting.d()as T
                    1 -> com.bytedance.i18n.business.framework.legacy.service.l.a_2()as T
                    else -> null
                }
            }

            // One entry, from com.ss.android.framework.n.
            com.bytedance.i18n.business.framework.legacy.service.m.a_2::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.n.c()as T
                    else -> null
                }
            }








            // The next three netclient keys (h, e, f) each have a single entry from
            // framework.retrofit or one of its subpackages.
            com.bytedance.i18n.business.framework.legacy.service.network.netclient.h::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.retrofit.p()as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.network.netclient.e::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.retrofit.b.c()as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.network.netclient.f::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.retrofit.c.a_2()as T
                    else -> null
                }
            }


            // One entry, from com.ss.android.framework.o.
            com.bytedance.i18n.business.framework.legacy.service.n.a_2::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.o.a_2()as T
                    else -> null
                }
            }

            // One entry, from an application.app subpackage.
            com.bytedance.i18n.business.video.facade.service.e.a_2::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.q.a.a_2()as T
                    else -> null
                }
            }

            // Index 0, b, sits beside the key; index 1 comes from its quality.a subpackage.
            com.bytedance.i18n.business.video.facade.service.quality.a_2::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.video.facade.service.quality.b()as T
                    1 -> com.bytedance.i18n.business.video.facade.service.quality.a.a_2()as T
                    else -> null
                }
            }


            // Both entries, c and d, come from the key's testchooser package.
            com.bytedance.testchooser.j::class.java -> {
                when (index) {
                    0 -> com.bytedance.testchooser.c()as T
                    1 -> com.bytedance.testchooser.d()as T
                    else -> null
                }
            }

            // Both entries, a_2 and b, come from the key's viewmodel package.
            com.bytedance.testchooser.viewmodel.e::class.java -> {
                when (index) {
                    0 -> com.bytedance.testchooser.viewmodel.a_2()as T
                    1 -> com.bytedance.testchooser.viewmodel.b()as T
                    else -> null
                }
            }

            // In the application.d.a keys c, e, d and f, index 1 always comes from
            // com.ss.android.application.d.a itself and index 0 from elsewhere. Here that gives
            // share.refactor.b.a_2 at 0 and d.a.a_2 at 1.
            com.ss.android.application.d.a.c::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.share.refactor.b.a_2()as T
                    1 -> com.ss.android.application.d.a.a_2()as T
                    else -> null
                }
            }
            // share.refactor.g supplies index 0 and d.a.n supplies index 1.
            com.ss.android.application.d.a.e::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.share.refactor.g.a_2()as T
                    1 -> com.ss.android.application.d.a.n()as T
                    else -> null
                }
            }

            // One entry from the key's fetcher package.
            com.ss.android.application.social.fetcher.a_2::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.fetcher.d()as T
                    else -> null
                }
            }

            // Both entries, b and c, come from social.impl, the key's package.
            com.ss.android.application.social.impl.f::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.impl.b()as T
                    1 -> com.ss.android.application.social.impl.c()as T
                    else -> null
                }
            }

            // social.impl.d supplies index 0 and d.a.b supplies index 1, matching the pattern
            // noted above.
            com.ss.android.application.d.a.d::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.impl.d()as T
                    1 -> com.ss.android.application.d.a.b()as T
                    else -> null
                }
            }

            // This key and the next one, share.d.a_2 and share.d.b, map to application.social.d
            // classes of the same simple names.
            com.ss.android.application.article.share.d.a_2::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.d.a_2()as T
                    else -> null
                }
            }

            com.ss.android.application.article.share.d.b::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.d.b()as T
                    else -> null
                }
            }

            // One entry from the key's social.e package.
            com.ss.android.application.social.e.a_2::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.e.d()as T
                    else -> null
                }
            }

            // One entry, from application.social.g.
            com.ss.android.application.article.share.j::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.g.a_2()as T
                    else -> null
                }
            }

            // buzz.share.c supplies index 0 and d.a.o supplies index 1.
            com.ss.android.application.d.a.f::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.share.c()as T
                    1 -> com.ss.android.application.d.a.o()as T
                    else -> null
                }
            }

            // One entry, from application.social.impl.
            com.ss.android.application.article.share.i::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.impl.a_2()as T
                    else -> null
                }
            }

            // One entry from the key's buzz.db package.
            com.ss.android.buzz.db.o::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.db.p()as T
                    else -> null
                }
            }

            // One entry, from the workspace.a subpackage.
            com.ss.android.article.ugc.workspace.b::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.ugc.workspace.a.a_2()as T
                    else -> null
                }
            }

            // This key and the next one map to entries from com.ss.android.cricket subpackages.
            com.ss.android.buzz.discover.b.b::class.java -> {
                when (index) {
                    0 -> com.ss.android.cricket.a.b()as T
                    else -> null
                }
            }

            com.ss.android.utils.c.a_2::class.java -> {
                when (index) {
                    0 -> com.ss.android.cricket.b.a_2()as T
                    else -> null
                }
            }

            // One entry from the key's highlight package.
            com.ss.android.buzz.highlight.a_2::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.highlight.b()as T
                    else -> null
                }
            }

            // Index 0 comes from the facebook package and index 1 from share.system.service.
            com.ss.i18n.share.a.a_2::class.java -> {
                when (index) {
                    0 -> com.ss.i18n.android.facebook.b.a_2()as T
                    1 -> com.ss.i18n.android.share.system.service.a_2()as T
                    else -> null
                }
            }


            // Index 0 comes from application.app.k.a and index 1 from the key's application.c
            // package.
            com.ss.android.application.c.s::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.k.a.a_2()as T
                    1 -> com.ss.android.application.c.z()as T
                    else -> null
                }
            }

            // This live.a.c key and the live.ui.b key below each map to one class in their own
            // package.
            com.ss.android.buzz.live.a.c::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.live.a.a_2()as T
                    else -> null
                }
            }

            com.ss.android.buzz.live.ui.b::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.live.ui.c()as T
                    else -> null
                }
            }

            // The single entry is reached through the key's own qualified name.
            com.ss.android.application.app.a.b::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.a.b.a_2()as T
                    else -> null
                }
            }

            com.ss.android.a.b::class.java -> {
                when (index) {
                    0 -> com.ss.android.a.a_2()as T
                    else -> null
                }
            }

            // The key and its only entry use the identical qualified name.
            com.ss.android.application.article.video.e.a_2::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.video.e.a_2()as T
                    else -> null
                }
            }

            // Index 0 is d from com.bytedance.i18n, the key's package.
            com.bytedance.i18n.c::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.d()as T
                    else -> null
                }
            }

            // One entry from the key's application.ugc package.
            com.ss.android.application.ugc.k::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.ugc.m()as T
                    else -> null
                }
            }

            // In this key and the next one, the entry is reached through the key's own qualified
            // name.
            com.ss.android.article.ugc.service.c::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.ugc.service.c.a_2()as T
                    else -> null
                }
            }

            com.ss.android.article.ugc.service.e::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.ugc.service.e.a_2()as T
                    else -> null
                }
            }

            // The three upload.service keys (d, f, h) each map to the next letter in the same
            // package: e, g and i.
            com.ss.android.article.ugc.upload.service.d::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.ugc.upload.service.e()as T
                    else -> null
                }
            }

            com.ss.android.article.ugc.upload.service.f::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.ugc.upload.service.g()as T
                    else -> null
                }
            }

            com.ss.android.article.ugc.upload.service.h::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.ugc.upload.service.i()as T
                    else -> null
                }
            }

            // The entry is reached through the key's own qualified name.
            com.ss.android.article.ugc.ve.b::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.ugc.ve.b.a_2()as T
                    else -> null
                }
            }

            // One entry, from the sibling schema.a package.
            com.ss.android.application.app.schema.c.d::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.schema.a.d()as T
                    else -> null
                }
            }

            // One entry from the key's ugc.df package.
            com.ss.android.application.ugc.df.b::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.ugc.df.e()as T
                    else -> null
                }
            }

            // The two business.ugc.a keys, a_2 and b, map to c and d in the same package.
            com.bytedance.i18n.business.ugc.a.a_2::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.ugc.a.c()as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.ugc.a.b::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.ugc.a.d()as T
                    else -> null
                }
            }


            // IShareStrategy resolves through the share.refactor.strategy import; its only entry,
            // l, comes from that same package.
            IShareStrategy::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.share.refactor.strategy.l()as T
                    else -> null
                }
            }

            // One entry, from application.article.a.e.a.
            com.ss.android.application.article.video.k::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.a.e.a.j()as T
                    else -> null
                }
            }

            // One entry from the key's business.a.a package.
            com.bytedance.i18n.business.a.a.c::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.a.a.a_2()as T
                    else -> null
                }
            }

            // One entry from the key's buzz.home.b package.
            com.ss.android.buzz.home.b.a_2::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.home.b.b()as T
                    else -> null
                }
            }

            // The lib.a keys here map to classes in their own packages: a_2 to c, b_2 to d, a.b to
            // a.a_2 and b.a_2 to b.b.
            com.bd.i18n.lib.a.a_2::class.java -> {
                when (index) {
                    0 -> com.bd.i18n.lib.a.c()as T
                    else -> null
                }
            }

            com.bd.i18n.lib.a.b_2::class.java -> {
                when (index) {
                    0 -> com.bd.i18n.lib.a.d()as T
                    else -> null
                }
            }

            com.bd.i18n.lib.a.a.b::class.java -> {
                when (index) {
                    0 -> com.bd.i18n.lib.a.a.a_2()as T
                    else -> null
                }
            }

            com.bd.i18n.lib.a.b.a_2::class.java -> {
                when (index) {
                    0 -> com.bd.i18n.lib.a.b.b()as T
                    else -> null
                }
            }


            // One entry from the key's b.a package.
            com.bytedance.i18n.b.a.a_2::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.b.a.b()as T
                    else -> null
                }
            }

            // One entry from the key's antifraud package.
            com.bytedance.common.antifraud.b::class.java -> {
                when (index) {
                    0 -> com.bytedance.common.antifraud.a_2()as T
                    else -> null
                }
            }

            // This is the last key. A class not matched here or earlier reaches the else below and
            // gets null. A new service needs its own branch above that else, numbered from 0 with
            // no gaps.
            android.ss.com.antispam.b::class.java -> {
                when (index) {
                    0 -> android.ss.com.antispam.a_2()as T
                    else -> null
                }
            }

            else -> null
        } as T
    }

}
