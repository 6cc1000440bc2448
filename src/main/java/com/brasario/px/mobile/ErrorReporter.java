/*
 * Sends sampled error reports as JSON to server log endpoints on an executor. initialize must
 * succeed before reportMessage, reportTracking or reportFlow send anything. applySettings reads
 * the serverLog section of the project settings to switch logging on or off, set the sampling
 * percentage and choose the two target URLs. Messages go to the server log URL and flow reports to
 * the admin console URL, and each path sends at most one report per ErrorType for the life of the
 * object. reportError sends straight to the fixed default path without any of these checks.
 */
package com.brasario.px.mobile;

import android.text.TextUtils;
import android.util.Log;

import com.brasario.px.mobile.internal.InternalUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

class ErrorReporter {

    interface Sampler{
        public boolean shouldSample(int probability);
    }

    private static class RandomSampler implements Sampler{
        private final Random random = new Random();

        @Override
        public boolean shouldSample(int probability) {
            // nextInt(100) yields 0 to 99, so probability 50 passes for 0 to 49, half the time; 0
            // never passes and 100 always does.
            return random.nextInt(100) < probability;
        }
    }


    enum ErrorType {
        ENGAGEMENT_MISSING_ELEMENT,
        FILE_SYSTEM_ERROR,
        INVALID_REQUIRED_PARAM,
        NETWORK_ERROR,
        GENERAL_ERROR
    }

    enum FlowType {
        SESSION_INITIALIZED,
        IDENTIFY,
        CUSTOM,
        SCREEN,
    }


    private String apiKey;
    private JSONObject mobileContext;
    private ApiClient connector;
    private boolean initialized = false;

    /**
     * One set per path, so the same ErrorType can still be sent once as a message and once as a
     * flow report.
     */
    private final Set<ErrorType> sentMessageTypes = new HashSet<ErrorType>(ErrorType.values().length);
    private final Set<ErrorType> sentErrorTypes = new HashSet<ErrorType>(ErrorType.values().length);

    private ExecutorService executor;
    private boolean enabled = true;
    private boolean serverLogEnabled = true;
    /**
     * Percentage of reports kept; applySettings only accepts values from 0 to 100.
     */
    private int sampleProbability = 50;
    private Sampler sampler;

    private String serverLogUrl = null;
    private String adminConsoleUrl = null;

    private void reportFlow(ErrorType errorType, Throwable throwable,String flow,String paramName,JSONObject errorDetails, String aptrinsicId){
        try {

            if(enabled && serverLogEnabled) {

                // With no admin console URL, the flow report falls back to a plain message built
                // from the throwable's message, and is dropped when there is no throwable.
                if (TextUtils.isEmpty(adminConsoleUrl)) {
                    if (throwable != null) {
                        reportMessage(errorType, throwable.getMessage());
                        return;
                    }
                    return;
                }

                if (!initialized) {
                    return;
                }

                if (TextUtils.isEmpty(flow) || TextUtils.isEmpty(paramName) || errorDetails == null) {
                    return;
                }

                // The duplicate check runs before sampling, and the type is only marked after
                // sendLog is called. A sampled-out report therefore leaves its type free to be
                // sent later.
                if (sentErrorTypes.contains(errorType)) {
                    return;
                }

                if(!sampler.shouldSample(sampleProbability)){
                    return;
                }

                JSONObject log = new JSONObject();
                if(!TextUtils.isEmpty(aptrinsicId)) {
                    log.put("aptrinsicId", aptrinsicId);
                }
                log.put("flowType",flow);
                log.put("mobileContext",mobileContext);
                log.put("errorType", errorType);
                log.put("exceptionDetails", throwable);
                log.put(paramName,errorDetails);
                sendLog(executor, connector, adminConsoleUrl, log);
                sentErrorTypes.add(errorType);
            }
        }catch (Throwable t){
            //no-op
        }
    }

    private void sendLog(final ExecutorService executor, final ApiClient connector, final String url, final JSONObject log) {

        // A null or blank URL sends nothing.
        if(url == null || url.trim().length() == 0){
            return;
        }

        try {
            executor.submit(new Runnable() {
                public void run() {
                    ApiClient.HttpConnection conn = null;
                    try {
                        // The request runs on the executor. IOExceptions are swallowed, and
                        // closeQuietly releases the connection even when writing fails.
                        conn = connector.openConnection(url, ApiClient.HttpConnection.RequestType.SERVER_LOG);
                        OutputStream os = conn.outputStream;
                        os.write(log.toString().getBytes("UTF-8"));
                        os.close();
                        conn.close();
                    } catch (IOException e) {
                        // no-op
                    } finally {
                        InternalUtils.closeQuietly(conn);
                    }
                }
            });
        }catch (Throwable t){
            // A submission the executor refuses, or a null executor, is only logged at debug
            // level.
            Log.d("temp","error",t);
        }

    }

