package com.brasario.px.mobile;

/**
 * The integrations a client has besides analytics and the guides. The screen-view integration
 * passes each screen event on to the parts that follow screens.
 */
final class IntegrationRegistry {

    private IntegrationRegistry() {
    }

    static AnalyticsIntegration.IntegrationCreator defaultFactory() {
        return new AnalyticsIntegration.IntegrationCreator() {
            @Override
            public AnalyticsIntegration create(ProjectSettings projectSettings, BrasarioPX brasario, ScreenTracker screenTracker) {
                return new AnalyticsIntegration(brasario.logger.subLog("screens"), screenTracker) {
                    @Override
                    void onScreenEvent(ScreenEventData data) {
                        screenTracker.setScreenEventData(data);
                    }
                };
            }
        };
    }
}
