/*
 * Abstract JSON model base whose validation accepts everything unless a subclass overrides it, and
 * which makes subclasses report their JsonDataType.
 */
package com.welvavex.unity.json;

import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.util.DataValidationException;

import java.io.Serializable;

/**
 * Base class for JSON-serializable data model objects.
 */
public abstract class JsonObject implements Serializable, IJsonObject {
    
    private static final long serialVersionUID = -1L;

    @Override
    public void validate() throws DataValidationException {
    }

    @Override
    public abstract JsonDataType getJsonDataType();

}