    void applySettings(ProjectSettings projectSettings){


        if(projectSettings != null) {

            // Keys absent from the serverLog map leave the current values, so repeated calls
            // override only what they mention.
            ValueMap serverLogValueMap = ValueMap.getNestedMap(projectSettings, "serverLog", true);

            serverLogEnabled = serverLogValueMap.getBoolean("enabled", serverLogEnabled);

            if (serverLogValueMap.containsKey("probability")) {
                int prob = serverLogValueMap.getInt("probability", sampleProbability);
                // Out-of-range values are ignored: 150 or -1 leaves the previous percentage in
                // place.
                if (prob >=0  && prob <=100){
                    sampleProbability = prob;
                }
            }
            if (serverLogValueMap.containsKey("serverLogzURL")) {
                serverLogUrl = serverLogValueMap.getString("serverLogzURL");
            }

            if(serverLogValueMap.containsKey("adminConsoleURL")){
                adminConsoleUrl = serverLogValueMap.getString("adminConsoleURL");
            }

        }
    }

    void reportMessage(ErrorType errorType, String message){
        try {
            if (enabled && serverLogEnabled){

                if (!initialized) {
                    return;
                }

                if (TextUtils.isEmpty(message)) {
                    return;
                }

                // Sampling happens before the duplicate check, so a later message of an already
                // sent type still draws a sample but is not sent.
                if(!sampler.shouldSample(sampleProbability)){
                    return;
                }

                JSONObject log = new JSONObject();
                log.put("message", message);
                log.put("apiKey", apiKey);
                log.put("mobileContext", mobileContext);

                if (!sentMessageTypes.contains(errorType)) {
                    sendLog(executor, connector, serverLogUrl, log);
                    sentMessageTypes.add(errorType);
                }
            }
        }catch (Throwable t){
            //no-op
        }
    }

    void reportTracking(ErrorType errorType, Throwable throwable, FlowType eventType,String paramName, String aptrinsicId){

        if(!initialized){
            return;
        }

        if(TextUtils.isEmpty(paramName)){
            return;
        }

        try {
            JSONObject logData = new JSONObject();
            logData.put("eventType", eventType);
            logData.put("paramName", paramName);
            // Wraps the event type and parameter name as analyticsErrorData under the TRACKING
            // flow; reportFlow applies the remaining checks.
            reportFlow(errorType, throwable, "TRACKING", "analyticsErrorData" , logData, aptrinsicId);
        }catch (JSONException e){
            // no-op
        }
    }

    void initialize(String apiKey, ExecutorService executor, DeviceContext deviceContext,
                    ApiClient connector, Sampler sampler){
        try {

            // A null device context ends initialization with initialized false. So does any other
            // throwable raised in this block, such as one from toJsonObject.
            if(deviceContext == null){
                throw new RuntimeException("Need context");
            }

            this.apiKey = apiKey;
            this.executor = executor;
            this.mobileContext = deviceContext.toJsonObject();

            this.connector = connector;

            // The default path is used only when applySettings has not already set a server log
            // URL, so settings applied before initialize take precedence.
            if(serverLogUrl  == null){
                serverLogUrl = "/rte/v1/error/log";
            }

            // A null sampler falls back to RandomSampler.
            this.sampler = sampler == null ? new RandomSampler() : sampler;

            this.initialized = true;
        }catch (Throwable t){
          this.initialized =  false;
        }
    }


    /**
     * Ignores enabled, initialized, sampling and duplicate tracking, and always targets the
     * default path with the arguments given; only an empty message is skipped.
     */
    void reportError(ExecutorService executor, ApiClient connector, DeviceContext deviceContext,
                     String apiKey, String message) {
        try {
            if(!TextUtils.isEmpty(message)) {

                JSONObject log = new JSONObject();
                log.put("message", message);
                log.put("apiKey", apiKey);
                log.put("mobileContext", deviceContext.toJsonObject());
                sendLog(executor, connector, "/rte/v1/error/log", log);
            }

        }catch (Throwable e){
            // no-op
        }
    }


    /**
     * Turning this off silences reportFlow and reportMessage, but not reportError.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
