package com.bytedance.i18n.business.ugc.challenge.entity

/**
 * The challenge that the UGC tab's tips guide points at, as the guide settings keep it (through
 * Gson). Nothing in the code reads its fields, so it declares none.
 */
class UgcChallengeEntity
