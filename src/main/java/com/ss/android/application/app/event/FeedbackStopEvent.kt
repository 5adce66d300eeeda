package com.ss.android.application.app.event

/**
 * Posted on the default EventBus each time the feedback list stops.
 */
class FeedbackStopEvent
