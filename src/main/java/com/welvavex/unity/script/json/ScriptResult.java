package com.welvavex.unity.script.json;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.script.ScriptUtils;
import com.welvavex.util.android.JsonMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns the text a script returns into an immutable result. parseJson reads it as a JSON tree,
 * maps the "result" string to a Status, keeps the "data" and "workOrder" nodes as they are, and
 * for the two alert statuses also copies title, message and button labels from the root. Bad input
 * does not throw: empty text, unreadable JSON or a missing or non-text result logs a fatal message
 * and yields UNKNOWN. Accessors read the kept nodes on each call, so their answers depend on the
 * shape the script sent.
 */
public class ScriptResult
{
	public enum Status
	{
		SUCCESS,
		FAIL,
		ERROR,
		ALERT_USER_WITH_WARNING,
		ALERT_USER_WITH_PROMPT,
		UNKNOWN
	}

	private final Status status;
	private final JsonNode dataNode;
	private final JsonNode workOrderNode; // may carry a Work Order Status ID

	// alert (ALERT_USER_WITH_WARNING and ALERT_USER_WITH_PROMPT only)
	private final String alertTitle;
	private final String alertMessage;
	private final String alertConfirmButtonLabel;
	private final String alertCancelButtonLabel;

	/**
	 * Alert strings start as empty, so their getters return "" rather than null on any result
	 * built here.
	 */
	private ScriptResult(Status status, JsonNode dataNode, JsonNode workOrderNode)
	{
		this.status = status;
		this.dataNode = dataNode;
		this.workOrderNode = workOrderNode;

		alertTitle = "";
		alertMessage = "";
		alertConfirmButtonLabel = "";
		alertCancelButtonLabel = "";
	}

	private ScriptResult(Status status, JsonNode dataNode, JsonNode workOrderNode, String alertTitle, String alertMessage,
						 String alertConfirmButtonLabel, String alertCancelButtonLabel)
	{
		this.status = status;
		this.dataNode = dataNode;
		this.workOrderNode = workOrderNode;

		this.alertTitle = alertTitle;
		this.alertMessage = alertMessage;
		this.alertConfirmButtonLabel = alertConfirmButtonLabel;
		this.alertCancelButtonLabel = alertCancelButtonLabel;
	}

	/**
	 * Returns the child's text only when the field exists, is a JSON string and is non-empty,
	 * otherwise ""; for example {"alert_title":5} and {"alert_title":""} both give "". parentNode
	 * itself must not be null.
	 */
	public static String getTextFromNode(JsonNode parentNode, String childNodeAttr)
	{
		String value = "";
		JsonNode childNode = parentNode.get(childNodeAttr);
		if (childNode != null && childNode.isTextual())
		{
			String text = childNode.textValue();
			if (!text.isEmpty())
			{
				value = text;
			}
		}

		return value;
	}

