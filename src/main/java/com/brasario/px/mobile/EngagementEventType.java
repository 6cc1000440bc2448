package com.brasario.px.mobile;

/** What an engagement reports: a log line, viewed, completed, a survey answer. */
enum EngagementEventType {
    log,
    ENGAGEMENTVIEWED,
    ENGAGEMENTCOMPLETED,
    TRACKSURVEY
}
