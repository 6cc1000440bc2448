package welvavex.licensing.v2;

import java.util.List;

/**
 * A single license message. Error details can be found using the source, name, error and detail
 * properties.
 */
public class Message
{
	private int _status;
	private String _source;
	private String _error;
	private String _detail;
	private String _id;
	private String _name;
	private List<String> _translationParameters;

	/**
	 *  Initialises a new empty instance of {@link Message}.
	 */
	public Message() { }

	/**
	 * Initializes a new instance of {@link Message}.
	 * @param status	The status returned.
	 * @param source	Where the error was generated (server, client etc)
	 * @param error	The error.
	 * @param detail	Additional details.
	 * @param name	 Message name.
	 * @param id	 Message code.
	 * @param translationParameters	 A list of translation parameters.
	 */
	public Message(int status, String source, String error, String detail, String name, String id, List<String> translationParameters)
	{
		_status = status;
		_source = source;
		_error = error;
		_detail = detail;
		_id = id;
		_name = name;
		// The list is stored as passed, so later changes by the caller show through
		// getTranslationParameters.
		_translationParameters = translationParameters;
	}

	/**
	 * The status returned.
	 * @return	the status for this message
	 */
	public int getStatus()
	{
		return _status;
	}

	/**
	 * Where the error was generated (server, client etc)
	 * @return	the source
	 */
	public String getSource()
	{
		return _source;
	}

	/**
	 * The error of this message.
	 * @return	the error field
	 */
	public String getError()
	{
		return _error;
	}

	/**
	 * Additional details
	 * @return the detail
	 */
	public String getDetail()
	{
		return _detail;
	}

	/**
	 * Get message name
	 * @return	the name
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * Get message code
	 * @return the id
	 */
	public String getId()
	{
		return _id;
	}

	/**
	 * Get message translation parameters
	 * @return the translation parameters
	 */
	public List<String> getTranslationParameters()
	{
		return _translationParameters;
	}
}
