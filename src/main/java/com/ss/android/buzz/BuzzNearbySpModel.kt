/*
 * Singleton preference store for nearby-feature settings, kept in the preference file named by
 * getPrefName. Flags and strings use Int, String and Boolean properties with fixed defaults, while
 * structured values use ObjectProperty, which pairs a key and a default object with a Lazy whose
 * create() returns the matching Gson TypeToken subclass. The nested classes are the JSON shapes
 * those object properties hold; their @SerializedName keys, not the Kotlin field names, are what
 * appear in the stored JSON.
 */
package com.ss.android.buzz

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.ss.android.framework.migration.PreferenceStore

object BuzzNearbySpModel : PreferenceStore() {
  override fun getPrefName() = "BuzzNearbySPModel"

  /**
   * The migration version is 0 and this hook is empty, so no stored data is rewritten on upgrade.
   */
  override fun onMigrate(version: Int) {
  }

  override fun getMigrationVersion() = 0

  var showNearbyOrLocal = IntProperty("helo_show_nearby_or_local", 0)

  var nearbyListStyle = IntProperty("helo_nearby_list_style", 0)
  val nearbyRcmUsersCard = StringProperty("bg_nearby_rcm_users_card", "")

  /**
   * tab是否显示new标签，true 显示
   */
  val showNearbyNewBadge = BooleanProperty("helo_is_show_nearby_new_badge", true)

  /**
   * 是否显示发帖提醒
   */
  val showNearbySayHeloTip = BooleanProperty("helo_is_show_nearby_say_helo_tip", true)

  /**
   * Defaults to a list of 15 language codes; because List<String> is erased at runtime,
   * NearbyLanguageListTypeToken supplies the element type to Gson.
   */
  val nearbyLanguageList: ObjectProperty<List<String>> = ObjectProperty(
      "helo_is_show_nearby_language_list",
      listOf("hi", "ta", "te", "ml", "mr", "pa", "gu", "kn", "bn", "or", "as", "bh",
          "bgc", "raj", "en"),
      object : Lazy<TypeToken<List<String>>>() {
        override fun create(): TypeToken<List<String>> = NearbyLanguageListTypeToken()
      }
  )

  val nearbyCardConfig: ObjectProperty<NearbyCardConfig> = ObjectProperty(
      "buzz_nearby_card_config",
      NearbyCardConfig(),
      object : Lazy<TypeToken<NearbyCardConfig>>() {
        override fun create(): TypeToken<NearbyCardConfig> =
            NearbyCardConfigTypeToken()
      }
  )

  /**辅助定位地区名*/
  val nearbyLocationCity = StringProperty("nearby_location_city", "")

  val nearbyCurrentCity: ObjectProperty<NearbyCurrentCity> = ObjectProperty(
      "nearby_current_city",
      NearbyCurrentCity(),
      object : Lazy<TypeToken<NearbyCurrentCity>>() {
        override fun create(): TypeToken<NearbyCurrentCity> =
            NearbyCurrentCityTypeToken()
      }
  )

  val nearbyEntranceConfig: ObjectProperty<NearbyEntranceConfig> = ObjectProperty(
      "nearby_entrance_config",
      NearbyEntranceConfig(),
      object : Lazy<TypeToken<NearbyEntranceConfig>>() {
        override fun create(): TypeToken<NearbyEntranceConfig> =
            NearbyEntranceConfigTypeToken()
      }
  )

  /**
   * Every constructor parameter has a default, so Kotlin also emits a no-arg constructor, letting
   * Gson build it and keep defaults for keys absent from the JSON.
   */
  class NearbyCurrentCity(
      @SerializedName("name") var cityName: String = "",
      @SerializedName("geoname_id") var geoNameId: String = "",
      @SerializedName("type") var selectType: Int = 1
  )

  class NearbyEntranceConfig {
    // 投稿入口是否可用
    @SerializedName("enable")
    var enable: Boolean = true
    // 是否直接拉起message发帖
    @SerializedName("post_msg_directly")
    var postMsgDirectly: Boolean = false
    // 是否允许发帖
    @SerializedName("post_enable")
    var postEnable: Boolean = false
    // 定位功能是否可用
    @SerializedName("location_enable")
    var locationEnable: Boolean = true
    // 附近是否可用
    @SerializedName("people_nearby_enable")
    var peopleNearbyEnable: Boolean = false
    // 视频发帖的引导文案
    @SerializedName("hint_text")
    var hintText: String = "Record this moment..."
    // 是否显示new标签(到一级tab红点)
    @SerializedName("tab_show_new_badge")
    var tabShowNewBadge: Boolean = false
    // 附近是否已升级
    @SerializedName("helo_is_show_nearby_new_style")
    var showNearbyNewStyle: Boolean = false
    // 需要前往im拉取Person邀请时使用的type
    @SerializedName("im_reference_type")
    var imReferenceType: Int = 0
  }

  /**
   * Both fields are nullable Booleans, so a JSON null is stored as null and readers must handle it
   * as well as the false default.
   */
  class NearbyCardConfig {
    @SerializedName("show_poi")
    var showPOI: Boolean? = false
    @SerializedName("show_content_text")
    var showContentText: Boolean? = false
  }
}
