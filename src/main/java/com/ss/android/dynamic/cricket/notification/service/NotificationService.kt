/*
 * Keeps one cricket match in a foreground notification and refreshes it until the match finishes.
 * onCreate builds one shared RemoteViews and Notification. onStartCommand first posts a loading
 * layout, then launches a coroutine that draws the match, loads team icons asynchronously and runs
 * a status loop: a match that has not begun waits for its start time, a live match is refetched
 * every delayTime, and a finished match schedules stopSelf after dismissTime. Every update mutates
 * remoteView and re-posts the same notification under id 100. Only one coroutine job is kept;
 * resetJob cancels the old one before each new job.
 */
package com.ss.android.dynamic.cricket.notification.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bytedance.i18n.business.framework.push.service.ImageCache
import com.bytedance.i18n.business.framework.push.service.ImageLoadCallback
import com.bytedance.i18n.business.framework.push.service.PushImageLoader
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.notify.model.PushMessageModel
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.event.BuzzStatEvents.CricketNotificationMatchFinish
import com.ss.android.buzz.event.BuzzStatEvents.CricketNotificationMatchLoadFail
import com.ss.android.buzz.event.BuzzStatEvents.CricketNotificationMatchNotBegin
import com.ss.android.buzz.event.BuzzStatEvents.CricketNotificationMatchUpdate
import com.ss.android.buzz.event.BuzzStatEvents.CricketNotificationServiceStop
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.BuzzTeamModel
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.MatchModel
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.MatchModel.Match
import com.ss.android.dynamic.cricket.CricketMainActivity
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.event.MatchCardShowEvent
import com.ss.android.dynamic.cricket.main.viewmodel.MatchRepository
import com.ss.android.dynamic.cricket.notification.CricketNotificationActivity
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.network.threadpool.ThreadPools
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NotificationService : Service() {
  /**
   * Match from the latest start command; null when the intent lacks the extra or the intent itself
   * is null.
   */
  private var match: MatchModel.Match? = null

  private val TAG = "NotificationService"
  /**
   * Milliseconds between live refetches; initData replaces it only with a configured value above 5
   * seconds.
   */
  var delayTime = 10 * 1000L          // 请求live card间隔
  /**
   * Milliseconds the finished-match notification stays before the service stops; initData may
   * replace it with whole hours from config.
   */
  var dismissTime = 60 * 60 * 1000L   // done状态显示时间
  // matchApi
  private val matchApi: MatchRepository = MatchRepository

  /**
   * Single layout mutated by every update method and by the icon callback; changes appear only
   * when notification is re-posted through startForeground.
   */
  var remoteView: RemoteViews? = null
  /**
   * Built once from remoteView and reused for every post under id 100, so a contentIntent set on
   * it persists between updates.
   */
  var notification: Notification? = null
  /**
   * Match id the deep-link content intent was last built for.
   */
  private var lastMatchId: String? = null
  /**
   * Previously fetched match used by matchInfoChanged; unset until its first call, which is
   * checked with isInitialized.
   */
  private lateinit var lastMatchMsg : Match
  /**
   * The one running coroutine job, either the polling chain or the delayed stop.
   */
  private var job: Job? = null

  /**
   * Receives team avatar bitmaps from the image loader, applies them to the service's shared
   * layout and re-posts the notification.
   */
  private class TeamIconCallback constructor(private val firstTeam: BuzzTeamModel,
                                             private val secondTeam: BuzzTeamModel,
                                             private val service: NotificationService, private val match: Match
  ) : ImageLoadCallback {

    override fun onImageLoaded(pool: ImageCache) {
      // 设置item内容
      firstTeam.avatar?.getFirstUrl()?.let {
        val icon = pool.getBitmap(it)
        if (icon != null) {
          service.remoteView?.setImageViewBitmap(R.id.first_team_icon, icon)
        }
      }
      // A null or empty URL gets the default icon; a non-empty URL with no cached bitmap keeps the
      // icon already set, the default from updateNotificationView.
      if (TextUtils.isEmpty(firstTeam.avatar?.getFirstUrl())) {
        service.remoteView?.setImageViewResource(R.id.first_team_icon, R.drawable.notification_team_default_icon)
      }

      secondTeam.avatar?.getFirstUrl()?.let {
        val icon = pool.getBitmap(it)
        if (icon != null) {
          service.remoteView?.setImageViewBitmap(R.id.second_team_icon, icon)
        }
      }
      if (TextUtils.isEmpty(secondTeam.avatar?.getFirstUrl())) {
        service.remoteView?.setImageViewResource(R.id.second_team_icon, R.drawable.notification_team_default_icon)
      }

      // Redraws with the match captured when loading was requested, then re-posts so the bitmaps
      // appear.
      service.updateNotification(match)
      service.startForeground(100, service.notification)

    }

    /**
     * Always two entries in team order, first then second; an entry is null when that team has no
     * avatar URL.
     */
    override fun getImageUrls(pushMessageModel: PushMessageModel): List<String?> {
      return Array<String?>(2){
        if(it == 0){
          firstTeam.avatar?.getFirstUrl()
        }else{
          secondTeam.avatar?.getFirstUrl()
        }
      }.asList()
    }

  }

  override fun onCreate() {
    super.onCreate()
    // onCreate runs before any start command, so remoteView and notification exist when
    // onStartCommand's coroutine uses them.
    initNotification()
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    super.onStartCommand(intent, flags, startId)

    // 刚开始，展示一个loading状态
    val view = RemoteViews(packageName, R.layout.notification_match_loading_layout)
    // This loading notification is a separate object from the shared one and holds id 100 until
    // updateNotificationView posts the shared notification in its place.
    val notification = buildNotification(view)
    try{
      // If going foreground throws, the service stops itself rather than continuing.
      startForeground(100, notification)
    }catch (e: Exception){
      stopSelf()
    }

    // Each start command replaces the current match; with START_STICKY a restart can pass a null
    // intent, leaving match null so checkMatchValid stops the service.
    match = intent?.getParcelableExtra("match")
    // checkMatchValid only requests a stop; the takeIf below is what keeps an invalid match from
    // starting a job.
    checkMatchValid(match)
    // 任务进程
    match?.takeIf { isMatchValid(it) }?.let{
      // Cancels any job from an earlier start command, so a new match replaces the old polling
      // loop rather than running beside it.
      val job = resetJob()
      this.job = job
      CoroutineScope(job + ThreadPools.commonDispatcher).launch {
        firstHandleMatch(it)
      }
    }
    return Service.START_STICKY
  }

  override fun onBind(intent: Intent?): IBinder? {
    return null
  }

  private fun initNotification() {
    // 创建通知
    createNotificationChannel()
    // 初始化数据
    initData()
    // 绘制通知
    remoteView = RemoteViews(packageName, R.layout.notification_match_layout)
    notification = buildNotification(remoteView)
  }

  /**
   * Request code 1 with FLAG_UPDATE_CURRENT makes each build refresh the same PendingIntent for
   * the setting view instead of creating another.
   */
  private fun buildNotification(view: RemoteViews?) : Notification{
    val noticeIntent = Intent(this, CricketNotificationActivity::class.java)
    noticeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

    val pendingIntent = PendingIntent.getActivity(
      this,
      1,
      noticeIntent,
      PendingIntent.FLAG_UPDATE_CURRENT
    )
    // This channel id must equal the one in createNotificationChannel, or from Android O the
    // notification has no channel to post to.
    val builder = NotificationCompat.Builder(
      this, "cricket_live_channel_id"
    ).setSmallIcon(app.buzz.share.lite.R.drawable.a7e)
      .setWhen(System.currentTimeMillis())
      .setPriority(NotificationCompat.PRIORITY_MAX)
      .setVibrate(LongArray(0))
      .setSound(null)
      .setAutoCancel(true)
    // 点击跳转
    view?.setOnClickPendingIntent(app.buzz.share.lite.dynamic_business_10.R.id.setting, pendingIntent)
    builder.setContent(view)
    return builder.build()
  }

  /**
   * 读取刷新间隔和展示时长配置
   * */
  private fun initData() {
    val config = BuzzModelConfig.buzzNotificationPreLoadConfig.get()

    // 后台配置更新频率
    config.requestLiveCardIntervalSecond?.let{
      // Values of 5 seconds or less are ignored: 8 gives 8000 ms, while 5 keeps the 10000 ms
      // default.
      if(it.toLong() > 5){
        delayTime = it.toLong() * 1000
      }
    }

    // 展示Done状态的时间
    config.notificationDismissHour?.let{
      // Zero or negative hours keep the one-hour default; 2 gives 2 * 3,600,000 = 7,200,000 ms.
      if(it.toInt() > 0){
        dismissTime = it.toLong() * 60 * 60 * 1000L
      }
    }
  }

  /**
   * 创建通知channel
   */
  private fun createNotificationChannel() {
    // Channels exist only from Android O; older versions post without one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val notificationChannel = NotificationChannel("cricket_live_channel_id", "cricket_live_channel", NotificationManager.IMPORTANCE_DEFAULT)
      notificationChannel.description = "Cricket match live notification channel"
      notificationChannel.enableVibration(false)
      notificationChannel.enableLights(false)
      notificationChannel.setSound(null, null)
      notificationChannel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
      val manager: NotificationManager? = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
      manager?.createNotificationChannel(notificationChannel)
    }
  }

  /**
   * The view is drawn and posted before icon loading so the callback finds default icons in place;
   * handleMatch then loops until status 4 or cancellation.
   */
  private suspend fun firstHandleMatch(match: MatchModel.Match) {
    this.updateNotificationView(match)
    loadTeamIcon(match)
    handleMatch(match)
  }

  private suspend fun handleMatch(match: MatchModel.Match) {
    // Status 4 ends the loop, 3 polls, and any other value, including 1 and 2, waits for the start
    // time first.
    when (match.status) {
      4 -> {
        stateFinish()
      }
      3 -> {
        stateLive(match)
      }
      else -> {
        // 其他状态按未开始处理
        stateNotBegin(match)
      }
    }
  }

  /**
   * 比赛未开始的处理
   */
  private suspend fun stateNotBegin(match: Match) {
    // startTime is read as seconds: startTime 1,000,000 with now at 999,400,000 ms gives 600,000
    // ms, ten minutes. A negative result means the start has passed and polling begins without
    // waiting.
    val delayTime = match.startTime * 1000L - System.currentTimeMillis()
    EventReporter.report(CricketNotificationMatchNotBegin(delayTime))
    if (delayTime > 0L) {
      delay(delayTime)
    }
    stateLive(match)
  }

  /**
   * 比赛结束的处理
   */
  private fun stateFinish() {
    // Stop
    EventReporter.report(CricketNotificationMatchFinish())
    // finishSelfLater cancels the polling job running this call; nothing after it suspends, so the
    // chain of handleMatch calls just returns.
    finishSelfLater()
  }

  /**
   * 比赛进行中状态的处理，每隔delayTime同步一次比赛状态
   */
  private suspend fun stateLive(match: Match) {
    // Waiting first limits refetches to one per delayTime even after a failed attempt.
    delay(delayTime)
    val liveMatch = loadMatchInfo(match.matchId)
    // 更新信息到界面
    if (liveMatch == null || !isMatchValid(liveMatch)) {
      // On a failed or invalid fetch the previous match is handled again, so a live match keeps
      // polling and one not yet begun re-enters stateNotBegin with its old start time.
      handleMatch(match)
    } else {
      updateTeamInfoChange(liveMatch)
      handleMatch(liveMatch)
    }
  }

  /**
   * The caller must store the returned job in job so the next reset or onDestroy can cancel it.
   */
  private fun resetJob(): Job{
    job?.cancel()
    return SupervisorJob()
  }

  /**
   * 从接口获取比赛数据
   */
  private fun loadMatchInfo(matchId: String?) : MatchModel.Match?{
    // Called from a non-suspending function, so the coroutine's dispatcher thread is held until
    // the response returns.
    val response = matchApi.fetchLiveMatches(matchId, "notification")
    if (response.error != null) {
      EventReporter.report(CricketNotificationMatchLoadFail(response.error?.toString() ?: ""))
    }

    val matches = response.matches

    // Only the first match is used; an empty list reports a load failure, while a null list
    // returns null with only the error report above, if any.
    if (matches != null) {
      if (matches.isNotEmpty()) {
        return matches[0]
      }
      EventReporter.report(CricketNotificationMatchLoadFail("match empty"))
    }
    return null
  }

  /**
   * 延时退出
   */
  private fun finishSelfLater() {
    val job = resetJob()
    this.job = job
    // Cancelling this job, as onDestroy does, prevents the delayed stop.
    CoroutineScope(job + ThreadPools.apiDispatcher).launch {
      delay(dismissTime)
      stopSelf()
    }
  }

  /**
   * 发送球队变化通知
   */
  private fun updateTeamInfoChange(match: Match) {
    // isMatchValid is checked first, so matchInfoChanged only sees two-team matches and records
    // only those as the last match.
    if (isMatchValid(match) && match.matchInfoChanged()) {
      val teamA = match.teams?.get(0)
      val teamB = match.teams?.get(1)
      val teamAName = teamA?.shortName ?: ""
      val teamBName = teamB?.shortName ?: ""
      // Combines score with scoreOver via plus, falling back to an empty string when the team or
      // its score is null.
      val teamAScore = teamA?.score?.plus(teamA.scoreOver) ?: ""
      val teamBScore = teamB?.score?.plus(teamB.scoreOver) ?: ""
      EventReporter.report(CricketNotificationMatchUpdate(teamAName, teamBName, teamAScore, teamBScore))
      updateNotificationScore(match)
      // Unlike updateNotificationView, a failure from this post is not caught.
      startForeground(100, notification)
    }
  }

  /**
   * 绘制通知，展示基本信息
   */
  private fun updateNotificationView(match: MatchModel.Match) {
    // 检查match合法性
    checkMatchValid(match)
    // Default icons are set before the first post so no bitmap from a previous match remains while
    // new avatars load.
    match.teams?.let {
      remoteView?.apply {
        // 默认图片
        setImageViewResource(R.id.first_team_icon, R.drawable.notification_team_default_icon)
        setImageViewResource(R.id.second_team_icon, R.drawable.notification_team_default_icon)
      }
      // 展示notification
      updateNotification(match)
      try{
        startForeground(100, notification)
      }catch (e: Exception){
        stopSelf()
      }
    }
  }

  /**
   * 加载球队图标
   */
  private fun loadTeamIcon(match: MatchModel.Match) {
    checkMatchValid(match)
    match.teams?.let {
      // Indexes 0 and 1 rely on the caller having passed only matches that isMatchValid accepts.
      // The loader gets an empty PushMessageModel; URLs come from TeamIconCallback.getImageUrls.
      val firstTeam = it[0]
      val secondTeam = it[1]

      // 加载图片
      ServiceRegistry.getFirst(PushImageLoader::class.java).loadImages(this, PushMessageModel(), TeamIconCallback(firstTeam, secondTeam, this,match))
    }

  }

  /**
   * 绘制比分信息
   * */
  private fun updateNotificationScore(match: Match) {
    // Same status branches as updateNotification without its empty-text fallback, team names or
    // intent; colors reset to c2 first so a finished match's eq color does not persist.
    remoteView?.run {
      setTextColor(R.id.first_team_score, ContextCompat.getColor(this@NotificationService, app.buzz.share.lite.R.color.c2))
      setTextColor(R.id.second_team_score, ContextCompat.getColor(this@NotificationService, app.buzz.share.lite.R.color.c2))
      when (match.status) {
        1, 2 -> {
          // 未开始还是显示比赛时间
          setViewVisibility(R.id.match_live_time, View.VISIBLE)
          setViewVisibility(R.id.live_status, View.GONE)
          setViewVisibility(R.id.live_status_finish, View.GONE)
          setViewVisibility(R.id.first_team_score_panel, View.GONE)
          setViewVisibility(R.id.second_team_score_panel, View.GONE)
          setTextViewText(R.id.match_live_time, match.statusText)
        }
        else -> {
          setViewVisibility(R.id.match_live_time, View.GONE)
          setViewVisibility(R.id.live_status, View.VISIBLE)
          setViewVisibility(R.id.first_team_score_panel, View.VISIBLE)
          setViewVisibility(R.id.second_team_score_panel, View.VISIBLE)
          if (match.status == 3) {
            setViewVisibility(R.id.live_status, View.VISIBLE)
            setViewVisibility(R.id.live_status_finish, View.GONE)
          } else {
            setTextColor(R.id.first_team_score, ContextCompat.getColor(this@NotificationService, app.buzz.share.lite.R.color.eq))
            setTextColor(R.id.second_team_score, ContextCompat.getColor(this@NotificationService, app.buzz.share.lite.R.color.eq))
            setViewVisibility(R.id.live_status, View.GONE)
            setViewVisibility(R.id.live_status_finish, View.VISIBLE)
          }
          // Scores are written only for exactly two teams; otherwise the previous text stays.
          match.teams?.let { teams ->
            if (teams.size == 2) {
              setTextViewText(R.id.first_team_score, teams[0].score)
              setTextViewText(R.id.first_team_score_desc, teams[0].scoreOver)
              setTextViewText(R.id.second_team_score, teams[1].score)
              setTextViewText(R.id.second_team_score_desc, teams[1].scoreOver)
            }
          }
        }
      }
    }
  }

  /**
   * 更新通知
   */
  fun updateNotification(match: MatchModel.Match) {
    this.remoteView?.run {
      setTextColor(R.id.first_team_score, ContextCompat.getColor(this@NotificationService, app.buzz.share.lite.R.color.c2))
      setTextColor(R.id.second_team_score, ContextCompat.getColor(this@NotificationService, app.buzz.share.lite.R.color.c2))
      // Status 1 or 2 shows only the time text, 3 shows scores with the live marker, and any other
      // status shows scores with the finish marker in eq color.
      when (match.status) {
        1, 2 -> {
          setViewVisibility(R.id.match_live_time, View.VISIBLE)
          setViewVisibility(R.id.live_status, View.GONE)
          setViewVisibility(R.id.live_status_finish, View.GONE)
          setViewVisibility(R.id.first_team_score_panel, View.GONE)
          setViewVisibility(R.id.second_team_score_panel, View.GONE)
          if (TextUtils.isEmpty(match.statusText)) {
            setTextViewText(R.id.match_live_time, resources.getString(app.buzz.share.lite.R.string.zv))
          } else {
            setTextViewText(R.id.match_live_time, match.statusText)
          }
        }
        else -> {
          setViewVisibility(R.id.match_live_time, View.GONE)
          setViewVisibility(R.id.live_status, View.VISIBLE)
          setViewVisibility(R.id.first_team_score_panel, View.VISIBLE)
          setViewVisibility(R.id.second_team_score_panel, View.VISIBLE)
          if (match.status == 3) {
            setViewVisibility(R.id.live_status, View.VISIBLE)
            setViewVisibility(R.id.live_status_finish, View.GONE)
          } else {
            setViewVisibility(R.id.live_status, View.GONE)
            setViewVisibility(R.id.live_status_finish, View.VISIBLE)
            setTextColor(R.id.first_team_score, ContextCompat.getColor(this@NotificationService, app.buzz.share.lite.R.color.eq))
            setTextColor(R.id.second_team_score, ContextCompat.getColor(this@NotificationService, app.buzz.share.lite.R.color.eq))
          }
          match.teams?.let { teams ->
            if (teams.size == 2) {
              setTextViewText(R.id.first_team_score, teams[0].score)
              setTextViewText(R.id.first_team_score_desc, teams[0].scoreOver)
              setTextViewText(R.id.second_team_score, teams[1].score)
              setTextViewText(R.id.second_team_score_desc, teams[1].scoreOver)
            }
          }

        }
      }
      // 展示球队名称
      match.teams?.let { teams ->
        if (teams.size == 2) {
          setTextViewText(R.id.first_team_name, teams[0].shortName)
          setTextViewText(R.id.second_team_name, teams[1].shortName)
        }
      }
    }
    // 如果是新比赛，加入跳转
    if (matchIdChange(match.matchId)) {
      // 跳转地址
      val schema = "//cricket/match_detail?live_id=${match.liveId}&match_id=${match.matchId}&match_status=${match.status}&position=notification&tab=2"
      // Built only when the match id differs from lastMatchId: on the first call any non-null id
      // qualifies, while a null id qualifies only after a non-null id was stored. The schema is
      // URL-encoded into extra_redirect.
      val intent = Intent(this@NotificationService, CricketMainActivity::class.java)
        .putExtra("extra_redirect", URLEncoder.encode(schema))
        .putExtra("position", "from_notification")
        .apply {
          addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
      // Request code 3 keeps this PendingIntent apart from the request-code-1 one in
      // buildNotification; FLAG_UPDATE_CURRENT replaces its extras for the new match.
      val pendingIntent = PendingIntent.getActivity(
        this@NotificationService,
        3,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT
      )
      // Set on the shared notification object, so it takes effect on the next startForeground
      // post.
      notification?.contentIntent = pendingIntent
      lastMatchId = match.matchId
      EventReporter.report(MatchCardShowEvent(match.matchId))
    }
  }

  // 检查数据有效性
  private fun checkMatchValid(match: MatchModel.Match?) {
    // Valid means a teams list of exactly two; stopSelf only requests a stop, and the caller keeps
    // executing.
    var isValid = true
    if (match?.teams == null || match.teams?.size != 2) {
      isValid = false
    }
    if (!isValid) {
      stopSelf()
    }
  }

  /**
   * Same test as checkMatchValid without the stop.
   */
  private fun isMatchValid(match: MatchModel.Match?): Boolean {
    var isValid = true
    if (match?.teams == null || match.teams?.size != 2) {
      isValid = false
    }
    return isValid
  }

  private fun matchIdChange(matchId: String?): Boolean {
    return matchId != lastMatchId
  }

  /**
   * 比赛信息是否变化， 需要上报
   * 主界面只更新比分
   */
  private fun MatchModel.Match.matchInfoChanged() : Boolean {
    // The first call stores this match and reports a change. Later calls compare both teams'
    // current score, score and score-over plus status; if all match, a change is still reported
    // when statusText is null or differs, e.g. equal scores with 'Need 5' then 'Need 3' gives
    // true. If either team list is not two long, the result stays true. The latest match is stored
    // either way.
    var changed = true
    if (!::lastMatchMsg.isInitialized) {
      this@NotificationService.lastMatchMsg = this
    } else {
      if(this.teams != null && lastMatchMsg.teams != null &&
          this.teams?.size == 2 && lastMatchMsg.teams?.size == 2){
        val lastTeamA = lastMatchMsg.teams?.get(0)
        val lastTeamB = lastMatchMsg.teams?.get(1)
        val teamA = this.teams?.get(0)
        val teamB = this.teams?.get(1)
        val lastTeamACurrentScore = lastTeamA?.currentScore
        val lastTeamBCurrentScore = lastTeamB?.currentScore
        val lastTeamAScore = lastTeamA?.score
        val lastTeamBScore = lastTeamB?.score
        val lastTeamAScoreOver = lastTeamA?.scoreOver
        val lastTeamBScoreOver = lastTeamB?.scoreOver
        val teamACurrentScore = teamA?.currentScore
        val teamBCurrentScore = teamB?.currentScore
        val teamAScore = teamA?.score
        val teamBScore = teamB?.score
        val teamAScoreOver = teamA?.scoreOver
        val teamBScoreOver = teamB?.scoreOver
        // String equals on nullable values treats two nulls as equal, so a field missing in both
        // fetches counts as unchanged.
        if (!teamACurrentScore.equals(lastTeamACurrentScore, ignoreCase = false) ||
          !teamBCurrentScore.equals(lastTeamBCurrentScore, ignoreCase = false) ||
            this.status != lastMatchMsg.status ||
            teamAScore != lastTeamAScore ||
            teamBScore != lastTeamBScore ||
            !teamAScoreOver.equals(lastTeamAScoreOver, ignoreCase = false) ||
            !teamBScoreOver.equals(lastTeamBScoreOver, ignoreCase = false) ){
          changed = true
        }else{
          changed = (this.statusText == null || this.statusText != lastMatchMsg.statusText)
        }
      }
      this@NotificationService.lastMatchMsg = this
    }
    return changed
  }

  override fun onDestroy() {
    super.onDestroy()
    // Cancelling job stops either the polling chain or a pending delayed stop;
    // stopForeground(true) also removes the notification.
    EventReporter.report(CricketNotificationServiceStop())
    job?.cancel()
    stopForeground(true)
  }

  companion object

}
