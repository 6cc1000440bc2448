package com.brasario.px.mobile;

import android.app.Activity;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.io.File;

/** Shows one engagement over the current activity. */
interface EngagementRenderer {

    /** Loads the guide page (unpacked into renderDir, or the index file) and shows the engagement. */
    void load(File renderDir, File renderZipFile, File renderIndexFile);

    void onPause();

    void onResume();

    /** The screen changed: the engagement goes away. */
    void onScreenChanged();

    class RendererFactory {
        EngagementRenderer create(EngagementManager manager, JSONObject engagement, Logger logger, UIDelegate uiDelegate,
                                  ProjectSettings settings, String renderVersion, String platformName,
                                  BrasarioPX.EngagementCallback callback, boolean previewMode) {
            return new WebRenderer(manager.getActivity(), engagement, logger);
        }
    }

    /** The engagement in a transparent web view over the activity, given to the page as a message. */
    class WebRenderer implements EngagementRenderer {
        private final Activity activity;
        private final JSONObject engagement;
        private final Logger logger;
        private WebViewController controller;

        WebRenderer(Activity activity, JSONObject engagement, Logger logger) {
            this.activity = activity;
            this.engagement = engagement;
            this.logger = logger;
        }

        @Override
        public void load(File renderDir, File renderZipFile, File renderIndexFile) {
            if (activity == null || renderIndexFile == null || !renderIndexFile.exists()) {
                logger.debug("No page to show the engagement in");
                return;
            }
            controller = new WebViewController.WebViewControllerFactory().create(activity, "gpxjs", logger,
                    WebViewController.WebViewCallbacks.ExperienceType.ENGAGEMENT);
            controller.attachTo((ViewGroup) activity.getWindow().getDecorView());
            controller.loadUrl("file://" + renderIndexFile.getPath());
            controller.postMessage(engagement != null ? engagement.toString() : "{}");
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onScreenChanged() {
            if (controller != null) {
                controller.removeFromParent();
                controller.destroy();
                controller = null;
            }
        }
    }
}
