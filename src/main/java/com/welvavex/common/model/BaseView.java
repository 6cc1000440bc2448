package com.welvavex.common.model;

/**
 * The base Jackson JSON view: fields marked with it are written in every view that extends it.
 */
public interface BaseView {
}
