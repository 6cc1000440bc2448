package com.brasario.px.mobile;

enum LifecycleEvent {}
