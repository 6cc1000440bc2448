package com.brasario.px.mobile;

class EngagementEvent {}
