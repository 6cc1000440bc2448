// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.data;

import java.util.List;

public final class CodedValueDomain extends Domain {
    private final List<CodedValue> codedValues;

    public CodedValueDomain(String name, List<CodedValue> codedValues) {
        super(name);
        this.codedValues = codedValues;
    }

    public List<CodedValue> getCodedValues() {
        return codedValues;
    }
}