	/**
	 * Parses a script result such as {"data":{...},"result":"success"}.
	 */
	public static ScriptResult parseJson(final String text)
	{
		if (AppLog.isLoggable(Log.DEBUG))
		{
			AppLog.logDebug("Parsing script result: " + text);
		}

		if (ScriptUtils.isEmpty(text))
		{
			AppLog.logFatal("Empty script result '" + text + "'");

			return new ScriptResult(Status.UNKNOWN, null, null);
		}

		JsonNode rootNode;
		ObjectMapper objectMapper = JsonMapper.getMapper();
		try
		{
			// Jackson's parse exceptions extend IOException, so malformed text lands in the catch
			// and gives UNKNOWN with no data.
			rootNode = objectMapper.readTree(text);
		}
		catch (IOException e)
		{
			AppLog.logFatal("Script result '" + text + "' is not a valid JSON object");

			return new ScriptResult(Status.UNKNOWN, null, null);
		}

		// Missing fields give null here; data and workOrder are kept even when the result turns
		// out unusable.
		JsonNode dataNode = rootNode.get("data");
		JsonNode resultNode = rootNode.get("result");
		JsonNode workOrderNode = rootNode.get("workOrder");

		// The result must be a JSON string: {"result":1} or a missing result falls to the else
		// branch.
		if (resultNode != null && resultNode.isTextual())
		{
			String resultText = resultNode.textValue();

			Status status;
			// Matching is exact and case-sensitive, so "Success" or " success" ends as UNKNOWN
			// with a fatal log.
			if ("success".equals(resultText))
			{
				status = Status.SUCCESS;
			}
			else if ("fail".equals(resultText))
			{
				status = Status.FAIL;
			}
			else if ("error".equals(resultText))
			{
				status = Status.ERROR;
			}
			else if ("alert_user_with_warning".equals(resultText))
			{
				status = Status.ALERT_USER_WITH_WARNING;
			}
			else if ("alert_user_with_prompt".equals(resultText))
			{
				status = Status.ALERT_USER_WITH_PROMPT;
			}
			else
			{
				AppLog.logFatal("Unknown script result 'result' = '" + resultText + "'");

				status = Status.UNKNOWN;
			}

			String alertTitle = "";
			String alertMessage = "";
			String alertConfirmButtonLabel = "";
			String alertCancelButtonLabel = "";
			// Only alert statuses read the alert fields; every other status keeps them as empty
			// strings.
			if (status == Status.ALERT_USER_WITH_WARNING || status == Status.ALERT_USER_WITH_PROMPT)
			{
				alertTitle = getTextFromNode(rootNode, "alert_title");
				alertMessage = getTextFromNode(rootNode, "alert_message");
				alertConfirmButtonLabel = getTextFromNode(rootNode, "alert_confirm_button_label");
				alertCancelButtonLabel = getTextFromNode(rootNode, "alert_cancel_button_label");
			}

			return new ScriptResult(status, dataNode, workOrderNode, alertTitle, alertMessage,
									alertConfirmButtonLabel, alertCancelButtonLabel);
		}
		else
		{
			AppLog.logFatal("Cannot parse script result 'result' = '" + resultNode + "'");

			return new ScriptResult(Status.UNKNOWN, dataNode, workOrderNode);
		}
	}

	public String getAlertCancelButtonLabel()
	{
		return alertCancelButtonLabel;
	}

	public String getAlertConfirmButtonLabel()
	{
		return alertConfirmButtonLabel;
	}

	public String getAlertMessage()
	{
		return alertMessage;
	}

	public String getAlertTitle()
	{
		return alertTitle;
	}

	/**
	 * Builds a new map on each call, so changes to it do not touch the result. For
	 * {"data":{"a":1}} it maps a to the node 1; a missing, text or array data node gives an empty
	 * map, since none has named fields.
	 */
	public Map<String, JsonNode> getData()
	{
		Map<String, JsonNode> data = new HashMap<String, JsonNode>();

		if (dataNode != null && dataNode.isContainerNode())
		{
			Iterator<Map.Entry<String, JsonNode>> fieldIt = dataNode.fields();
			if (fieldIt != null)
			{
				while (fieldIt.hasNext())
				{
					Map.Entry<String, JsonNode> field = fieldIt.next();
					data.put(field.getKey(), field.getValue());
				}
			}
		}

		return data;
	}

	/**
	 * Uses data as the message only when it is a plain string, e.g.
	 * {"result":"error","data":"boom"} gives boom; object data gives null.
	 */
	public String getErrorMessage()
	{
		if (dataNode != null && dataNode.isTextual())
		{
			return dataNode.textValue();
		}

		return null;
	}

	public Status getStatus()
	{
		return status;
	}

	/**
	 * longValue gives 0 for any node that is not a number, so "workOrderStatus":null or "7" yields
	 * 0, not null; null comes only when workOrder or its workOrderStatus field is absent.
	 */
	public Long getWorkOrderStatusId()
	{
		Long value = null;
		if (workOrderNode != null)
		{
			JsonNode statusNode = workOrderNode.get("workOrderStatus");
			if (statusNode != null)
			{
				value = statusNode.longValue();
			}
		}

		return value;
	}

	/**
	 * ERROR and UNKNOWN have no predicate of their own; compare getStatus for those.
	 */
	public boolean isAlertUserWithPrompt()
	{
		return Status.ALERT_USER_WITH_PROMPT == status;
	}

	public boolean isAlertUserWithWarning()
	{
		return Status.ALERT_USER_WITH_WARNING == status;
	}

	public boolean isFail()
	{
		return Status.FAIL == status;
	}

	public boolean isSuccess()
	{
		return Status.SUCCESS == status;
	}

	/**
	 * Alert strings are not included in this text.
	 */
	@Override
	public String toString()
	{
		return "ScriptResult{" +
				"status=" + status +
				", dataNode=" + dataNode +
				", workOrderNode=" + workOrderNode +
				'}';
	}
}
