/*
 * Lists the screens that ask for user recommendations, each with the numeric scene id that
 * KolRecommendRepository sends as scene_id.
 */
package com.ss.android.buzz.home.category.follow

enum class KOLScene(val sceneId : Int){
    FOLLOW_FEED(1),
    EXPLORE_PEOPLE(2),         //探索人气号
    CONTACT_FRIENDS(3),        //联系人页
    INVITE_FRIENDS(4),         //邀请人物
    DOUBLE_LIST_NEARBY(5),     // 双列表模式下同城nearby
    RECOMMEND_CARD_MORE(6),    // 推荐KOL卡片更多
    DISCOVER_PEOPLE(7),        //发现人物
    NEWBIE_GUIDE(8),           //新手引导
    NEARBY(9)
    ;

    companion object{
        /**
         * Searches all values one by one. An unknown id such as 0 falls back to EXPLORE_PEOPLE, so
         * the result is never null.
         */
        fun fromSceneId(sceneId : Int) : KOLScene{
            for(v in values()){
                if(v.sceneId == sceneId){
                    return v
                }
            }

            return EXPLORE_PEOPLE
        }
    }
}
