// Stand-in for the ArcGIS Runtime map engine (com.esri.arcgisruntime), written from the program's calls.
package com.esri.arcgisruntime.symbology;

import java.util.ArrayList;
import java.util.List;

/** Draws each feature with the symbol of the unique value its fields hold. */
public class UniqueValueRenderer extends Renderer {
    public static class UniqueValue {
        private String description;
        private String label;
        private Symbol symbol;
        private final List<Object> values = new ArrayList<>();

        public UniqueValue() {
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public Symbol getSymbol() {
            return symbol;
        }

        public void setSymbol(Symbol symbol) {
            this.symbol = symbol;
        }

        public List<Object> getValues() {
            return values;
        }
    }

    private final List<String> fieldNames = new ArrayList<>();
    private final List<UniqueValue> uniqueValues = new ArrayList<>();
    private Symbol defaultSymbol;

    public UniqueValueRenderer() {
    }

    public List<String> getFieldNames() {
        return fieldNames;
    }

    public List<UniqueValue> getUniqueValues() {
        return uniqueValues;
    }

    public Symbol getDefaultSymbol() {
        return defaultSymbol;
    }

    public void setDefaultSymbol(Symbol defaultSymbol) {
        this.defaultSymbol = defaultSymbol;
    }
}
